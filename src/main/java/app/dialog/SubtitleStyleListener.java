/*
 * Shared listener for the subtitle settings dialog's seek bars and its shadow select box. Each
 * seek bar change writes one subtitle style value to PlayerPrefs, updates the matching label on
 * the dialog, then passes EventBus.getInstance() to a shared helper. The type given at
 * construction picks which preference and label are used.
 */
package app.dialog;

import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.SelectBox;

import app.event.EventBus;
import app.views.SeekBar2Listener;
import app.views.SelectBoxListener;
import app.ui.misc.PlayerPrefs;

// Type constants:
// 0 = alpha seek bar
// 1 = background alpha seek bar
// 2 = border size seek bar
// 3 = shadow size seek bar
public final class SubtitleStyleListener implements SeekBar2Listener, SelectBoxListener {
    public final int type;
    public final SubtitleSettingDialog dialog;

    public SubtitleStyleListener(SubtitleSettingDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar2 seekBar, int progress, boolean fromUser) {
        SubtitleSettingDialog dialog = this.dialog;
        // Any type other than 0, 1 or 2 falls through to the shadow size branch.
        switch(this.type) {
            case 0: // alpha
                // Alpha is stored as a fraction of the percent progress: 75 stores 0.75f and shows
                // 75%.
                PlayerPrefs.getInstance().prefs.edit().putFloat("subtitle_alpha", progress / 100F).apply();
                dialog.alphaSizeText.setText(progress + "%");
                android.support.v4.media.b_2.v(EventBus.getInstance());
                break;

            case 1: // background alpha
                PlayerPrefs.getInstance().prefs.edit().putFloat("subtitle_background_alpha", progress / 100F).apply();
                dialog.bgAlphaSizeText.setText(progress + "%");
                android.support.v4.media.b_2.v(EventBus.getInstance());
                break;

            case 2: // border size
                // Integer division by 5 steps the border size, so progress 23 stores and shows 4.
                progress /= 5;
                android.support.v4.media.b_2.r(PlayerPrefs.getInstance().prefs, "subtitle_border_size", progress);
                dialog.borderSizeText.setText(progress + "");
                android.support.v4.media.b_2.v(EventBus.getInstance());
                break;

            default: // shadow size
                // Shadow size divides by 10 instead, so progress 37 becomes 3.
                progress /= 10;
                android.support.v4.media.b_2.r(PlayerPrefs.getInstance().prefs, "subtitle_shadow_size", progress);
                dialog.shadowSizeText.setText(progress + "");
                android.support.v4.media.b_2.v(EventBus.getInstance());
                break;
        }
    }

    /**
     * Touch tracking needs no handling; only progress changes are acted on.
     */
    @Override
    public void onStartTrackingTouch(SeekBar2 seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar2 seekBar) {
    }

    @Override
    public void onSelectBoxChanged(SelectBox selectBox, boolean isSelected, boolean save) {
        PlayerPrefs.getInstance().prefs.edit().putBoolean("subtitle_shadow_enable", save).apply();
        android.support.v4.media.b_2.v(EventBus.getInstance());
    }
}
