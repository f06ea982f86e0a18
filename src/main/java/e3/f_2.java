package e3;

import java.util.List;

/**
 * One group of the grouped linked map: key a, its stacked values b, and the links to the next (c)
 * and previous (d) groups. A new group links to itself.
 */
public final class f_2 {
    public final Object a;
    public List b;
    public f_2 c;
    public f_2 d;

    public f_2(Object key) {
        this.d = this;
        this.c = this;
        this.a = key;
    }
}
