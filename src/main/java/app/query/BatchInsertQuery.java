package app.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.localdata.PlaylistEntry;
import app.media.db.DbTransaction;
import app.util2.AppUtils;

/**
 * Inserts playlist entries (song id, playlist id) into playlist_map in one transaction, each one
 * sorted after the rows already there. Returns Boolean true once all are written.
 */
public final class BatchInsertQuery implements DbTransaction {

    public final ArrayList<PlaylistEntry> entries;
    public final int mode;

    public BatchInsertQuery(ArrayList<PlaylistEntry> entries, int mode) {
        this.entries = entries;
        this.mode = mode;
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        Cursor cursor = null;
        int maxSort = 1;
        try {
            cursor = db.rawQuery("select max(sort) from playlist_map", null);
            if (cursor != null && cursor.moveToNext()) {
                maxSort = cursor.getInt(0);
            }
        } finally {
            AppUtils.closeCursor(cursor);
        }
        for (PlaylistEntry entry : entries) {
            maxSort++;
            db.execSQL("insert into playlist_map (m_id, p_id, sort) values (?,?,?)", new String[]{String.valueOf(entry.mediaId), String.valueOf(entry.playlistId), String.valueOf(maxSort)});
        }
        return Boolean.TRUE;
    }

    @Override
    public boolean useTransaction() {
        return true;
    }
}
