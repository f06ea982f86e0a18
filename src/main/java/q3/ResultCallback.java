package q3;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.util2.AdLoader2;

/**
 * The listeners of the billing store (ProductListeners): a notification (AdLoader2) dispatched
 * here runs on each of them, on the main thread.
 */
public final class ResultCallback {
    public final int kind;
    public final ArrayList<Object> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    public void register(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
    }

    public void dispatch(AdLoader2 notification) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> dispatch(notification));
            return;
        }
        // A copy, so a listener may unregister while being told.
        for (Object listener : new ArrayList<>(listeners)) {
            notification.onLoaded(listener);
        }
    }
}
