/*
 * Shows a dialog of image toggles for the playback display settings kept in PlayerPrefs: remaining
 * time, current time, battery, and whether the display sits at the top or bottom. Each image's
 * selected state mirrors one preference when the view is created. Click listeners then change
 * those states in memory, and only the OK listener writes them back before dismissing. Cancel is
 * routed through ClickDispatcher with code 10.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.skin.Theme;
import app.ui.misc.PlayerPrefs;
import app.util3.AppUtils;
import app.video.ui.ClickDispatcher;

public class PlaybackDisplayDialog extends BaseDialogFragment {
    /**
     * Themes tagged views: 'dialogCheckBox' gets the checkbox drawable, and 'dialogView' text gets
     * the status bar text color. Both tags count as handled even when the view is not a TextView;
     * any other tag goes to the superclass.
     */
    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        if ("dialogCheckBox".equals(tag)) {
            AppUtils.applyCheckBoxDrawable(theme, view);
            return true;
        } else if ("dialogView".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getStatusBarTextColor());
            }
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_playback_display_dialog, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView remainingImg = view.findViewById(R.id.image_remaining);
        ImageView clockImg = view.findViewById(R.id.image_clock);
        ImageView batteryImg = view.findViewById(R.id.image_battery);
        ImageView topImg = view.findViewById(R.id.image_top);
        ImageView bottomImg = view.findViewById(R.id.image_bottom);

        remainingImg.setSelected(PlayerPrefs.getInstance().prefs.getBoolean("video_setting_display_show_remaining", false));
        clockImg.setSelected(PlayerPrefs.getInstance().prefs.getBoolean("video_setting_display_show_current_time", false));
        batteryImg.setSelected(PlayerPrefs.getInstance().prefs.getBoolean("video_setting_display_show_battery", false));
        // Top and bottom read the same key, with bottom negated, so exactly one of them starts
        // selected; the default true selects top.
        topImg.setSelected(PlayerPrefs.getInstance().prefs.getBoolean("video_setting_display_show_top", true));
        bottomImg.setSelected(!PlayerPrefs.getInstance().prefs.getBoolean("video_setting_display_show_top", true));

        topImg.setOnClickListener(new ExclusiveSelectListener(topImg, bottomImg, 0));
        bottomImg.setOnClickListener(new ExclusiveSelectListener(topImg, bottomImg, 1));
        remainingImg.setOnClickListener(new ToggleSelectedListener(remainingImg, 0));
        clockImg.setOnClickListener(new ToggleSelectedListener(clockImg, 1));
        batteryImg.setOnClickListener(new ToggleSelectedListener(batteryImg, 2));
        // Only the top image is passed on, so the saved show_top value is its selected state
        // alone; the argument order must match the listener's battery, current time, remaining,
        // top.
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new SaveDisplaySettingsListener(this,
                batteryImg,
                clockImg,
                remainingImg,
                topImg));
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new ClickDispatcher(this, 10));
    }
}
