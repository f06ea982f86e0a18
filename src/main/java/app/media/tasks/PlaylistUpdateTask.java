/*
 * Edits playlist order and membership, chosen by mode. Modes 1 and 2 insert items, mode 0 removes
 * items or resets counters, mode 3 writes playlist sort values, and every other mode renumbers
 * items within playlistId. execute2 sends each mode to updateItemValues or insertNewItems, and
 * useTransaction always returns true. Where rows are read for playlists 1 or 3, mode 0 removal and
 * mode 1 insertion treat both playlists as one.
 */
package app.media.tasks;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.media.db.DbTransaction;
import app.prefs.PreferenceEditor;
import app.ui.misc.PreferenceHelper;
import app.util2.AppUtils;

public final class PlaylistUpdateTask
        implements DbTransaction {

    /**
     * mode decides what items holds: MediaSet for mode 3, MediaItem for the others.
     */
    public PlaylistUpdateTask(int playlistId, int mode, List items) {
        this.mode = mode;
        this.playlistId = playlistId;
        this.items = items;
    }

    /**
     * Always returns true. Mode 3 writes playlist sort values; mode 0 clears play_time or count,
     * or deletes playlist rows, depending on playlistId; any other mode renumbers sort in list
     * order.
     */
    public final Boolean updateItemValues(SQLiteDatabase database) {
        int mode = this.mode;
        List items = this.items;
        ContentValues values = null;
        if (mode != 3) {
            String selection;
            if (mode == 0) {
                // -2 resets play_time and -11 resets count to 0 for each item; neither deletes a
                // row.
                if (this.playlistId == -2) {
                    ContentValues mediaValues = new ContentValues();
                    mediaValues.put("play_time", Integer.valueOf(0));

                    for (Object obj : items) {
                        String whereClause = "_id = " + ((MediaItem) obj).mediaId;

                        database.update("mediatbl", mediaValues, whereClause, null);
                    }

                } else if (this.playlistId == -11) {
                    ContentValues mediaValues = new ContentValues();
                    mediaValues.put("count", Integer.valueOf(0));

                    for (Object obj : items) {
                        String whereClause = "_id = " + ((MediaItem) obj).mediaId;

                        database.update("mediatbl", mediaValues, whereClause, null);
                    }

                } else {
                    int playlistId = this.playlistId;

                    // Deletion runs only for positive ids and for -9 and -12; other ids leave the
                    // items untouched.
                    if ((playlistId > 0 || playlistId == -9 || playlistId == -12)) {
                        Cursor cursor = null;
                        try {
                            selection = "select _id, m_id from playlist_map where p_id = " + this.playlistId;
                            playlistId = this.playlistId;
                            String query = (playlistId == 1 || playlistId == 3) ? "select _id, m_id from playlist_map where p_id = 1 or p_id = 3" : selection;
                            cursor = database.rawQuery(query, null);

                            if (cursor != null) {
                                // Maps media id to its playlist_map row id
                                SparseIntArray positionMap = new SparseIntArray(cursor.getCount());

                                while (cursor.moveToNext()) {
                                    int rowId = cursor.getInt(0);
                                    int mediaId = cursor.getInt(1);
                                    // When a media id appears in several rows, the last row read
                                    // wins, so only that row is deleted.
                                    positionMap.put(mediaId, rowId);
                                }

                                for (Object obj : items) {
                                    MediaItem item = (MediaItem) obj;

                                    // A media id missing from the map yields 0, the SparseIntArray
                                    // default, so the delete targets _id 0.
                                    String[] args = {String.valueOf(positionMap.get(item.mediaId))};
                                    database.delete("playlist_map", "_id = ?", args);
                                }
                            }
                        } finally {
                            AppUtils.closeCursor(cursor);
                        }
                    }
                }
            } else {
                // index is always 1 and position grows by one per item, so three items get sort 1,
                // 2 and 3.
                int position = 0;
                Iterator iterator = items.iterator();

                while (true) {
                    int index = 1;
                    if (!iterator.hasNext()) {
                        break;
                    }

                    MediaItem item = (MediaItem) iterator.next();

                    values = new ContentValues();

                    int totalCount = 1;
                    values.put("sort", Integer.valueOf(index + position));

                    position += totalCount;

                    int sourceType = item.sourceType;
                    // A non-zero sourceType is taken as the playlist_map row _id; otherwise the
                    // row is matched by media id and playlistId.
                    if (sourceType != 0) {
                        String where = "_id = ?";
                        String whereValue = String.valueOf(sourceType);
                        database.update("playlist_map", values, where, new String[]{whereValue});
                    } else {
                        String where = "m_id = ? and p_id = ?";
                        String[] whereArgs = {String.valueOf(item.mediaId), String.valueOf(this.playlistId)};
                        database.update("playlist_map", values, where, whereArgs);
                    }

                    values.clear();
                }

            }

        } else {
            // Playlist 0 also resets the playlist sort preferences to default and not reversed,
            // writing each only when it differs.
            if (this.playlistId == 0) {
                PreferenceEditor prefs;
                if (!"default".equals(PreferenceHelper.getInstance().getString("pref_playlist_sort_style", "default"))) {
                    prefs = PreferenceHelper.getInstance();
                    String key = "pref_playlist_sort_style";
                    prefs.putString(key, "default");
                }
                if (PreferenceHelper.getInstance().getBoolean("pref_playlist_sort_reverse", false)) {
                    prefs = PreferenceHelper.getInstance();
                    String key = "pref_playlist_sort_reverse";
                    prefs.putBoolean(key, false);
                }
            }

            values = new ContentValues();
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                MediaSet set = (MediaSet) iterator.next();

                int mediaSetId = set.mediaSetId;

                // Only positive ids are written, with sort raised to at least 1, so sort 0 or -3
                // is stored as 1.
                if (mediaSetId > 0) {
                    int sortValue = set.sort;

                    int validSort = Math.max(1, sortValue);
                    values.put("sort", Integer.valueOf(validSort));

                    String where = "_id = ?";
                    String id = String.valueOf(mediaSetId);
                    database.update("playlist", values, where, new String[]{id});
                    values.clear();
                }
            }
        }

        return Boolean.valueOf(true);
    }

    /**
     * Inserts each item not yet in the playlist and returns how many inserts did not return -1. It
     * returns 0 when items is null or empty or playlistId is below 1. Mode 1 reads playlists 1 and
     * 3 together for membership; other modes read only playlistId.
     */
    public final Integer insertNewItems(SQLiteDatabase database) {
        int mode = this.mode;
        List items = this.items;
        int count = 0;
        ContentValues values = null;

        switch (mode) {
            case 1:
                int sort = 1;

                if (items != null && !items.isEmpty() && this.playlistId >= 1) {
                    HashSet<MediaItem> mediaSet = new HashSet<>();

                    int playlistId = this.playlistId;
                    String selection;
                    if (playlistId != 3 && playlistId != 1) {
                        selection = "select m_id from playlist_map  left join  mediatbl on mediatbl.[_id] = playlist_map.[m_id]  where p_id = " + this.playlistId;
                    } else {
                        selection = "select m_id from playlist_map  left join  mediatbl on mediatbl.[_id] = playlist_map.[m_id]  where p_id = 1 or p_id = 3";
                    }
                    // Members are read as MediaItem objects carrying only mediaId, so the contains
                    // check below depends on MediaItem's equals and hashCode.
                    Cursor cursor1 = database.rawQuery(selection, null);

                    mediaSet.clear();

                    if (cursor1 != null) {
                        while (cursor1.moveToNext()) {
                            MediaItem item = new MediaItem();

                            item.mediaId = cursor1.getInt(0);

                            mediaSet.add(item);
                        }

                        cursor1.close();
                    }

                    // New sort values continue from the highest sort in all of playlist_map, not
                    // just this playlist. Example: a maximum of 7 gives new items 8, 9 and so on.
                    Cursor cursor2 = database.rawQuery("select max(sort) from playlist_map", null);

                    if (cursor2 != null) {
                        if (cursor2.moveToNext()) {
                            sort = cursor2.getInt(0);
                            sort++;
                        }

                        cursor2.close();
                    }

                    values = new ContentValues();

                    for (Object obj : items) {
                        MediaItem item = (MediaItem) obj;

                        // Skip items already in the playlist
                        if (!mediaSet.contains(item)) {
                            int mediaId = item.mediaId;

                            values.put("m_id", Integer.valueOf(mediaId));

                            playlistId = this.playlistId;

                            values.put("p_id", Integer.valueOf(playlistId));

                            int nextSort = sort;

                            sort++;

                            values.put("sort", Integer.valueOf(nextSort));

                            // Only inserts that do not return -1 are counted, and values is
                            // cleared after each row so no column carries over.
                            long insertId = database.insertWithOnConflict("playlist_map", null, values, 5);

                            if (insertId != -1L) {
                                count++;
                            }

                            values.clear();
                        }
                    }

                    return Integer.valueOf(count);

                }

                return Integer.valueOf(0);


            default:
                int nextSortValue = 1;
                HashSet<MediaItem> mediaSet = null;

                // 默认：
                if (items != null && !items.isEmpty() && this.playlistId >= 1) {
                    mediaSet = new HashSet();

                    // Unlike mode 1, this reads members of playlistId alone, even for playlists 1
                    // and 3.
                    Cursor cursor1 = database.rawQuery("select m_id from playlist_map  left join  mediatbl on mediatbl.[_id] = playlist_map.[m_id]  where p_id = " + this.playlistId, null);

                    mediaSet.clear();

                    if (cursor1 != null) {
                        while (cursor1.moveToNext()) {
                            MediaItem item = new MediaItem();

                            item.mediaId = cursor1.getInt(0);

                            mediaSet.add(item);
                        }

                        cursor1.close();
                    }

                    Cursor cursor2 = database.rawQuery("select max(sort) from playlist_map", null);

                    if (cursor2 != null) {
                        if (cursor2.moveToNext()) {
                            nextSortValue = cursor2.getInt(0);
                            nextSortValue++;
                        }

                        cursor2.close();
                    }

                    values = new ContentValues();

                    for (Object obj : items) {
                        MediaItem item = (MediaItem) obj;

                        if (!mediaSet.contains(item)) {
                            int mediaId2 = item.mediaId;

                            values.put("m_id", Integer.valueOf(mediaId2));

                            int playlistId = this.playlistId;

                            values.put("p_id", Integer.valueOf(playlistId));

                            int nextSort = nextSortValue;

                            nextSortValue++;

                            values.put("sort", Integer.valueOf(nextSort));

                            long insertId = database.insertWithOnConflict("playlist_map", null, values, 5);

                            if (insertId != -1L) {
                                count++;
                            }

                            values.clear();
                        }
                    }

                    return Integer.valueOf(count);

                }
                else {
                    return Integer.valueOf(0);
                }
        }
    }


    /**
     * Compares playlistId with the number of items, without touching the database.
     */
    public final boolean hasPosition() {
        return this.playlistId < this.items.size();
    }

    @Override
    public Object execute2(SQLiteDatabase database) {
        switch (this.mode) {
            default:
            case 5:
            case 3:
                return this.updateItemValues(database);
            case 2:
                return this.insertNewItems(database);
            case 1:
                return this.insertNewItems(database);
            case 0:
                return this.updateItemValues(database);
        }
    }

    @Override
    public boolean useTransaction() {
        return true;
    }

    /**
     * Mode 5 with an empty list: updateItemValues renumbers nothing and returns true.
     */
    public PlaylistUpdateTask(int playlistId) {
        this.mode = 5;
        this.playlistId = playlistId;
        this.items = new ArrayList();
    }

    /**
     * Mode 6 leaves playlistId at 0, so items with sourceType 0 are matched with p_id 0 when
     * renumbered.
     */
    public PlaylistUpdateTask(ArrayList items) {
        this.mode = 6;
        this.items = items;
    }

    public final int mode;
    /**
     * Not final, so the list-only constructor can leave it at its default 0.
     */
    public int playlistId;
    public final List items;
}
