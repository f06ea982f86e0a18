package androidx.activity;

import functions.Action;

/**
 * Forwards to the activity's reportFullyDrawn and always returns null.
 */
public final class FullyDrawnCallback implements Action {
    public final ComponentActivity activity;

    public FullyDrawnCallback(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.reportFullyDrawn();
        return null;
    }
}
