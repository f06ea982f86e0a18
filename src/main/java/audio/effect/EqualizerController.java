/*
 * Wraps a platform five-band Equalizer. bandLevels holds the levels in millibels, create() builds
 * the effect on the current session and pushes those levels, and release3() disables and frees the
 * effect. setBandLevels keeps the stored copy current whether or not an effect exists, so a later
 * create() reapplies the last levels.
 */
package audio.effect;

import android.media.audiofx.Equalizer;

import app.util2.LogUtil;

public final class EqualizerController extends EffectController {

    /**
     * {@link android.media.audiofx.Equalizer} Settings
     */
    public final int[] bandLevels = new int[5];

    /**
     * {@link android.media.audiofx.Equalizer}
     */
    public Equalizer equalizer;

    /**
     * These are fixed frequencies returned for display; they are not read from the device.
     */
    public static final int[] bandFrequencies = new int[]{
            60, 230, 910, 3600, 14000
    };

    public EqualizerController() {
    }

    @Override
    public final boolean isCreated() {
        return equalizer != null;
    }

    @Override
    public final void create() {

        try {
            // Uses priority 1000 and the inherited session id; apply() calls this only when the
            // session is non-zero.
            this.equalizer = new Equalizer(1000, session);
            this.equalizer.setEnabled(true);
            setBandLevels(bandLevels);
        } catch (Exception e) {

            LogUtil.error("AudioEffect", e);

            release3();
        }
    }

    @Override
    public final void release3() {

        if (equalizer != null) {
            try {
                equalizer.setEnabled(false);
            } catch (Exception e) {
                LogUtil.error("AudioEffect", e);
            }

            try {
                equalizer.release();
            } catch (Exception e) {
                LogUtil.error("AudioEffect", e);
            }

            equalizer = null;
        }
    }


    public final void setBandLevels(int[] levels) {

        if (levels != bandLevels) {
            // A caller's array must hold at least five values; create() passes the stored array
            // itself, which skips the copy.
            System.arraycopy(levels, 0, bandLevels, 0, bandLevels.length);
        }

        if (equalizer == null) {
            return;
        }

        try {

            for (int i = 0; i < 5; i++) {
                equalizer.setBandLevel((short) i, (short) bandLevels[i % bandLevels.length]);
            }
        } catch (Exception e) {
            // ignored
        }
    }

}
