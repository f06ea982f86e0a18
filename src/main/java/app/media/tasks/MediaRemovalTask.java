/*
 * Removes media or edits hidden folders in one transaction, with mode deciding what items holds.
 * Mode 0 takes MediaItem rows and removes them with their playlist and bookmark links. Any other
 * mode takes MediaSet entries and hides or unhides folder paths.
 */
package app.media.tasks;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import java.util.Iterator;
import java.util.List;

import app.media.db.DbTransaction;
import app.ui.misc.MusicLoader;

public final class MediaRemovalTask
        implements DbTransaction {

    /**
     * hideFolder means different things per mode: in mode 0, true forces real row deletion;
     * elsewhere it picks hiding over unhiding.
     */
    public MediaRemovalTask(int mode, List items, boolean hideFolder) {
        this.mode = mode;
        this.items = items;
        this.hideFolder = hideFolder;
    }

    @Override
    public Object execute2(SQLiteDatabase database) {
        int mode = this.mode;
        boolean hideFolder = this.hideFolder;
        List items = this.items;
        switch (mode) {
            default:
                Iterator iterator = items.iterator();

                while (iterator.hasNext()) {
                    MediaSet set = (MediaSet) iterator.next();
                    // Only id -6 is hidden and only id -17 unhidden, with set.name as the folder
                    // path. Other sets are skipped, and INSERT OR IGNORE makes hiding a path twice
                    // harmless.
                    if (hideFolder) {
                        if (set.mediaSetId == -6) {
                            database.execSQL("INSERT OR IGNORE INTO hide_folder (folder_path) values (?)", new String[]{set.name});
                            continue;
                        }
                    }
                    if (!hideFolder) {
                        if (set.mediaSetId == -17) {
                            database.execSQL("DELETE FROM hide_folder WHERE folder_path = ?", new String[]{set.name});
                            continue;
                        }
                    }
                }

                return null;
            case 0:
                for (MediaItem item : (List<MediaItem>) items) {
                    String sql;
                    // This branch runs unless hideFolder is set or the title is a valid path. It
                    // writes show 4 and the current time, and an item with playCount 1 also gets
                    // media_from 0.
                    if (!hideFolder && !MusicLoader.isValidPath(item.title)) {
                        // Mark the item as removed instead of deleting its row
                        if (item.playCount == 1) {
                            sql = "UPDATE mediatbl SET show = 4, state_time = " + System.currentTimeMillis() + ", media_from = 0 WHERE _id = " + item.mediaId;
                        } else {
                            sql = "UPDATE mediatbl SET show = 4, state_time = " + System.currentTimeMillis() + " WHERE _id = " + item.mediaId;
                        }

                        database.execSQL(sql);
                    } else {
                        database.execSQL("DELETE FROM mediatbl WHERE _id = ? and path = ? ", new String[]{String.valueOf(item.mediaId), item.title});
                    }

                    // Links are removed for every item, whether its row was deleted or kept.
                    sql = "DELETE FROM playlist_map WHERE m_id = " + item.mediaId;
                    database.execSQL(sql);
                    sql = "DELETE FROM bookmark WHERE m_id = " + item.mediaId;
                    database.execSQL(sql);
                }

                return Boolean.valueOf(true);
        }
    }

    @Override
    public boolean useTransaction() {
        return true;
    }

    public final int mode;
    public final List items;
    public final boolean hideFolder;
}
