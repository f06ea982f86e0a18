package typeface;

/**
 * Reads the weight (getPriority) and the italic flag (isFlagged) of one font of a family, so
 * ResourceAdapter.pickBest can choose the font nearest to a wanted style.
 */
public interface FontMatcher {
    int getPriority(Object font);

    boolean isFlagged(Object font);
}
