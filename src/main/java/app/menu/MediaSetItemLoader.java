/*
 * Resolves the album (type 0) or the artist (any other type) of a MediaMenu's target into a
 * MediaSet, and hands the result to a PlaybackTask that runs on the activity's UI thread.
 */
package app.menu;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import app.playback3.PlaybackTask;

public final class MediaSetItemLoader implements Runnable {
    public final int type;
    public final MediaMenu holder;

    public MediaSetItemLoader(MediaMenu mediaMenu, int type) {
        this.type = type;
        this.holder = mediaMenu;
    }

    @Override
    public final void run() {
        MediaMenu mediaMenu = this.holder;
        switch (this.type) {
            case 0:
                // Builds a query set with id -5 named after the target's album, and target must be
                // a MediaItem or the cast throws. The result of e_2.f0 goes to PlaybackTask code
                // 5; the artist branch uses id -4 and code 6.
                MediaSet mediaSet = new MediaSet(-5);
                mediaSet.name = ((MediaItem) mediaMenu.target).album;
                MediaSet mediaSetItem = com.bumptech.glide.e_2.f0(mediaSet);
                ((BaseActivity) mediaMenu.activity).runOnUiThread(new PlaybackTask(5, this, mediaSetItem));
                return;
            default:
                MediaSet mediaSet2 = new MediaSet(-4);
                mediaSet2.name = ((MediaItem) mediaMenu.target).artist;
                MediaSet mediaSetItem2 = com.bumptech.glide.e_2.f0(mediaSet2);
                ((BaseActivity) mediaMenu.activity).runOnUiThread(new PlaybackTask(6, this, mediaSetItem2));
                return;
        }
    }
}
