package androidx.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * The supplied context is ignored. The activity restores its result registry's saved state.
 */
public final class ContextAvailableCallback implements OnContextAvailableListener {
    public final ComponentActivity activity;

    public ContextAvailableCallback(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Hands the activity-result state saved before a restart back to its result registry.
        Bundle restored = this.activity.getSavedStateRegistry().consumeRestoredStateForKey("android:support:activity-result");
        if (restored != null) this.activity.getActivityResultRegistry().onRestoreInstanceState(restored);
    }
}
