/*
 * Holds a start index, an end index and a top offset, with no behavior.
 */
package media.browse;

public final class ScrollState {
    public int startIndex;
    public int endIndex;
    public int topOffset;
}
