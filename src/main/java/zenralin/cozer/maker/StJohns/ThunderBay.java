package zenralin.cozer.maker.StJohns;

/**
 * Lists the themes for five photos, read from the "five" asset folder.
 */
public class ThunderBay extends ChathamKent {

    public ThunderBay() {
        // Must match the asset folder holding the five-photo themes.
        folder = "five";
    }
}
