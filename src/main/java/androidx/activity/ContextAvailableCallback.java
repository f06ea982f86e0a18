package androidx.activity;

import android.content.Context;

import listeners.ContextAvailableListener;

/**
 * The supplied context is ignored. The activity's static handler receives the activity itself.
 */
public final class ContextAvailableCallback implements ContextAvailableListener {
    public final ComponentActivity activity;

    public ContextAvailableCallback(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        ComponentActivity.handleContextAvailable(this.activity);
    }
}
