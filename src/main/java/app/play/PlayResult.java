package app.play;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media.db.DbTransaction;

/**
 * Flips whether a video scan folder is hidden from the list: a hidden folder (hidden true, all its
 * rows show = 0, the "pinned" scan-list folder) gets its rows shown again, any other gets them
 * hidden. The result is TRUE once a row was changed.
 */
public final class PlayResult implements DbTransaction {
    public final boolean hidden;
    public final String folderPath;

    public PlayResult(boolean hidden, String folderPath) {
        this.hidden = hidden;
        this.folderPath = folderPath;
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("show", hidden ? 1 : 0);
        return db.update("mediatbl", values, "type = 1 and show = ? and folder_path = ?", new String[]{hidden ? "0" : "1", folderPath}) > 0;
    }

    @Override
    public boolean useTransaction() {
        return false;
    }
}
