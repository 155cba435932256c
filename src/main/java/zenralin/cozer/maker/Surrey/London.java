/*
 * Groups five string settings with a list of Markham entries, all passed in at construction. Each
 * string has a getter and a setter. The list can be reached directly through its public field, as
 * well as through getArrayList and setArrayList.
 */
package zenralin.cozer.maker.Surrey;

import java.util.ArrayList;

public class London {
    public London(String dirName, String background, String preview, String defaultBack, String flag, ArrayList<Markham> arrayList) {
        this.DirName=dirName;
        this.background=background;
        this.Preview=preview;
        this.DefaultBack=defaultBack;
        this.flag=flag;
        // Stores the caller's list reference itself, not a copy, so a change made through either
        // reference is seen by both.
        this.arrayList=arrayList;
    }
    String DirName,background,Preview,DefaultBack,flag;
    public ArrayList<Markham> arrayList;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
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
