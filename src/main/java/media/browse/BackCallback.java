package media.browse;

import android.window.OnBackInvokedCallback;

// Swallows back presses for the activity it is registered on.
public final class BackCallback implements OnBackInvokedCallback {
    /**
     * The empty body is the whole behaviour: the registered callback takes the back event and does
     * nothing.
     */
    @Override
    public final void onBackInvoked() {
    }
}
