/*
 * Holds a fixed table of integer ids, filled once by the static initializer and shared through a
 * public static array.
 */
package app.fab;

public abstract class FabAttrs {
    /**
     * Contents stay writable, so a change to any entry is seen by every reader of ids.
     */
    public static final int[] ids;

    static {
        int[] array =
                {16842766, 2130968671, 2130968672, 2130968693, 2130968905, 2130968917, 2130968945,
                        2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952,
                        2130968953, 2130968954, 2130968955, 2130969014, 2130969024, 2130969235, 2130969285,
                        2130969329, 2130969422, 2130969425, 2130969434, 2130969628};
        ids = array;
    }
} //end of FabAttrs
