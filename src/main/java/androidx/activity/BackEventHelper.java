/*
 * Stateless wrappers over the platform BackEvent API: each getter passes the event through a null
 * check and forwards to its accessor, and createBackEvent builds an event from the same four
 * values.
 */
package androidx.activity;

import android.window.BackEvent;

import app.util4.DensityUtils;

public final class BackEventHelper {
    /**
     * Single shared instance; the class keeps no fields, so sharing it shares no state.
     */
    public static final BackEventHelper instance = new BackEventHelper();

    public final BackEvent createBackEvent(float touchX, float touchY, float progress, int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }

    public final float getProgress(BackEvent backEvent) {
        DensityUtils.checkNotNull(backEvent, "backEvent");
        return backEvent.getProgress();
    }

    public final int getSwipeEdge(BackEvent backEvent) {
        DensityUtils.checkNotNull(backEvent, "backEvent");
        return backEvent.getSwipeEdge();
    }

    public final float getTouchX(BackEvent backEvent) {
        DensityUtils.checkNotNull(backEvent, "backEvent");
        return backEvent.getTouchX();
    }

    public final float getTouchY(BackEvent backEvent) {
        DensityUtils.checkNotNull(backEvent, "backEvent");
        return backEvent.getTouchY();
    }
}
