package zenralin.cozer.maker.StJohns;

/**
 * Lists the themes for four photos, read from the "four" asset folder.
 */
public class Waterloo extends ChathamKent {

    public Waterloo() {
        // Must match the asset folder holding the four-photo themes.
        folder = "four";
    }
}
