package androidx.activity;

import android.window.OnBackInvokedCallback;

/**
 * The system back callback of an OnBackPressedDispatcher: a back gesture runs the dispatcher's
 * enabled back-pressed callbacks.
 */
public final class OnBackPressedCallbackImpl implements OnBackInvokedCallback {
    public final OnBackPressedDispatcher dispatcher;

    public OnBackPressedCallbackImpl(OnBackPressedDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onBackInvoked() {
        this.dispatcher.onBackPressed();
    }
}
