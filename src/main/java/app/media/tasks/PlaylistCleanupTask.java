/*
 * Removes entries chosen by mode inside a database transaction. Mode 0 deletes user playlists with
 * their item links and sort preferences. Mode 1 sets a show value on MediaItem rows and drops them
 * from all playlists. Any other mode deletes watch entries by URL, so items must hold MediaSet,
 * MediaItem or WatchItem to match the mode.
 */
package app.media.tasks;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.video.entity.WatchItem;

import java.util.Iterator;
import java.util.List;

import app.media.db.DbTransaction;
import app.prefs.PreferenceEditor;
import app.ui.misc.PreferenceHelper;
import app.util4.CommonUtils;

public final class PlaylistCleanupTask
        implements DbTransaction {

    public PlaylistCleanupTask(List items, int mode) {
        this.mode = mode;
        this.items = items;
    }

    /**
     * Runs for mode 0 and for every mode except 1, and returns true either way.
     */
    public final Boolean removeWatchOrPlaylistEntries(SQLiteDatabase database) {
        int mode = this.mode;
        List mediaList = this.items;

        if (mode != 0) {
            for (Object item : mediaList) {
                database.delete("watchtb", "url = ?", new String[]{((WatchItem) item).url});
            }
        } else {
            // One args array is reused for each playlist, since each delete reads it at call time.
            String[] args = new String[1];

            for (Object obj : mediaList) {
                int mediaSetId = ((MediaSet) obj).mediaSetId;

                // Built-in playlists (ids 1 and 3) are never deleted
                if (mediaSetId > 0 && mediaSetId != 1 && mediaSetId != 3) {
                    String mediaSetIdStr = String.valueOf(mediaSetId);
                    args[0] = mediaSetIdStr;

                    database.delete("playlist", "_id = ?", args);
                    database.delete("playlist_map", "p_id = ?", args);

                    PreferenceEditor prefs = PreferenceHelper.getInstance();
                    // Removes pref_sort_style followed by the id (e.g. pref_sort_style7 for
                    // playlist 7), together with a key built from pref_sort_reverse and the id.
                    String key = "pref_sort_style" + mediaSetId;

                    prefs.removeKeys(null, key, android.support.v4.media.b_2.f("pref_sort_reverse", mediaSetId));
                }
            }
        }

        return true;
    }

    @Override
    public Object execute2(SQLiteDatabase database) {
        switch (this.mode) {
            default:
                return this.removeWatchOrPlaylistEntries(database);
            case 1:
                Iterator iterator = this.items.iterator();

                while (iterator.hasNext()) {
                    MediaItem item = (MediaItem) iterator.next();
                    // The show value comes from each item's mode field, and state_time records the
                    // current time.
                    String sql = "UPDATE mediatbl SET show = ";
                    StringBuilder builder = new StringBuilder();
                    builder.append(sql);
                    int value = item.mode;
                    builder.append(value);
                    sql = ", state_time = ";
                    builder.append(sql);
                    long time = System.currentTimeMillis();
                    builder.append(time);
                    sql = " WHERE _id = ";
                    builder.append(sql);
                    value = item.mediaId;
                    builder.append(value);
                    sql = builder.toString();
                    database.execSQL(sql);
                    sql = "DELETE FROM playlist_map WHERE m_id = ";
                    StringBuilder deleteBuilder = new StringBuilder();
                    deleteBuilder.append(sql);
                    value = item.mediaId;
                    deleteBuilder.append(value);
                    sql = deleteBuilder.toString();
                    database.execSQL(sql);
                }

                break;
            case 0:
                return this.removeWatchOrPlaylistEntries(database);
        }

        // Mode 1 returns null, while every other mode returns true.
        return null;
    }

    @Override
    public boolean useTransaction() {
        int mode = this.mode;
        // Modes 0 and 1 always ask for a transaction; other modes ask only with more than one
        // item, so deleting one watch entry runs alone.
        if (mode != 0 && mode != 1) {
            if (CommonUtils.sizeOf(this.items) <= 1) {
                return false;
            }
        }

        return true;
    }

    public final int mode;
    public final List items;
}
