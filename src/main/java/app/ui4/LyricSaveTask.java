/*
 * Finishes a lyric save for the network lyric search screen, which it reaches through the owner's
 * target. On success it passes the media item and lyric text to CommonUtils.renameMediaItem. It
 * then sets an OK result if the activity asked for one and finishes the screen. On failure it
 * shows a toast and leaves the screen open.
 */
package app.ui4;

import android.app.Activity;
import android.content.Intent;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.ActivityLrcNetSearch;

import app.thread.CommonUtils;
import app.ui.misc.ActionRunnable;

public final class LyricSaveTask implements Runnable {
    public final ActionRunnable owner;
    public final boolean saved;
    public final MediaItem item;
    public final String lyricText;


    public LyricSaveTask(final ActionRunnable owner, final boolean saved, final MediaItem item, final String lyricText) {
        this.owner = owner;
        this.saved = saved;
        this.item = item;
        this.lyricText = lyricText;
    }

    @Override
    public final void run() {
        final ActivityLrcNetSearch activityLrcNetSearch = (ActivityLrcNetSearch) this.owner.target;
        if (saved) {
            CommonUtils.renameMediaItem(this.item, this.lyricText);
            // The result is set only when returnResult is true; otherwise the screen closes
            // without setting one.
            if (activityLrcNetSearch.returnResult) {
                activityLrcNetSearch.setResult(Activity.RESULT_OK, new Intent());
            }
            activityLrcNetSearch.finish();
        } else {
            CommonUtils.showToastResId(R.string.save_lyric_failed, activityLrcNetSearch);
        }
    }
}
