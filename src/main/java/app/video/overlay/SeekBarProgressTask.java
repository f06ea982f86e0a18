/*
 * Defers one of two actions as a Runnable: applying an equalizer-panel seek bar value to the audio
 * effects, or calling PlayerController.playAt. Each constructor fixes the kind and fills the
 * shared fields, and run reads them back. In kind 0, value is the bar position and target is the
 * bar. In kind 1, value and fromUser go straight to playAt together with the queue result.
 */
package app.video.overlay;

import com.elift.hdplayer.R;
import com.prisario.music.view.SeekBar2;

import audio.effect.AppContext;
import audio.effect.EffectSettings;
import app.audioeffect.EffectController;
import app.audioeffect.EffectManager;
import app.event.EventBus;
import app.data.PlaybackEvent;
import app.playback2.PlayerController;
import app.playback2.QueueResult;

/**
 * Kind 0 applies an equalizer-panel seek bar change. Kind 1 forwards to PlayerController.playAt.
 */
public final class SeekBarProgressTask implements Runnable {
    public final int kind;
    public final int value;
    /**
     * In kind 0 this gates only band bars, so bass, virtualizer and balance bars apply their value
     * either way.
     */
    public final boolean fromUser;
    public final Object owner;
    public final Object target;

    public SeekBarProgressTask(EqualizerPanel equalizerPanel, int i6, SeekBar2 seekBar2, boolean z) {
        this.kind = 0;
        this.owner = equalizerPanel;
        this.value = i6;
        this.target = seekBar2;
        this.fromUser = z;
    }

    public SeekBarProgressTask(PlayerController audioPlayerManager, QueueResult queueResult, int i6, boolean z) {
        this.kind = 1;
        this.owner = audioPlayerManager;
        this.target = queueResult;
        this.value = i6;
        this.fromUser = z;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean fromUser = this.fromUser;
        Object owner = this.owner;
        Object target = this.target;
        int value = this.value;
        switch (kind) {
            case 0:
                SeekBar2 seekBar2 = (SeekBar2) target;
                // Normalises the value to 0..1 by the bar's max, so 30 on a bar with max 100 gives
                // 0.3. A max of 0 yields infinity or NaN from float division rather than an
                // exception.
                float progress = (float) value / seekBar2.getMax();
                EqualizerPanel equalizerPanel = (EqualizerPanel) owner;
                // Bars are matched by identity in the order bass, virtualizer, left, right. A bar
                // that is none of these is treated as an equalizer band.
                if (seekBar2 == equalizerPanel.bassBar) {
                    // ensureEffectGroup runs before the strength is set, and the same 0..1 value
                    // is saved under the bar's own prefs key.
                    EffectController.getInstance().ensureEffectGroup();
                    ((EffectSettings) AppContext.getInstance().payload).setBassStrength(progress);
                    app.audioeffect.EffectSettings.prefs.putFloat("bass_progress", progress);
                    return;
                }
                if (seekBar2 == equalizerPanel.virtualBar) {
                    EffectController.getInstance().ensureEffectGroup();
                    ((EffectSettings) AppContext.getInstance().payload).setVirtualizerStrength(progress);
                    app.audioeffect.EffectSettings.prefs.putFloat("virtual_progress", progress);
                    return;
                }
                if (seekBar2 == equalizerPanel.leftBar) {
                    EffectController effectController = EffectController.getInstance();
                    PlayerController.getInstance().getClass();
                    EffectController.getInstance().getClass();
                    // The second argument is true only while EffectController is not silent. When
                    // it is silent, a PlaybackEvent with code 0 is posted after the volume change.
                    effectController.setLeftVolume(progress, !EffectController.isSilent());
                    EffectController.getInstance().getClass();
                    if (EffectController.isSilent()) {
                        EventBus.getInstance().post(new PlaybackEvent(0));
                        return;
                    }
                    return;
                }
                if (seekBar2 != equalizerPanel.rightRotateBar) {
                    // The band index comes from the bar's seek_bar_index tag, which must hold an
                    // Integer.
                    int intValue = ((Integer) seekBar2.getTag(R.id.seek_bar_index)).intValue();
                    EffectManager effectManager = (EffectManager) EffectController.getInstance().data;
                    // Band levels change only for user moves. Progress 0.25 gives (0.5 - 1) * 1500
                    // = -750, and 0.5 gives 0.
                    if (fromUser) {
                        // Map the 0..1 progress onto a -1500..1500 band level
                        effectManager.setBand(intValue, (int) ((progress * 2.0f - 1.0f) * 1500.0f));
                    }
                    return;
                }
                // The right bar mirrors the left-bar handling, using setRightVolume.
                EffectController effectController2 = EffectController.getInstance();
                PlayerController.getInstance().getClass();
                EffectController.getInstance().getClass();
                effectController2.setRightVolume(progress, !EffectController.isSilent());
                EffectController.getInstance().getClass();
                if (EffectController.isSilent()) {
                    EventBus.getInstance().post(new PlaybackEvent(0));
                    return;
                }
                return;
            default:
                ((PlayerController) owner).playAt((QueueResult) target, value, fromUser);
                return;
        }
    }
}
