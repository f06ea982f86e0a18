package app.states;

/**
 * Drawable state sets for enabled, disabled and pressed-while-enabled views.
 */
public final class DrawableStates {
    public static final int[] STATE_ENABLED = {android.R.attr.state_enabled};
    public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    public static final int[] STATE_PRESSED_ENABLED = {android.R.attr.state_pressed, android.R.attr.state_enabled};

    private DrawableStates() {
    }
}
