/*
 * Combines the parent's separate bass, virtualizer and loudness effects with one equalizer
 * delegate chosen at construction. Every equalizer call switches on mode and casts the delegate to
 * its concrete controller, so band counts, frequencies and level updates follow the chosen
 * backend. In mode 0 the delegate is a DynamicsController with only a pre-EQ, whose engine runs
 * only while the equalizer is enabled. In mode 1 the delegate is an EqualizerController.
 */
package audio.effect;

import android.media.audiofx.Equalizer;

/**
 * Equalizer settings backed either by a 10-band {@link android.media.audiofx.DynamicsProcessing}
 * pre-EQ (mode 0) or by a 5-band {@link Equalizer} (mode 1).
 */
public final class EqualizerSettings extends BasicEffectSettings {

    public final int mode;

    public final EffectController delegate;

    /* ================= Constructor ================= */

    public EqualizerSettings(int type) {

        this.mode = type;

        // Only the value 1 selects the platform Equalizer; every other value builds a
        // DynamicsController without a post stage.
        if (type == 1) {

            delegate = new EqualizerController();

        } else {

            delegate = new DynamicsController(false);
        }
    }

    /* ================= EQ Delegation ================= */

    @Override
    public final int getBandFrequency(int band) {

        // Band indexes wrap: in mode 0, band 13 reports 250 Hz, and in mode 1, band 6 reports 230
        // Hz.
        switch (mode) {

            case 0:
                return DynamicsController.bandFrequencies[band % 10];

            default:
                return EqualizerController.bandFrequencies[band % 5];
        }
    }

    @Override
    public final int getBandCount() {

        switch (mode) {

            case 0:
                return 10;

            default:
                return 5;
        }
    }

    @Override
    public final void releaseEqualizer() {

        switch (mode) {

            case 0:
                ((DynamicsController) delegate).releaseIfCreated();
                break;

            default:
                ((EqualizerController) delegate).releaseIfCreated();
        }
    }

    @Override
    public final void restartEqualizer() {

        switch (mode) {

            case 0:
                ((DynamicsController) delegate).restart();
                break;

            default:
                ((EqualizerController) delegate).restart();
        }
    }

    @Override
    public final void setBandLevel(int band, int level) {

        switch (mode) {

            case 0:
                ((DynamicsController) delegate).setBandLevel(band, level);
                break;

            default:
                EqualizerController controller = (EqualizerController) delegate;

                // Mode 1 updates the controller's array and the live Equalizer directly.
                // Out-of-range bands are ignored, and the level is sent in millibels cast to
                // short.
                if (band >= 0) {

                    int[] levels = controller.bandLevels;

                    if (band < levels.length) {

                        levels[band] = level;

                        Equalizer equalizer = controller.equalizer;

                        if (equalizer != null) {
                            try {
                                equalizer.setBandLevel((short) band, (short) level);
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                    }
                }
        }
    }

    @Override
    public final void setBandLevels(int[] levels) {

        switch (mode) {

            case 0:
                ((DynamicsController) delegate).setBandLevels(levels);
                break;

            default:
                ((EqualizerController) delegate).setBandLevels(levels);
        }
    }

    @Override
    public final void copySettings(EffectSettings effectSettings) {

        // The parent copy sets the session and flags first, and apply() then creates or releases
        // the delegate to match.
        super.copySettings(effectSettings);

        switch (mode) {

            case 0:
                ((DynamicsController) delegate).apply();
                break;

            default:
                ((EqualizerController) delegate).apply();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {

        this.enabled = enabled;

        switch (mode) {

            // In mode 0 the enabled switch is the pre-EQ flag, which alone decides whether the
            // engine runs.
            case 0:
                ((DynamicsController) delegate).setPreEqEnabled(enabled);
                break;

            default:
                ((EqualizerController) delegate).setEnabled2(enabled);
        }
    }

    @Override
    public final void setSession(int session) {

        switch (mode) {

            case 0:
                // Mode 0 moves the parent's effects to the new session before the delegate, while
                // mode 1 moves the delegate first. Each setSession releases and recreates only
                // when the id changes.
                super.setSession(session);
                ((DynamicsController) delegate).setSession(session);
                break;

            default:
                ((EqualizerController) delegate).setSession(session);
                super.setSession(session);
        }
    }
}
