package zenralin.cozer.maker.Surrey;

import java.util.ArrayList;

public class London {
    /**
     * The name parameter is stored as DirName and link as background, so the argument names do not
     * match the getters that read them.
     */
    public London(String name, String link, String Preview, String Back, String Flaf, ArrayList<Markham> arrayList) {
        this.DirName=name;
        this.background=link;
        this.Preview=Preview;
        this.DefaultBack=Back;
        this.flaf=Flaf;
        this.arrayList=arrayList;
    }
    /**
     * Fields are package-private, so classes in this package can bypass the setters.
     */
    String DirName,background,Preview,DefaultBack,flaf;
    /**
     * The list is kept by reference, so changes made by the caller show up here and the reverse.
     */
    public ArrayList<Markham> arrayList;

    public String getFlaf() {
        return flaf;
    }

    public void setFlaf(String flaf) {
        this.flaf = flaf;
    }

    public String getDefaultBack() {
        return DefaultBack;
    }

    public void setDefaultBack(String defaultBack) {
        DefaultBack = defaultBack;
    }

    public String getDirName() {
        return DirName;
    }

    public void setDirName(String dirName) {
        DirName = dirName;
    }

    public ArrayList<Markham> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<Markham> arrayList) {
        this.arrayList = arrayList;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getPreview() {
        return Preview;
    }

    public void setPreview(String preview) {
        Preview = preview;
    }
}
