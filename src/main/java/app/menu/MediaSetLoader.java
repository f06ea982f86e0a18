/*
 * Loads data for a MediaSetMenu's mediaSet and posts the result through MultiTargetHandler.post2.
 * Types 0, 1 and 2 run the same e_2.d0 query and differ only in the PlaybackTask code (2, 3 or 4)
 * that receives the list. Any other type reads a count inside a database transaction and posts a
 * q_2 carrying it instead.
 */
package app.menu;

import androidx.viewpager2.widget.q_2;

import com.prisario.mediaplayer.entity.MediaSet;

import app.playback3.PlaybackTask;

import app.media.db.MediaDbManager;

import app.util2.MultiTargetHandler;

import video.MediaSetMenu;

import java.util.List;

public final class MediaSetLoader implements Runnable {
    public final int type;
    public final MediaSetMenu presenter;

    public MediaSetLoader(MediaSetMenu mediaSetMenu, int type) {
        this.type = type;
        this.presenter = mediaSetMenu;
    }

    @Override
    public final void run() {
        int count;
        MediaSetMenu mediaSetMenu = this.presenter;
        switch (this.type) {
            case 0:
                List loadMediaSetItems = com.bumptech.glide.e_2.d0(0, mediaSetMenu.mediaSet, true);
                MultiTargetHandler.getInstance().post2(new PlaybackTask(2, this, loadMediaSetItems));
                return;
            case 1:
                List loadMediaSetItems2 = com.bumptech.glide.e_2.d0(0, mediaSetMenu.mediaSet, true);
                MultiTargetHandler.getInstance().post2(new PlaybackTask(3, this, loadMediaSetItems2));
                return;
            case 2:
                List loadMediaSetItems3 = com.bumptech.glide.e_2.d0(0, mediaSetMenu.mediaSet, true);
                MultiTargetHandler.getInstance().post2(new PlaybackTask(4, this, loadMediaSetItems3));
                return;
            default:
                MediaSet mediaSet = mediaSetMenu.mediaSet;
                // The query class is fully qualified because it shares this class's simple name. A
                // null target from the transaction becomes a count of 0, so the posted task always
                // receives a number.
                Integer num = (Integer) MediaDbManager.getInstance().runInTransaction(new app.media.query.MediaSetLoader(0, mediaSet)).target;
                if (num != null) {
                    count = num.intValue();
                } else {
                    count = 0;
                }
                MultiTargetHandler.getInstance().post2(new q_2(count, 5, this));
                return;
        }
    }
}
