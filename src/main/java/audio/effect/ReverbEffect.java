/*
 * Wraps a PresetReverb on the global output mix: create builds and enables it with the chosen
 * preset, isCreated reports whether one is held, and release3 tears it down and clears the
 * reference so the next create starts fresh.
 */
package audio.effect;

import android.media.audiofx.PresetReverb;

import app.util2.LogUtil;
import app.util4.DensityUtils;

public final class ReverbEffect extends EffectController
{
    public PresetReverb reverb;
    public boolean isSamsung;
    public boolean samsungFix;
    public short preset;

    public ReverbEffect()
    {
        super();
        isSamsung = DensityUtils.isManufacturer("samsung");
    }

    @Override
    public final void release3()
    {
        try
        {
            reverb.setEnabled(false);
        } catch (Exception e)
        {
            LogUtil.error("AudioEffect", e);
        }
        try
        {
            reverb.release();
        } catch (Exception e)
        {
            LogUtil.error("AudioEffect", e);
        }
        reverb = null;
    }

    @Override
    public final boolean isCreated()
    {
        return reverb != null;
    }

    @Override
    public final boolean shouldRun()
    {
        return super.shouldRun();
    }

    @Override
    public final void create()
    {
        try
        {
            // Priority 1000 and audio session 0; any failure in these steps goes to release3,
            // which also copes with a null reverb because the NullPointerExceptions that follow
            // are caught and logged.
            reverb = new PresetReverb(1000, 0);
            reverb.setEnabled(true);
            reverb.setPreset(preset);
            reverb.getId();
        } catch (Exception e)
        {
            LogUtil.error("AudioEffect", e);
            release3();
        }
    }

    @Override
    public final void setSession(int id)
    {
        super.setSession(id);
    }
}
