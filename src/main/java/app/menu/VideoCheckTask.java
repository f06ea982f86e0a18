/*
 * Runnable for a MediaSetMenu with two modes. Mode 0 checks whether a query on the menu's own
 * mediaSet finds anything and, if it does, posts a DeferredTask with code 18 that carries this
 * task. Any other mode takes the first entry of a query on MediaSet -2, gathers its folder items
 * and posts them with code 29. Empty results end in a toast on the owner's activity instead.
 */
package app.menu;

import android.support.v4.media.g_2;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import app.dialog.DeferredTask;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.util2.MultiTargetHandler;
import com.bumptech.glide.e_2;
import video.MediaSetMenu;

import java.util.List;

public final class VideoCheckTask implements Runnable {
    public final MediaSetMenu owner;
    public final int mode;

    public VideoCheckTask(MediaSetMenu menu, int type) {
        this.mode = type;
        this.owner = menu;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Only emptiness is checked here; the list itself is not passed on.
                List lastPlayed = e_2.d0(1, this.owner.mediaSet, false);
                if (lastPlayed.isEmpty()) {
                    CommonUtils.showToastResId(R.string.no_video_file_tips_main, this.owner.activity);
                    return;
                } else {
                    MultiTargetHandler.getInstance().post2(new DeferredTask(this, 18));
                    return;
                }
            default:
                List videos = e_2.d0(1, new MediaSet(-2), true);
                if (videos.isEmpty()) {
                    CommonUtils.showToastResId(R.string.none_last_play_video, this.owner.activity);
                    return;
                }
                MediaItem mediaItem = (MediaItem) videos.get(0);
                MultiTargetHandler.getInstance().post2(new g_2(this, 29, AppUtils.getFolderItems(mediaItem), mediaItem));
                return;
        }
    }
}
