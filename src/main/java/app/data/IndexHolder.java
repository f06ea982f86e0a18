/*
 * Holds a single int index in a final field set once.
 */
package app.data;

public final class IndexHolder {
    public final int index;
    public IndexHolder(int i) { index = i; }
}
