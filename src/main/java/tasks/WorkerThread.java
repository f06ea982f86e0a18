package tasks;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAddVideoToPlayList;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.ActivitySelectMedia;

import java.util.ArrayList;
import java.util.List;

import app.hidemedia.DispatchRunnable;
import app.playback2.PlayerManager;
import app.thread.CommonUtils;
import app.ui.PlaylistManager;
import app.video.ui.UiActionTask;

/**
 * Adds the media picked on a picker screen to that screen's playlist, off the main thread, while
 * the waiting dialog shows. Kind 1: the videos selected in ActivityAddVideoToPlayList (kept in
 * PlaylistManager), then DispatchRunnable 21 closes the dialog and the screen. Kind 2: the songs
 * and videos selected in ActivitySelectMedia, then UiActionTask 12 does the same.
 */
public final class WorkerThread extends Thread {
    public final BaseActivity activity;
    public final int kind;

    public WorkerThread(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                ActivityAddVideoToPlayList addActivity = (ActivityAddVideoToPlayList) activity;
                addToSet(addActivity.mediaSet, new ArrayList(PlaylistManager.getInstance().items));
                activity.runOnUiThread(new DispatchRunnable(this, 21));
                break;
            }
            case 2: {
                ActivitySelectMedia selectActivity = (ActivitySelectMedia) activity;
                List items = new ArrayList(selectActivity.selectedAudio);
                items.addAll(selectActivity.selectedVideo);
                addToSet(selectActivity.mediaSet, items);
                activity.runOnUiThread(new UiActionTask(this, 12));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Writes the items into the set and tells the user, as the other add-to-list paths do: a count
     * of 0 means every item was in the set already. Nothing selected gives the "empty" message.
     */
    private void addToSet(MediaSet mediaSet, List items) {
        if (items.isEmpty()) {
            CommonUtils.showToastResId(R.string.select_musics_empty, activity);
            return;
        }
        int count = e_2.M(mediaSet.mediaSetId, items);
        PlayerManager.reportStatus();
        if (count != 0) {
            CommonUtils.showToastResId(R.string.set_fav_tips, activity);
        } else if (((MediaItem) items.get(0)).isVideo()) {
            CommonUtils.showToastResId(R.string.list_contains_video, activity);
        } else {
            CommonUtils.showToastResId(R.string.list_contains_music, activity);
        }
    }
}
