/*
 * Holds a single int count in a final field set once.
 */
package app.data;

public final class CountHolder {
    public final int value;
    public CountHolder(int v) { value = v; }
}
