package zenralin.cozer.maker.Vaughan;

/**
 * Photo picker configuration: how many photos must and may be picked.
 */
public class StCatharines {
    /**
     * Both default to 1, so a picker that is never configured accepts exactly one photo.
     */
    int selectionMin = 1;
    int selectionLimit = 1;

    public int getSelectionMin() {
        return selectionMin;
    }

    public void setSelectionMin(int selectionMin) {
        this.selectionMin = selectionMin;
    }

    public int getSelectionLimit() {
        return selectionLimit;
    }

    public void setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
    }
}
