package app.keyevent;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.elift.hdplayer.R;

/**
 * Per-window record of unhandled key events before API 28: the last event seen, and for each key
 * code the view that captured its key-down, so that the key-up goes back to that view's
 * unhandled-key listeners.
 */
public final class UnhandledKeyTracker {

    public WeakReference<KeyEvent> lastEvent;
    public SparseArray<WeakReference<View>> capturedKeys;

    /**
     * Offers the event to the view's unhandled-key listeners, the last added first; true when one
     * of them consumed it.
     */
    @SuppressWarnings("unchecked")
    public static boolean notifyListeners(View view, KeyEvent event) {
        ArrayList<ViewCompat.OnUnhandledKeyEventListenerCompat> listeners =
                (ArrayList<ViewCompat.OnUnhandledKeyEventListenerCompat>) view.getTag(R.id.tag_unhandled_key_listeners);
        if (listeners != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (listeners.get(i).onUnhandledKeyEvent(view, event)) {
                    return true;
                }
            }
        }
        return false;
    }
}
