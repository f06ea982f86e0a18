package video;

import android.view.View;
import android.widget.AdapterView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.VideoSettingsActivity;

import app.ui.misc.PlayerPrefs;

import dialog2.BaseDialog;

/**
 * Row clicks of the option lists opened from the video settings screen. Type picks the setting the
 * row position is stored under: 0 background play, 1 fast-forward time, 2 screen orientation,
 * 3 video size limit, 4 resume play. The screen's label of that setting is refreshed after.
 */
public final class SettingOptionListener implements AdapterView.OnItemClickListener {
    public final VideoSettingsActivity activity;
    public final int type;

    public SettingOptionListener(VideoSettingsActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseDialog.dismissAll();
        PlayerPrefs prefs = PlayerPrefs.getInstance();
        switch (type) {
            case 0:
                prefs.setBackgroundPlay(position);
                activity.refreshBackgroundPlayText();
                break;
            case 1:
                prefs.prefs.edit().putInt("fast_forword_time", position).apply();
                activity.fastForwardText.setText(activity.getResources().getStringArray(R.array.video_fast_forword_time)[position]);
                break;
            case 2:
                prefs.setScreenOrientation(position);
                activity.refreshScreenOrientationText();
                break;
            case 3:
                prefs.prefs.edit().putInt("setting_video_size", position).apply();
                // A real change also tells the media lists to reload under the new limit.
                activity.refreshVideoSizeText(false);
                break;
            default:
                prefs.prefs.edit().putInt("setting_resume_play_video", position).apply();
                activity.resumePlayText.setText(activity.getResources().getStringArray(R.array.video_seting_resume_play)[position]);
                break;
        }
    }
}
