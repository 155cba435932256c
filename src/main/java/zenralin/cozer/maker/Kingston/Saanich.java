/*
 * Value holder for one filter entry: the constructor sets title, type, degree and raw resource id
 * once, in that argument order, and the getters only read them back, since no setter exists.
 */
package zenralin.cozer.maker.Kingston;

import zenralin.cozer.maker.MapleRidge;

public class Saanich {
    private MapleRidge.FilterType type;
    private String title;
    private int degree;
    private int FilterfileRaw;

    public MapleRidge.FilterType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getDegree() {
        return degree;
    }

    public Saanich(String title,MapleRidge.FilterType type, int degree, int FilterFileRaw) {
        this.type = type;
        this.degree = degree;
        this.title = title;
        this.FilterfileRaw = FilterFileRaw;
    }

    public int getFilterfileRaw() {
        return FilterfileRaw;
    }
}
