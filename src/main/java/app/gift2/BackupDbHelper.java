package app.gift2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.localdata.DatabaseContext;

/**
 * Opens a playlist backup file (backup_&lt;millis&gt;.db in the backup folder): one table,
 * music_playlist, with one row per playlist song (playlist name, song path, playlist picture).
 * Backup writes it (BaseSingleDbQuery.backupDatabase); recovery reads it (TaskRunnable).
 */
public final class BackupDbHelper extends SQLiteOpenHelper {

    public BackupDbHelper(DatabaseContext context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists music_playlist (_id integer primary key autoincrement, name text, path text, album_pic text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
