package colors;

/**
 * Text colour for list and popup rows: dark text on themes with a light surface (the theme
 * supports light text styling), white text on dark ones.
 */
public final class TaskExecutor {
    public static final int DARK_TEXT = 0xDE000000;
    public static final int LIGHT_TEXT = 0xFFFFFFFF;

    private TaskExecutor() {
    }

    public static int textColor(boolean supportsLightText) {
        return supportsLightText ? DARK_TEXT : LIGHT_TEXT;
    }
}
