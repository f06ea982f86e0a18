/*
 * Writes the four display toggles from the dialog's image views into PlayerPrefs when OK is
 * clicked, then dismisses the dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;

import app.ui.misc.PlayerPrefs;

public final class SaveDisplaySettingsListener implements View.OnClickListener {
    public final PlaybackDisplayDialog dialog;
    public final ImageView batteryView;
    public final ImageView currentTimeView;
    public final ImageView remainingView;
    public final ImageView topView;

    /**
     * Parameters are taken by position as battery, current time, remaining, then top; a caller
     * passing them in another order would save each state under the wrong key.
     */
    public SaveDisplaySettingsListener(PlaybackDisplayDialog dialog, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4) {
        this.dialog = dialog;
        this.batteryView = imageView;
        this.currentTimeView = imageView2;
        this.remainingView = imageView3;
        this.topView = imageView4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each key gets its own edit and apply, so the preference values change in memory at once
        // and are written to disk asynchronously.
        PlayerPrefs.getInstance().prefs.edit().putBoolean("video_setting_display_show_battery", this.batteryView.isSelected()).apply();
        PlayerPrefs.getInstance().prefs.edit().putBoolean("video_setting_display_show_current_time", this.currentTimeView.isSelected()).apply();
        PlayerPrefs.getInstance().prefs.edit().putBoolean("video_setting_display_show_remaining", this.remainingView.isSelected()).apply();
        PlayerPrefs.getInstance().prefs.edit().putBoolean("video_setting_display_show_top", this.topView.isSelected()).apply();
        this.dialog.dismiss();
    }
}
