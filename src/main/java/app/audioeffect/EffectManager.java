/*
 * Keeps the saved effects list and one mutable current effect that changes are copied into rather
 * than replaced. Selecting, removing or editing a band copies values into currentEffect, records
 * its preset under a preference key chosen by the ten-band mode, and posts an EqualizerChangeEvent
 * on the EventBus. Database work is handed off as EffectTask runnables to TaskExecutor or
 * DelayedTaskHandler. loadLastEffect reads back the same preference keys that saveLastEffect
 * writes.
 */
package app.audioeffect;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.equalizer.Effect;

import app.task.TaskExecutor;

import java.util.ArrayList;

import app.util2.ActivityLifecycleTracker;
import app.util4.CommonUtils;
import app.event.EventBus;
import app.task.BitmapTask;
import app.callback.EffectLoadCallback;
import app.schedule.DelayedTaskHandler;
import audio.effect.AppContext;

public final class EffectManager {
    /**
     * Holds Effect objects in a raw list; index 0 gets special treatment: it becomes current when
     * the current effect is removed, and setBand mirrors user edits into it.
     */
    public final ArrayList effects = new ArrayList();


    /**
     * Final, so its identity never changes; methods copy into it, and removeEffect and
     * indexOfCurrent compare it with list entries using equals.
     */
    public final Effect currentEffect = new Effect();

    /**
     * The four flags tell listeners what changed: name text, band levels, the list, and the
     * enabled state.
     */
    public static void postChangeEvent(boolean textChanged, boolean bandChanged, boolean listChanged, boolean enabledChanged) {
        EqualizerChangeEvent event = new EqualizerChangeEvent(textChanged, bandChanged, listChanged, enabledChanged);
        EventBus.getInstance().post(event);
    }

    public final void removeEffect(Effect target) {
        // The list-changed flag in the events below is true only if the target was actually in the
        // list.
        boolean removed = this.effects.remove(target);
        if (CommonUtils.equalsSafe(target, this.currentEffect)) {
            // With no effects left, the current effect falls back to preset 1 named "Custom";
            // otherwise it copies the first remaining effect.
            if (this.effects.isEmpty()) {
                this.currentEffect.preset = 1;
                this.currentEffect.name = "Custom";
                this.currentEffect.enabled = true;
            } else {
                this.currentEffect.copyFrom((Effect) this.effects.get(0));
            }

            com.bumptech.glide.d_2.F(this.currentEffect.bands);
            this.saveLastEffect();
            postChangeEvent(true, true, removed, false);
        } else {
            postChangeEvent(false, false, removed, false);
        }

        // Action 1 runs the database removal in the background, even when the target was not in
        // the list.
        TaskExecutor.execute(new EffectTask(this, target, 1));
    }

    public final void loadLastEffect(EffectLoadCallback callback) {
        int tenBandMode = EffectSettings.getTenBandMode();
        // Mode 1 selects the ten-band key; a missing preference yields id 2.
        String prefKey = tenBandMode == 1 ? "preference_last_ten_effect_id" : "preference_last_effect_id";
        int lastEffectId = EffectSettings.prefs.getInt(prefKey, 2);
        Effect loadedEffect = com.bumptech.glide.c_2.f0(lastEffectId, tenBandMode);
        if (loadedEffect != null) {
            this.currentEffect.copyFrom(loadedEffect);
        } else {
            // No stored effect was found, so only the mode, name and enabled flag change; the
            // preset and bands keep their previous values.
            this.currentEffect.virtualizer = tenBandMode;
            this.currentEffect.name = "Custom";
            this.currentEffect.enabled = true;
        }

        TaskExecutor.execute(new BitmapTask(this, tenBandMode, callback, 11));
    }

    /** Applies the current effect's bands to the equalizer and remembers it as the last effect. */
    public final void refresh() {
        com.bumptech.glide.d_2.F(this.currentEffect.bands);
        this.saveLastEffect();
    }

    public final void saveLastEffect() {
        // virtualizer carries the band mode, so this picks the same key that loadLastEffect read.
        int mode = this.currentEffect.virtualizer;
        String prefKey = mode == 1 ? "preference_last_ten_effect_id" : "preference_last_effect_id";
        EffectSettings.prefs.putInt(this.currentEffect.preset, prefKey);
    }

    public final void selectEffect(Effect effect) {
        // Identity check: passing currentEffect itself does nothing, but a different object with
        // equal values is still copied and applied.
        if (this.currentEffect != effect) {
            this.currentEffect.copyFrom(effect);
            com.bumptech.glide.d_2.F(effect.bands);
            this.saveLastEffect();

            // The enabledChanged flag is true only when this call had to switch the effect on.
            boolean currentEnabled = EffectController.getInstance().isEffectActive();
            if (!currentEnabled) {
                EffectController.getInstance().setEffectEnabled(true);
                postChangeEvent(true, true, false, true);
            } else {
                postChangeEvent(true, true, false, false);
            }
        }
    }

    /**
     * Writes the level to the app-wide settings and to the current effect. The first edit on a
     * non-user preset copies all current bands into effects[0], then marks current as preset 1
     * with the localized name.
     */
    public final void setBand(int band, int level) {
        audio.effect.EffectSettings settings = (audio.effect.EffectSettings) AppContext.getInstance().payload;
        settings.setBandLevel(band, level);
        this.currentEffect.setLevel(band, level);

        // preset 1 is the user-defined effect
        boolean isNotUserDefined = this.currentEffect.preset != 1;
        if (isNotUserDefined) {
            if (!this.effects.isEmpty()) {
                Effect first = (Effect) this.effects.get(0);
                int index = 0;
                while (index < this.currentEffect.bands.length) {
                    first.setLevel(index, this.currentEffect.bands[index]);
                    index++;
                }
            }

            this.currentEffect.preset = 1;
            this.currentEffect.enabled = true;
            this.currentEffect.name = ActivityLifecycleTracker.getInstance().getApplication().getString(R.string.equalizer_effect_user_defined);
            this.saveLastEffect();
            postChangeEvent(true, false, false, false);
        }

        // effects[0] receives every edit, so it tracks the user-defined bands.
        if (!this.effects.isEmpty()) {
            Effect fallback = (Effect) this.effects.get(0);
            fallback.setLevel(band, level);
        }

        // The snapshot keeps later edits during the 1000 ms delay from changing the queued data;
        // all saves share the fixed key "EqualizerBandSaver".
        Effect snapshot = new Effect();
        snapshot.copyFrom(this.currentEffect);
        DelayedTaskHandler.postKeyed("EqualizerBandSaver", new EffectTask(this, snapshot, 2), 1000L);
    }

    public final int indexOfCurrent() {
        int total = this.effects.size();
        int index = 0;
        while (index < total) {
            Effect candidate = (Effect) this.effects.get(index);
            if (this.currentEffect.equals(candidate)) {
                return index;
            }
            index++;
        }
        // Not found returns 0, which callers cannot tell apart from a match at index 0.
        return 0;
    }
}
