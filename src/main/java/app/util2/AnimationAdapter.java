/*
 * Base animation listener whose repeat callback is a final no-op, so subclasses handle only start
 * and end.
 */
package app.util2;

import android.view.animation.Animation;

public abstract class AnimationAdapter implements Animation.AnimationListener {

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
