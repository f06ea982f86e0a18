/*
 * Captures a platform BackEvent's touch position, progress and swipe edge as immutable public
 * fields, reads each one through the shared BackEventHelper, and renders them in toString.
 */
package androidx.activity;

import android.support.v4.media.b_2;
import android.window.BackEvent;

import app.util4.DensityUtils;

public final class BackEventCompat {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    /**
     * All four values are read once, here; only primitives are stored, so the object does not
     * depend on the source event afterwards.
     */
    public BackEventCompat(BackEvent backEvent) {
        DensityUtils.checkNotNull(backEvent, "backEvent");
        BackEventHelper backEventHelper = BackEventHelper.instance;
        float touchX = backEventHelper.getTouchX(backEvent);
        float touchY = backEventHelper.getTouchY(backEvent);
        float progress = backEventHelper.getProgress(backEvent);
        int swipeEdge = backEventHelper.getSwipeEdge(backEvent);
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    @Override
    public final String toString() {
        // Floats print in Java's default form, so a swipe might read touchX=540.0, touchY=1200.0,
        // progress=0.5.
        StringBuilder builder = new StringBuilder("BackEventCompat{touchX=");
        builder.append(this.touchX);
        builder.append(", touchY=");
        builder.append(this.touchY);
        builder.append(", progress=");
        builder.append(this.progress);
        builder.append(", swipeEdge=");
        return b_2.k(builder, this.swipeEdge, '}');
    }
}
