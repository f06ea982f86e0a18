/*
 * Interpolator with two curves selected by mode; the CircleIndicator constructor fixes mode to 1.
 */
package app.rate;

import android.view.KeyEvent;
import android.view.animation.Interpolator;

import com.prisario.music.view.CircleIndicator;

public final class ModeInterpolator implements Interpolator {

    public int mode;
    public final KeyEvent.Callback target;

    public ModeInterpolator(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public ModeInterpolator(CircleIndicator circleIndicator) {
        this(circleIndicator, 1);
        this.mode = 1;
    }

    @Override
    public float getInterpolation(float input) {
        switch (mode) {
            case 0:
                if (input < 0.5F) {
                    // Mode 0 falls from 1 to 0.5 over the first half and rises back to 1: input
                    // 0.25 gives 0.75, 0.5 gives 0.5, 0.75 gives 0.75.
                    return 1.0F + (input - 0.0F) / 0.5F * -0.5F;
                }
                return 0.5F + (input - 0.5F) / 0.5F * 0.5F;
            default:
                // Any other mode runs from 1 down to 0, the reverse of linear; input 0.25 gives
                // 0.75.
                return Math.abs(1.0F - input);
        }
    }

}
