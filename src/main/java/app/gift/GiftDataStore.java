package app.gift;

import android.os.Handler;
import android.os.Looper;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import app.gift3.DataChangeListener;
import app.gift3.StateListener;
import app.gift4.ActionRunnable;

/**
 * Listeners of the gift list held by GiftManager: the gift screens register here to hear when the
 * gifts change and when a load starts or ends. Listeners are always told on the main thread; a
 * notification from another thread is posted there as an ActionRunnable.
 */
public final class GiftDataStore {
    public final List<DataChangeListener> dataListeners = new ArrayList<>();
    public final List<StateListener> stateListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void addDataListener(DataChangeListener listener) {
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    /**
     * Tells the data listeners that the gift list changed.
     */
    public final void notifyDataChanged() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new ActionRunnable(this, 0));
            return;
        }
        // A copy, so a listener may unregister while being told.
        for (DataChangeListener listener : new ArrayList<>(dataListeners)) {
            listener.onDataChanged();
        }
    }

    /**
     * Tells the state listeners that a load of the gift list started.
     */
    public final void notifyStateChanged() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new ActionRunnable(this, 1));
            return;
        }
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.onLoadStart();
        }
    }

    /**
     * Tells the state listeners that a load of the gift list ended.
     */
    public final void notifyThemeRefresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new ActionRunnable(this, 2));
            return;
        }
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.onLoadEnd();
        }
    }

    /**
     * One gift's state (installed, clicked, shown) changed; the lists showing it are redrawn.
     */
    public final void onItemChanged(GiftEntity gift) {
        notifyDataChanged();
    }
}
