package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.video.overlay.FastSeekOverlay;

/**
 * Fade-out listener of the double-tap seek overlay, kinds 2 (fast forward) and 3 (rewind): when the
 * overlay has faded out, it is no longer active and is taken off the screen.
 */
public final class FastSeekFadeListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public FastSeekFadeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 2:
            case 3: {
                FastSeekOverlay overlay = (FastSeekOverlay) target;
                overlay.active = false;
                overlay.g();
                return;
            }
            default:
                return;
        }
    }
}
