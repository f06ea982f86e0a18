/*
 * Immutable pair of a state code and a filter index, where an index of -1 matches any position.
 */
package app.model2;

public final class PlaybackFilter {
    public final int filterIndex;
    public final int state;

    public PlaybackFilter(int state, int filterIndex) {
        this.state = state;
        this.filterIndex = filterIndex;
    }

    /**
     * Example: with filterIndex -1 every i matches; with filterIndex 3 only i == 3 matches.
     */
    public final boolean matches(int i) {
        int filterIndex = this.filterIndex;
        return filterIndex == -1 || filterIndex == i;
    }

    public final boolean isNotSingle() {
        return this.state != 1;
    }

    public final boolean isNotNone() {
        return this.state != 0;
    }
}
