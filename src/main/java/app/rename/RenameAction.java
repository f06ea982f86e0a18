package app.rename;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import app.media.db.DbTransaction;

/**
 * Library update after a file was renamed or moved: kind 0 points the mediatbl rows of oldPath at
 * newPath and its folder. Returns Boolean.TRUE when a row was changed.
 */
public final class RenameAction implements DbTransaction {
    public final String oldPath;
    public final String newPath;
    public final int kind;

    public RenameAction(String oldPath, String newPath, int kind) {
        this.oldPath = oldPath;
        this.newPath = newPath;
        this.kind = kind;
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("path", newPath);
        values.put("folder_path", new File(newPath).getParent());
        int rows = db.update("mediatbl", values, "path = ?", new String[]{oldPath});
        return rows > 0;
    }

    @Override
    public boolean useTransaction() {
        return false;
    }
}
