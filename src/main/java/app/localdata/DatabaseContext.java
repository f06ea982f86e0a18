/*
 * Context wrapper that puts SQLite databases under a given directory. getDatabasePath resolves the
 * name against that directory and first calls FileUtils.createFile on the absolute path. Both
 * openOrCreateDatabase overloads go through getDatabasePath, so code that opens databases through
 * this context uses files in that directory.
 */
package app.localdata;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import app.util2.FileUtils;

public final class DatabaseContext extends ContextWrapper {
    public final String directory;
    public final int mode;

    public DatabaseContext(Context context, String directory, int mode) {
        super(context);
        this.mode = mode;
        this.directory = directory;
    }

    @Override
    public final File getDatabasePath(String name) {
        // Both branches resolve the path identically, so mode does not change the result.
        switch (this.mode) {
            case 0: {
                String dir = this.directory;
                File file = new File(dir, name);
                String path = file.getAbsolutePath();
                FileUtils.createFile(path, false);
                return file;
            }
            default:
                String dir2 = this.directory;
                File file2 = new File(dir2, name);
                String path2 = file2.getAbsolutePath();
                FileUtils.createFile(path2, false);
                return file2;
        }
    }

    @Override
    public final SQLiteDatabase openOrCreateDatabase(String name, int i, SQLiteDatabase.CursorFactory cursorFactory) {

        // The mode and cursor factory are ignored; passing null opens the database with the
        // default cursor factory.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public final SQLiteDatabase openOrCreateDatabase(String name, int i, SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler databaseErrorHandler) {

        // The error handler is ignored as well, so this overload behaves exactly like the one
        // above.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
