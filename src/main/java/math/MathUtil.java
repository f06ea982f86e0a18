package math;

/**
 * Small number helpers of the lyric view.
 */
public final class MathUtil {

    private MathUtil() {
    }

    /**
     * Moves from {@code from} by {@code fraction} of the range between {@code lower} and
     * {@code upper}: the same relative place in a new range.
     */
    public static float interpolate(float upper, float lower, float fraction, float from) {
        return from + (upper - lower) * fraction;
    }
}
