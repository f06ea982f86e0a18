package color;

/**
 * Colour helper of the views and dialogs: a colour with its alpha byte replaced.
 */
public final class ColorUtil {

    /**
     * The colour's RGB with alpha (0..255, clamped) as its alpha byte; 0xFF2196F3 with 77 gives
     * 0x4D2196F3.
     */
    public static int withAlpha(int color, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    private ColorUtil() {
    }
}
