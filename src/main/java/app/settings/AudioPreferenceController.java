/*
 * Handles the switch rows on a settings screen, in one of two modes. Mode 1 watches the "show
 * hidden folders" switch and broadcasts a change event through PlayerManager. Other modes show the
 * ten-band equaliser switch only on legacy MIUI and hide it elsewhere. Mode 0 reacts to that
 * switch by reloading the last effect, rebuilding the shared effect settings for the new band
 * mode, and then either turning off the group sound effect or passing the current bands on.
 */
package app.settings;

import android.view.View;

import app.views.PreferenceSwitchListener;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;

import app.audioeffect.EffectController;
import app.audioeffect.EffectManager;
import app.audioeffect.EffectSettings;
import app.effect.EffectEvent;
import app.playback2.PlayerManager;
import app.model.HiddenFoldersChangedEvent;
import app.util3.AppUtils;
import app.util2.LogUtil;
import audio.effect.AppContext;

public final class AudioPreferenceController extends PreferenceController implements PreferenceSwitchListener {

    public final int mode;

    public AudioPreferenceController(BaseActivity activity, int mode) {
        super(activity);
        this.mode = mode;
        boolean z = true;
        // Any mode except 1 sets up the ten-band row, and the constructor returns early before the
        // hidden-folders listener is attached.
        if (mode != 1) {
            PreferenceItemView preferenceItemView = activity.findViewById(R.id.preference_use_ten_bands);
            if (AppUtils.isLegacyMiui()) {
                EffectManager effectManager = (EffectManager) EffectController.getInstance().data;
                // The switch starts on only when the current effect's virtualizer value is 1.
                if (effectManager.currentEffect.virtualizer != 1) {
                    z = false;
                }
                preferenceItemView.setDefaultValue(z);
                preferenceItemView.setOnPreferenceChangedListener(this);
                return;
            }
            preferenceItemView.setVisibility(View.GONE);
            return;
        }
        ((PreferenceItemView) activity.findViewById(R.id.preference_show_hidden_folders)).setOnPreferenceChangedListener(this);
    }

    @Override
    public void onSwitchChanged(PreferenceItemView view, boolean selected) {
        switch (this.mode) {
            case 0:
                if (view.getId() == R.id.preference_use_ten_bands) {
                    EffectManager effectManager = (EffectManager) EffectController.getInstance().data;
                    effectManager.loadLastEffect(new EffectEvent(11));

                    // The shared AppContext keeps the active band mode in index and the effect
                    // settings in payload. They are replaced together so the two never disagree.
                    AppContext appContext = AppContext.getInstance();
                    int tenBandMode = EffectSettings.getTenBandMode();
                    if (appContext.index != tenBandMode) {
                        appContext.index = tenBandMode;
                        audio.effect.EffectSettings oldEffectSettings = (audio.effect.EffectSettings) appContext.payload;
                        // A new settings object is built for the new band mode, and the old values
                        // are copied into it before it replaces the payload.
                        audio.effect.EffectSettings newEffectSettings = AppUtils.createPlaybackHelper(tenBandMode);

                        boolean inCompany = LogUtil.inCompany;
                        newEffectSettings.copySettings(oldEffectSettings);
                        appContext.payload = newEffectSettings;
                    }

                    EffectController effectController = EffectController.getInstance();
                    boolean z = EffectSettings.prefs.getBoolean("group_sound_effect_enable", false);
                    // When the group sound effect is on, it is switched off. Otherwise the current
                    // effect's bands are handed on directly.
                    if (z) {
                        effectController.setGroupSoundEffect(false);
                    } else {
                        com.bumptech.glide.d_2.F(effectManager.currentEffect.bands);
                    }
                }
                return;
            default:
                // Every mode other than 0 lands here, including mode 1, which owns the
                // hidden-folders row.
                if (view.getId() == R.id.preference_show_hidden_folders) {
                    PlayerManager.getInstance().dispatchCustomEvent(new HiddenFoldersChangedEvent());
                }
                return;
        }
    }
}
