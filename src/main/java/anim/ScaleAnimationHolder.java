package anim;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Holds the shared pop animation played on the drive mode screen's favourite button when an item
 * is added to favourites: the button grows by a fifth about its centre and shrinks back.
 */
public final class ScaleAnimationHolder {
    public static volatile ScaleAnimationHolder instance;
    public final int type;
    public final Animation animation;

    public ScaleAnimationHolder(int type) {
        this.type = type;
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(150);
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        this.animation = scale;
    }
}
