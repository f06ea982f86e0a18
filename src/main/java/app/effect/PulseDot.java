/*
 * Mutable state for one ring spawned by RingPulseEffect, which resets and reuses instances through
 * its pool.
 */
package app.effect;

import android.content.Context;

public final class PulseDot {
    public int width;
    public int height;
    public int radius;
    public float dotSize;
    public float x;
    public float y;
    public float angle;
    public int alpha = 150;
    public long lastTime = -1L;
    public final Context context;

    public PulseDot(Context context) {
        this.context = context;
    }
}
