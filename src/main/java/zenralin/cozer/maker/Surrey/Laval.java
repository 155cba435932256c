/*
 * Holds one row of the AppMaster table as strings. Brampton's queries pass cursor columns 0 to 7
 * straight into the constructor, in table column order. Hamilton reads the icon path, app name and
 * package name back through the getters to fill and link each list row. Every field is a mutable
 * String with a matching getter and setter.
 */
package zenralin.cozer.maker.Surrey;

public class Laval {
    /**
     * Argument order must match the AppMaster column order, because callers pass cursor columns by
     * position. TTID is not a parameter and stays null until setTTID is called.
     */
    public Laval( String AMID, String DAID, String packageName, String appName, String iconPath, String fullScreenPath, String category, String status) {
        this.AMID=AMID;
        this.DAID=DAID;
        PackageName = packageName;
        AppName = appName;
        IconPath = iconPath;
        FullScreenPath = fullScreenPath;
        Category = category;
        Status = status;
    }
    /**
     * These fields are package-private, so code in this package can read or write them without
     * going through the accessors.
     */
    String TTID,AMID,DAID,PackageName,AppName,IconPath,FullScreenPath,Category,Status;

    public String getAMID() {
        return AMID;
    }

    public void setAMID(String AMID) {
        this.AMID = AMID;
    }

    public String getDAID() {
        return DAID;
    }

    public void setDAID(String DAID) {
        this.DAID = DAID;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getIconPath() {
        return IconPath;
    }

    public void setIconPath(String iconPath) {
        IconPath = iconPath;
    }

    public String getFullScreenPath() {
        return FullScreenPath;
    }

    public void setFullScreenPath(String fullScreenPath) {
        FullScreenPath = fullScreenPath;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTTID() {
        return TTID;
    }

    public void setTTID(String TTID) {
        this.TTID = TTID;
    }
}
