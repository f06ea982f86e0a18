/*
 * Dialog for choosing a sleep timer in minutes with a SleepSeekBar. The bar starts at SleepTimer's
 * cooldown, so it shows the last chosen value. OK writes the choice into the shared SleepTimer
 * singleton and either clears the timer or sets an end time and messages its handler, while Cancel
 * only dismisses.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.SleepSeekBar;

import app.playback2.PlayerController;
import app.playback2.SleepTimer;
import app.skin.Theme;
import app.thread.CommonUtils;

public class SleepTimerDialog extends BaseDialogFragment implements View.OnClickListener {
    public SleepSeekBar sleepSeekBar;

    /**
     * The dialogSeekBar tag counts as handled even when the view is not a SeekBar2, so it never
     * reaches the base class.
     */
    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("dialogSeekBar".equals(tag)) {
            if (view instanceof SeekBar2) {
                SeekBar2 seekBar = (SeekBar2) view;
                seekBar.setThumbOverlayColor(ColorStateList.valueOf(theme.getAccentColor()));
                seekBar.setProgressDrawable(app.util4.CommonUtils.createProgressDrawable(452984831, theme.getAccentColor(), 4));
            }
            return true;
        } else {
            return super.interpretTag(theme, tag, view);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_custom_sleep_select, null);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        sleepSeekBar = (SleepSeekBar) v.findViewById(R.id.seek_bar);
        sleepSeekBar.setShowProgressText(true);
        sleepSeekBar.setProgress(SleepTimer.getInstance().cooldown);
        v.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        v.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_cancel) { // cancel
            dismiss();
        } else if (id == R.id.dialog_button_ok) { // ok
            // Any running timer is cancelled before the new value is applied, so OK always
            // restarts from the chosen duration.
            PlayerController.getInstance().cancelSleepTimer();
            SleepTimer sleepTimer = SleepTimer.getInstance();
            Context context = this.activity;
            int progress = sleepSeekBar.getProgress();
            sleepTimer.cooldown = progress;
            sleepTimer.sleepMinutes = progress;
            // Progress 0 means off: it shows the closed toast and resets the timer instead of
            // scheduling one.
            if (progress <= 0) {
                CommonUtils.showToastResId(R.string.sleep_close, context);
                PlayerController.getInstance().cancelSleepTimer();
                sleepTimer.resetSleepTimer();
            } else {
                CommonUtils.showToastSafe(context, 0, context.getString(R.string.sleep_mode_tips, String.valueOf(progress)));
                // The end time uses the elapsedRealtime clock, which keeps counting through device
                // sleep and ignores wall-clock changes; 30 minutes adds 1,800,000 ms.
                sleepTimer.endTime = SystemClock.elapsedRealtime() + progress * 60 * 1000;
                // Message 0 is sent only after endTime is set, so the handler sees the new end
                // time.
                sleepTimer.handler.sendEmptyMessage(0);
            }
            dismiss();
        }
    }
}
