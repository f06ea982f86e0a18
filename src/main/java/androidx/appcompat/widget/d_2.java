package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.video.overlay.FastSeekOverlay;

/**
 * The program's animator listener, chosen by kind. Kinds 2 (fast forward) and 3 (rewind): when the
 * double-tap seek overlay has faded out, it is no longer active and is taken off the screen.
 */
public final class d_2 extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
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
