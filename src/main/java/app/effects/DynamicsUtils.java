/*
 * Thin static wrappers over the Android DynamicsProcessing audio effect for building a config,
 * creating equalizers and bands, applying them to every channel, and creating and enabling the
 * effect. A caller builds the config with createConfigBuilder and adjusts it with the builder
 * setters. It then passes the built config to createProcessing and enables the effect. The band
 * helpers use index 4.
 */
package app.effects;

import android.media.audiofx.DynamicsProcessing;

public abstract class DynamicsUtils {

    public static void setInputGain(DynamicsProcessing.Config.Builder builder, float value) {
        builder.setInputGainAllChannelsTo(value);
    }

    public static void setPostEqBand(DynamicsProcessing effects, DynamicsProcessing.EqBand eqBand) {
        // Replaces band index 4 of the post-EQ on all channels of a live effect.
        effects.setPostEqBandAllChannelsTo(4, eqBand);
    }

    public static void emptyHookY() {
    }

    public static void enableEq(DynamicsProcessing.Eq eq) {
        eq.setEnabled(true);
    }

    public static DynamicsProcessing.Eq createEq() {
        // Arguments are in-use, enabled, and a band count of 10, so index 4 used by getFourthBand
        // is within range.
        return new DynamicsProcessing.Eq(true, true, 10);
    }

    public static DynamicsProcessing.EqBand getFourthBand(DynamicsProcessing.Eq eq) {
        return eq.getBand(4);
    }

    public static void resetBandGain(DynamicsProcessing.EqBand eqBand) {
        eqBand.setGain(0.0f);
    }

    public static void setPreEq(DynamicsProcessing.Config.Builder builder, DynamicsProcessing.Eq eq) {
        builder.setPreEqAllChannelsTo(eq);
    }

    public static void enableBand(DynamicsProcessing.EqBand eqBand) {
        eqBand.setEnabled(true);
    }

    public static void emptyHookK() {
    }

    public static void setPostEq(DynamicsProcessing.Config.Builder builder, DynamicsProcessing.Eq eq) {
        builder.setPostEqAllChannelsTo(eq);
    }

    public static DynamicsProcessing createProcessing(int session, DynamicsProcessing.Config config) {
        // 1000 is passed as the priority argument, and session picks the audio session the effect
        // attaches to.
        return new DynamicsProcessing(1000, session, config);
    }

    public static void enableProcessing(DynamicsProcessing effects) {
        effects.setEnabled(true);
    }

    public static void clearInputGain(DynamicsProcessing.Config.Builder builder) {
        builder.setInputGainAllChannelsTo(0.0f);
    }

    public static DynamicsProcessing.Config.Builder createConfigBuilder() {
        // Builder arguments in order: variant 0 and one channel; pre-EQ, multiband compressor and
        // post-EQ each in use with 10 bands; limiter in use.
        return new DynamicsProcessing.Config.Builder(0, 1, true, 10, true, 10, true, 10, true);
    }

    public static void emptyHookD() {
    }
}
