package app.play;

import android.database.sqlite.SQLiteDatabase;

import app.media.db.DbTransaction;

/**
 * Flips whether a scan folder is hidden from the library: a hidden folder (hidden true) is taken
 * out of hide_folder, any other is added to it. The result is TRUE once the table was changed.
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
        if (hidden) {
            return db.delete("hide_folder", "folder_path = ?", new String[]{folderPath}) > 0;
        }
        db.execSQL("INSERT OR IGNORE INTO hide_folder (folder_path) values (?)", new String[]{folderPath});
        return Boolean.TRUE;
    }

    @Override
    public boolean useTransaction() {
        return false;
    }
}
