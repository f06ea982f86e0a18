/*
 * Row of the sleep timer list that applies the tapped choice. Rows 0 to 4 cancel the running
 * timer, apply off, 10, 30 or 60 minutes, or stop at the end of the media, and then redraw the
 * list. Row 5 opens the custom timer dialog and closes the overlay.
 */
package app.video.overlay;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.dialog.SleepTimerDialog;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.playback2.SleepTimer;
import app.skin.ThemeManager;
import app.thread.CommonUtils;

public final class SleepTimerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView label;
    public final SleepTimerAdapter adapter;

    public SleepTimerHolder(final SleepTimerAdapter sleepTimerAdapter, final View view) {
        super(view);
        this.adapter = sleepTimerAdapter;
        this.label = (TextView) view.findViewById(R.id.sleep_timer_txt);
        view.setOnClickListener(this);
        ThemeManager.getInstance().apply(view);
    }

    @Override
    public final void onClick(final View view) {
        final int adapterPosition = this.getAdapterPosition();
        // Ignores taps while the row has no adapter position.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        final SleepTimerAdapter adapter = this.adapter;
        if (adapterPosition < 5) {
            final SleepTimerOverlay overlay = adapter.overlay;
            overlay.selectedIndex = adapterPosition;
            // Every preset first cancels the current timer through PlayerManager. Choosing off
            // (row 0) therefore just follows the cancel with setSleepMinutes(0).
            PlayerManager.getInstance().cancelSleepTimer();
            if (adapterPosition == 0) {
                SleepTimer.getInstance().setSleepMinutes(0, (VideoPlayActivity)overlay.b);
            } else if (adapterPosition == 1) {
                SleepTimer.getInstance().setSleepMinutes(10, (VideoPlayActivity)overlay.b);
            } else if (adapterPosition == 2) {
                SleepTimer.getInstance().setSleepMinutes(30, (VideoPlayActivity)overlay.b);
            } else if (adapterPosition == 3) {
                SleepTimer.getInstance().setSleepMinutes(60, (VideoPlayActivity)overlay.b);
            } else if (adapterPosition == 4) {
                // End-of-media choice: updates the activity's remaining time unless the player is
                // looping, removes message 0 from the timer's handler, sets sleepState 1 with a
                // cooldown of 15, flags the player controller and shows a toast.
                if (!PlayerManager.getInstance().isLooping()) {
                    ((VideoPlayActivity)overlay.b).updateRemainingTime();
                }
                final SleepTimer instance2 = SleepTimer.getInstance();
                instance2.handler.removeMessages(0);
                instance2.sleepState = 1;
                PlayerController.getInstance().sleepTimerActive = true;
                instance2.cooldown = 15;
                CommonUtils.showToastResId(R.string.player_sleep_the_end_toast_text, (VideoPlayActivity)overlay.b);
            }
            adapter.notifyDataSetChanged();
        }
        else {
            final SleepTimerOverlay overlay2 = adapter.overlay;
            // Only row 5 reaches this branch. The list is not redrawn here because the overlay
            // closes right after the dialog opens.
            overlay2.selectedIndex = adapterPosition;
            if (adapterPosition == 5) {
                new SleepTimerDialog().show(((VideoPlayActivity)overlay2.b).getSupportFragmentManager(), null);
                adapter.overlay.g();
            }
        }
    }
}
