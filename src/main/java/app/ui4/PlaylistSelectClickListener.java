/*
 * Handles clicks on the playlist selection screen. Action 0 goes back. Any other action checks
 * that music items exist and that at least one playlist is selected, showing a matching toast if
 * either is missing. It then hands a snapshot of the adapter's selection to TaskExecutor inside an
 * ActionRunnable.
 */
package app.ui4;

import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityPlaylistSelect;

import app.thread.CommonUtils;
import app.ui.misc.ActionRunnable;
import app.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistSelectClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityPlaylistSelect activity;

    public PlaylistSelectClickListener(ActivityPlaylistSelect activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ActivityPlaylistSelect activity = this.activity;
        switch (action) {
            case 0:
                activity.onBackPressed();
                return;
            default:
                if (activity.mediaItems == null || activity.mediaItems.isEmpty()) {
                    CommonUtils.showToastResId(R.string.select_musics_empty, activity);
                    return;
                }
                // The copy keeps the queued task's list fixed even if the adapter's selection
                // changes afterwards.
                List newCopy = new ArrayList(activity.adapter.selected);
                if (newCopy.isEmpty()) {
                    CommonUtils.showToastResId(R.string.select_playlist_empty, activity);
                } else {
                    TaskExecutor.execute(new ActionRunnable(10, activity, newCopy));
                }
        }
    }
}
