/*
 * Writes subtitle style preferences from the panel's controls, with mode choosing the target. Seek
 * bar mode 0 writes text alpha and mode 1 writes background alpha, each as progress / 100. Mode 2
 * writes border size as progress / 5, and any other mode writes shadow size as progress / 10. Each
 * write updates the matching label on the owner panel and then passes the EventBus instance to
 * b_2.v. A select box change stores its second boolean as subtitle_shadow_enable.
 */
package app.video.overlay;

import android.support.v4.media.b_2;

import app.event.EventBus;
import app.ui.misc.PlayerPrefs;
import app.views.SeekBar2Listener;
import app.views.SelectBoxListener;

import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.SelectBox;

public final class SubtitleSettingsListener implements SeekBar2Listener, SelectBoxListener {
    public final int mode;
    public final SubtitleSettingPanel owner;

    public SubtitleSettingsListener(SubtitleSettingPanel panel, int mode) {
        this.mode = mode;
        this.owner = panel;
    }

    @Override
    public void onProgressChanged(SeekBar2 seekBar2, int progress, boolean z) {
        switch (this.mode) {
            case 0:
                PlayerPrefs prefs = PlayerPrefs.getInstance();
                // For example, progress 75 is stored as 0.75f and shown as "75%".
                prefs.prefs.edit().putFloat("subtitle_alpha", progress / 100.0f).apply();
                owner.alphaText.setText(progress + "%");
                b_2.v(EventBus.getInstance());
                return;
            case 1:
                PlayerPrefs prefs2 = PlayerPrefs.getInstance();
                prefs2.prefs.edit().putFloat("subtitle_background_alpha", progress / 100.0f).apply();
                owner.backgroundAlphaText.setText(progress + "%");
                b_2.v(EventBus.getInstance());
                return;
            case 2:
                PlayerPrefs prefs3 = PlayerPrefs.getInstance();
                // Integer division makes the border size step once every 5 progress units, so
                // progress 37 gives 7.
                int i = progress / 5;
                b_2.r(prefs3.prefs, "subtitle_border_size", i);
                owner.borderSizeText.setText("" + i);
                b_2.v(EventBus.getInstance());
                return;
            default:
                PlayerPrefs prefs4 = PlayerPrefs.getInstance();
                // Shadow size steps once every 10 progress units, so progress 37 gives 3.
                int i2 = progress / 10;
                b_2.r(prefs4.prefs, "subtitle_shadow_size", i2);
                owner.shadowSizeText.setText("" + i2);
                b_2.v(EventBus.getInstance());
                return;
        }
    }

    /**
     * No action is needed when tracking starts or stops, because each progress change is saved as
     * soon as it happens.
     */
    @Override
    public void onStartTrackingTouch(SeekBar2 seekBar2) {
    }

    @Override
    public void onSelectBoxChanged(SelectBox selectBox, boolean z, boolean z2) {
        // Only the second flag is stored; z is ignored.
        PlayerPrefs.getInstance().prefs.edit().putBoolean("subtitle_shadow_enable", z2).apply();
        b_2.v(EventBus.getInstance());
    }

    @Override
    public void onStopTrackingTouch(SeekBar2 seekBar2) {
    }
}
