/*
 * Feeds the player's "more" menu grid. Each cell is a VideoMoreViewHolder that takes its icon and
 * title from arrays on the owning VideoPlayMenuFragment. When the current playback item's
 * playCount is 2, the grid has three cells drawn from the short arrays. Otherwise it has eight
 * cells from the full arrays, with selected states marking a non-default aspect ratio or a running
 * sleep timer. In both layouts, cell 0 is tinted while the activity plays as audio.
 */
package app.play;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.MiscUtils;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.playback2.SleepTimer;
import app.ui.misc.PlayerPrefs;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class VideoMoreAdapter extends RecyclerView.Adapter {

    public final VideoPlayMenuFragment fragment;

    public VideoMoreAdapter(VideoPlayMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        // The current playback item must be non-null here and in onBindViewHolder, since playCount
        // is read without a check.
        return PlaybackController.getInstance().getCurrentItem().playCount == 2 ? 3 : 8;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoMoreViewHolder viewHolder = (VideoMoreViewHolder) holder;
        // The position is stored so the holder's click handler knows which action this cell stands
        // for.
        viewHolder.position = position;

        int playCount = PlaybackController.getInstance().getCurrentItem().playCount;
        VideoPlayMenuFragment owner = viewHolder.owner;
        TextView label;

        if (playCount != 2) {
            viewHolder.icon.setImageResource(owner.menuIconIds[viewHolder.position]);

            if (position == 2) {
                // Selected whenever the stored aspect ratio is not best_fit. A missing preference
                // defaults to best_fit, so the cell stays unselected.
                CommonUtils.setSelectedRecursively(viewHolder.icon, !"best_fit".equals(PlayerPrefs.getInstance().prefs.getString("video_aspect_ratio_new", "best_fit")));
                label = viewHolder.label;
            } else if (position == 7) {
                // timerVal is only tested against zero. An active sleepTimerActive flag gives 4.
                // Otherwise sleepMinutes counts only in sleepState 0 or 1: 10, 30 and 60 map to 1,
                // 2 and 3, any other positive value to 5, and anything else to 0. For example,
                // state 1 with 45 minutes gives 5, so the icon is selected.
                int timerVal;
                if (PlayerController.getInstance().sleepTimerActive) {
                    timerVal = 4;
                } else {
                    SleepTimer timer = SleepTimer.getInstance();
                    int sleepMins = (timer.sleepState == 0 || timer.sleepState == 1) ? timer.sleepMinutes : 0;

                    if (sleepMins == 10) {
                        timerVal = 1;
                    } else if (sleepMins == 30) {
                        timerVal = 2;
                    } else if (sleepMins == 60) {
                        timerVal = 3;
                    } else if (sleepMins > 0) {
                        timerVal = 5;
                    } else {
                        timerVal = 0;
                    }
                }
                CommonUtils.setSelectedRecursively(viewHolder.icon, timerVal > 0);
                label = viewHolder.label;
            } else {
                CommonUtils.setSelectedRecursively(viewHolder.icon, false);
                label = viewHolder.label;
            }

            // The label copies the icon's selected state, so both highlight together.
            CommonUtils.setSelectedRecursively(label, viewHolder.icon.isSelected());
            viewHolder.label.setText(owner.menuTitleIds[viewHolder.position]);
        } else {
            // The three-cell layout sets no selected state.
            viewHolder.icon.setImageResource(owner.shortMenuIconIds[viewHolder.position]);
            viewHolder.label.setText(owner.shortMenuTitleIds[viewHolder.position]);
        }

        // Runs after both layout branches. When not playing as audio, -1 is passed as both the
        // tint and the text colour.
        if (position == 0) {
            int i2 = VideoPlayMenuFragment.maxVolume;
            boolean playAsAudio = ((VideoPlayActivity) owner.activity).playAsAudio;
            CommonUtils.setImageTint(viewHolder.icon, playAsAudio ? MiscUtils.currentId() : -1);
            viewHolder.label.setTextColor(playAsAudio ? MiscUtils.currentId() : -1);
        }
    }

    /**
     * Every cell inflates the same item layout, and each holder is bound to this adapter's
     * fragment.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int i2 = VideoPlayMenuFragment.maxVolume;
        View itemView = ((BaseActivity) fragment.activity).getLayoutInflater().inflate(R.layout.layout_item_player_more, parent, false);
        return new VideoMoreViewHolder(fragment, itemView);
    }
}
