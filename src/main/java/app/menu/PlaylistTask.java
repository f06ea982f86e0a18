/*
 * Background job launched from MediaMenu. Mode 0 backs up the database through BaseSingleDbQuery
 * and toasts success or failure. Any other mode removes empty playlists and reports the result.
 * Both branches reach the user only through toasts on the owner's activity.
 */
package app.menu;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;

import app.common.BaseSingleDbQuery;
import app.playback2.PlayerManager;
import app.thread.CommonUtils;
import com.bumptech.glide.e_2;

import java.util.Iterator;
import java.util.List;

public final class PlaylistTask implements Runnable {
    public final MediaMenu owner;
    public final int mode;

    public PlaylistTask(MediaMenu menu, int type) {
        this.mode = type;
        this.owner = menu;
    }

    @Override
    public final void run() {
        // Starts as success (1); the backup branch drops it to 0 when a backup is already running
        // or backupDatabase returns false.
        int message = 1;
        switch (this.mode) {
            default:
                List playlist = e_2.e0(0, false, false);
                Iterator iterator = playlist.iterator();
                while (iterator.hasNext()) {
                    MediaSet next = (MediaSet) iterator.next();
                    // keep only empty sets other than id 1
                    if (next.mediaSetId == 1 || next.musicCount > 0) {
                        iterator.remove();
                    }
                }
                // Example: sets with id 1 (empty), id 3 (empty) and id 4 (five tracks) leave only
                // id 3 to delete. If nothing survives, the failure toast is shown and no deletion
                // or status report happens.
                if (!playlist.isEmpty()) {
                    e_2.v(playlist);
                    CommonUtils.showToastResId(R.string.delete_success, this.owner.activity);
                    PlayerManager.getInstance().reportStatus();
                    return;
                }
                CommonUtils.showToastResId(R.string.list_delete_empty_failed, this.owner.activity);
                return;
            case 0:
                if (!BaseSingleDbQuery.backupInProgress) {
                    int message2 = MediaMenu.NONE;
                    if (!BaseSingleDbQuery.backupDatabase(this.owner.activity.getApplicationContext())) {
                        message = 0;
                    }
                } else {
                    message = 0;
                }
                int message3 = MediaMenu.NONE;
                CommonUtils.showToastResId(message != 0 ? R.string.list_backup_succeed : R.string.list_backup_failed, this.owner.activity);
                return;
        }
    }
}
