/*
 * Holds a single boolean flag in a final field set once.
 */
package app.data;

public final class BoolHolder {
    public final boolean enabled;
    public BoolHolder(boolean b) { enabled = b; }
}
