/*
 * Handles a choice from an option list, with type deciding what target is and what the clicked
 * position means. Type 0 sets the sleep timer's end action, 1 picks a preset question, 2 sets the
 * long-press video speed, 3 sets the lock screen time format, and any other type sets where
 * playlist additions go. Apart from type 1, each branch closes all open dialogs, stores the
 * position or its value, and then tells the owning screen or player to refresh.
 */
package app.ui4;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import app.data.LongPressSpeedEvent;
import app.playback2.PlayerManager;
import app.playback2.MusicSleepTimer;
import app.settings.DisplayPreferenceController;
import app.settings.LockScreenSettings;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;
import app.util3.AppUtils;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.video.QuestionActivity;

import dialog2.BaseDialog;

import java.util.List;

public final class OptionItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    public final Object target;

    public OptionItemClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (type) {
            case 0:
                {
                    BaseDialog.dismissAll();
                    PreferenceHelper.getInstance().putInt(position, "preference_after_timer_operation");

                    ActivitySleep sleepActivity = (ActivitySleep) target;
                    // Reads back the value just saved, so the default of 1 only applies if the
                    // write did not land. Position 0 shows "stop playing" and any other position
                    // shows "exit player".
                    int val = PreferenceHelper.getInstance().getInt("preference_after_timer_operation", 1);

                    if (val == 0) {
                        sleepActivity.operationText.setText(R.string.sleep_stop_playing);
                    } else {
                        sleepActivity.operationText.setText(R.string.sleep_exit_player);
                    }

                    // Marks that the sleep settings were edited on this screen.
                    sleepActivity.changed = true;
                    // restart the running timer so the new operation takes effect
                    MusicSleepTimer timer = MusicSleepTimer.getInstance();
                    // The remaining time is endTime minus now in elapsedRealtime milliseconds. For
                    // example, endTime 600000 and now 420000 reschedule the timer with 180000 ms
                    // left and the same sleepMinutes.
                    timer.schedule(timer.sleepMinutes, timer.endTime - SystemClock.elapsedRealtime());
                    break;
                }
            case 1:
                {
                    QuestionActivity activity = (QuestionActivity) target;
                    activity.popup.dismiss();
                    // The adapter's last entry is the custom-question option rather than a preset.
                    if (position != activity.questionAdapter.getCount() - 1) {
                        activity.editText.setText((String) activity.questionAdapter.gifts.get(position));
                    } else {
                        // last entry lets the user type a custom question
                        activity.editText.setText("");
                        activity.editText.requestFocus();
                        AppUtils.showKeyboard(activity, activity.editText);
                    }
                    break;
                }
            case 2:
                {
                    BaseDialog.dismissAll();
                    PlayerPrefs prefs = PlayerPrefs.getInstance();
                    List speeds = (List) target;
                    // target is a list of Float speeds in the same order as the dialog entries, so
                    // the position indexes it directly.
                    float speed = (Float) speeds.get(position);
                    prefs.prefs.edit().putFloat("key_video_long_press_speed_option", speed).apply();
                    PlayerManager manager = PlayerManager.getInstance();
                    // Sent after the preference is written, so receivers reading the option see
                    // the new speed.
                    manager.dispatchCustomEvent(new LongPressSpeedEvent());
                    break;
                }
            case 3:
                BaseDialog.dismissAll();
                // The raw position is stored, so the saved format depends on the order of the
                // dialog entries.
                PreferenceHelper.getInstance().putInt(position, "preference_lock_time_format");
                ((LockScreenSettings)target).updateTimeFormatSummary();
                break;
            default:
                BaseDialog.dismissAll();
                PreferenceHelper.getInstance().putInt(position, "preference_playlist_add_position");
                ((DisplayPreferenceController)target).updateAddPositionTips();
        }
    }
}
