package zenralin.cozer.maker.Surrey;

/**
 * One mask of a theme: its image file name and its left, top, width and height in theme units.
 */
public class Markham {
    /**
     * Every value is held as a string; nothing here checks that X, Y, W and H are numeric.
     */
    String MN, X, Y, W, H;

    public String getMN() {
        return MN;
    }

    public void setMN(String MN) {
        this.MN = MN;
    }

    public String getX() {
        return X;
    }

    public void setX(String x) {
        X = x;
    }

    public String getY() {
        return Y;
    }

    public void setY(String y) {
        Y = y;
    }

    public String getW() {
        return W;
    }

    public void setW(String w) {
        W = w;
    }

    public String getH() {
        return H;
    }

    public void setH(String h) {
        H = h;
    }
}
