/*
 * A band effect whose behaviour depends on the SDK level. On SDK 28 and later it only turns the
 * virtualizer on at strength 0.888 through BandEffect.apply. Below 28 the virtualizer stays off,
 * and apply instead starts a loop on the main looper. Every 500 ms the loop moves progress by 0.1
 * and passes progress and 1 − progress to setVolumeRange. stop halts the loop and sets both values
 * back to 1.0.
 */
package app.equalizer;

import android.os.Handler;
import android.os.Looper;

import app.common.AppHelper;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityEffectGroup;

import app.audioeffect.EffectManager;
import app.playback2.PlayerManager;

public final class Rotate3dEffect extends BandEffect implements Runnable {
    /**
     * The handler is bound to the main looper, so run always executes on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean animating;
    public float progress = 0.0f;
    public boolean rising;

    public final int getId() {
        return 1;
    }

    public final String getName(ActivityEffectGroup activityEffectGroup) {
        return activityEffectGroup.getString(R.string.equalizer_effect_3d_rotate);
    }

    public final float getVirtualizerStrength() {
        return AppHelper.isSdkAtLeast(28) ? 0.888f : 0.0f;
    }

    public final boolean isVirtualizerEnabled() {
        return AppHelper.isSdkAtLeast(28);
    }

    public final void apply(EffectManager effectManager) {
        super.apply(effectManager);
        if (!AppHelper.isSdkAtLeast(28)) {
            animating = true;
            // Clearing pending callbacks first keeps repeated apply calls from stacking extra
            // loops.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 500);
        }
    }

    public final void stop() {
        // stop acts only below SDK 28, mirroring apply, so newer devices never have their volume
        // range reset here.
        if (!AppHelper.isSdkAtLeast(28)) {
            animating = false;
            handler.removeCallbacks(this);
            progress = 0.0f;
            rising = false;
            PlayerManager.getInstance().setVolumeRange(1.0f, 1.0f, false);
        }
    }

    /**
     * run reposts itself before stepping, so the loop continues until stop clears animating.
     * progress climbs by 0.1 while rising is false; on reaching 1.0 it is clamped and rising flips
     * to true, and the value then falls back to 0.0. Each full sweep takes roughly ten ticks,
     * about 5 seconds.
     */
    public final void run() {
        if (!animating) {
            return;
        }
        handler.postDelayed(this, 500);
        if (!rising) {
            progress += 0.1f;
            if (progress >= 1.0f) {
                progress = 1.0f;
                rising = true;
            }
        } else {
            progress -= 0.1f;
            if (progress <= 0.0f) {
                progress = 0.0f;
                rising = false;
            }
        }
        // For example, progress 0.3 sends (0.3, 0.7), and at the ends the values are (1.0, 0.0)
        // and (0.0, 1.0).
        PlayerManager.getInstance().setVolumeRange(progress, 1.0f - progress, false);
    }
}
