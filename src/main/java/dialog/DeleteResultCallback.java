/*
 * Runs after media deletion. It shows a toast when at least one item was deleted, replaces the
 * playback queue with the list given at construction and has the player report its status. It then
 * updates the calling screen. Three activity types are recognised, and any other activity gets no
 * screen update.
 */
package dialog;

import android.app.Activity;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.video.VideoFolderEditActivity;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.thread.CommonUtils;

import java.util.List;

public final class DeleteResultCallback extends com.bumptech.glide.d_2 {

    public final Activity activity;
    public final List mediaList;

    public DeleteResultCallback(BActivity activity, List list) {
        this.activity = activity;
        this.mediaList = list;
    }

    @Override
    public final void E(int deleted, List uriList) {
        Activity mActivity = this.activity;
        // When nothing was deleted there is no toast, but the queue is still replaced.
        if (deleted > 0) {
            CommonUtils.showToastResId(R.string.delete_success, mActivity);
        }
        PlaybackController.getInstance().setQueue(this.mediaList);
        PlayerManager.getInstance().reportStatus();
        // Edit screens clear their selection, while the video player screen is finished instead.
        if (mActivity instanceof ActivityEdit) {
            ((ActivityEdit) mActivity).clearSelection();
        }
        else if (mActivity instanceof VideoPlayActivity) {
            mActivity.finish();
        }
        else if (mActivity instanceof VideoFolderEditActivity) {
            ((VideoFolderEditActivity) this.activity).clearSelection();
        }
    }

}
