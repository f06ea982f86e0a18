/*
 * Static helpers that reach band 8 of a DynamicsProcessing EQ and turn off a whole engine; each
 * call throws when given a null argument.
 */
package audio.effect;

import android.media.audiofx.DynamicsProcessing;

public abstract class DynamicsEqHelper {

    public static DynamicsProcessing.EqBand getEighthBand(DynamicsProcessing.Eq eq) {
        return eq.getBand(8);
    }

    public static void disableDynamics(DynamicsProcessing dp) {
        dp.setEnabled(false);
    }

    public static void setEighthPostEqBand(DynamicsProcessing dp, DynamicsProcessing.EqBand band) {
        dp.setPostEqBandAllChannelsTo(8, band);
    }
}
