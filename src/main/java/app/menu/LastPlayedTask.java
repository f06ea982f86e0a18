/*
 * Runnable that acts for a VideoMenuDialog according to mode. Mode 0 fetches a video list and
 * hands it to a PlaybackTask. Any other mode takes the first entry of a query on MediaSet -2,
 * collects that item's folder items and posts both onward, or shows a toast when nothing is found.
 * Results leave run() only through MultiTargetHandler.post2.
 */
package app.menu;

import android.support.v4.media.g_2;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import app.dialog.VideoMenuDialog;
import app.playback3.PlaybackTask;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.util2.MultiTargetHandler;
import com.bumptech.glide.e_2;

import java.util.List;

public final class LastPlayedTask implements Runnable {

    public final int mode;
    public final VideoMenuDialog owner;

    public LastPlayedTask(VideoMenuDialog menu, int type) {
        this.mode = type;
        this.owner = menu;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default:
                // Any mode other than 0 lands here, e.g. 1 or -1.
                List videos = e_2.d0(1, new MediaSet(-2), true);
                if (videos.isEmpty()) {
                    CommonUtils.showToastResId(R.string.none_last_play_video, this.owner.activity);
                    return;
                }
                MediaItem mediaItem = (MediaItem) videos.get(0);
                MultiTargetHandler.getInstance().post2(new g_2(this, 28, AppUtils.getFolderItems(mediaItem), mediaItem));
                return;
            case 0:
                List videoList = e_2.g0(1, -6, false);
                MultiTargetHandler.getInstance().post2(new PlaybackTask(7, this, videoList));
                return;
        }
    }
}
