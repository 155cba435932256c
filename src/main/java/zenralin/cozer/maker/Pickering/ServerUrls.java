/*
 * Holds the server base addresses as mutable statics. SettingUrl ends with "?", so callers append
 * query parameters straight onto it.
 */
package zenralin.cozer.maker.Pickering;

public class ServerUrls {
    public static String qid = "0";

    public static String SettingUrl = "http://photoeditor.example/photoeditormaterials/AllApps/AppServices/getData.php?";
    public static String PipUrl = "http://photoeditor.example/photoeditormaterials/frames/";
    public static String Background = "http://photoeditor.example/photoeditormaterials/Backgrounds/Backgrounds/";

}
