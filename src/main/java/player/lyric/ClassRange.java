/*
 * Immutable triple that ties a Class object to a start index and an end index.
 */
package player.lyric;

public final class ClassRange {
    public final int endIndex;
    public final int startIndex;
    public final Class type;

    public ClassRange(Class type, int startIndex, int endIndex) {
        this.type = type;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
