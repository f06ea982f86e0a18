/*
 * Constant int id arrays. paddingAttrs, textAttrs and iconAttrs hold the same eight values in the
 * same ascending order, while colorAttrs holds four other values.
 */
package app.util2;

public abstract class AttrIds {
    public static final int[] colorAttrs = {2130968901, 2130968902, 2130968903, 2130968904};
    public static final int[] paddingAttrs = {2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968643,
            2130968862, 2130968864};
    public static final int[] textAttrs = {2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968643,
            2130968862, 2130968864};
    public static final int[] iconAttrs = {2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968643,
            2130968862, 2130968864};
}
