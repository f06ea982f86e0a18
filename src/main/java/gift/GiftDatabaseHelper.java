/*
 * SQLiteOpenHelper opens hide_media.db at schema version 1, and the file's location comes from the
 * context's getDatabasePath. The framework calls onCreate only when the file has no schema yet,
 * and that call builds hide_media_tbl. While the version passed to super stays 1, onUpgrade is
 * never reached.
 */
package gift;

import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for a database kept outside the app's own database folder (the context decides
 * where). Kind 3 is the hidden-media database: hide_media_tbl holds the songs and videos the user
 * hid, one row per item with the columns of mediatbl plus source_path, the item's original path.
 */
public final class GiftDatabaseHelper extends SQLiteOpenHelper {
    /**
     * This is only the file name; the context passed to the constructor turns it into a full path.
     */
    public static final String HIDE_DATABASE_NAME = "hide_media.db";
    public final int kind;

    public GiftDatabaseHelper(ContextWrapper context, int kind) {
        // A null cursor factory gives the default cursors. Version 1 means onCreate runs for a new
        // file, and onUpgrade runs only if a higher version is passed here later.
        super(context, HIDE_DATABASE_NAME, null, 1);
        this.kind = kind;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // "if not exists" makes a repeat call on an existing table harmless. Because path is
        // unique, a second row with an existing path violates the constraint. Under SQLite's type
        // rules, columns declared long get NUMERIC affinity and the float column gets REAL
        // affinity.
        database.execSQL("create table if not exists hide_media_tbl ("
                + "_id integer primary key,"
                + "o_id integer not null default 0 ,"
                + "title text not null ,"
                + "duration int not null ,"
                + "size long ,"
                + "path text unique not null ,"
                + "source_path text ,"
                + "date long ,"
                + "album_id integer ,"
                + "album text ,"
                + "artist text ,"
                + "genres text default 'Unknow' ,"
                + "folder_path text ,"
                + "play_time integer default 0,"
                + "album_pic text,"
                + "year integer,"
                + "ringtone integer default 0,"
                + "count integer default 0,"
                + "type integer default 0,"
                + "lrc text,"
                + "lrc_offset integer default 0,"
                + "lrc_position integer default 0,"
                + "lrc_margin integer default 0,"
                + "show integer default 1,"
                + "state_time integer default 0,"
                + "track integer default -1,"
                + "width integer default 0,"
                + "height integer default 0,"
                + "start_time integer default 0,"
                + "audio_sync_offset float default 0.0,"
                + "audio_track_index integer default -100,"
                + "decode_type long default -1 ,"
                + "media_from integer default 0"
                + ")");
    }

    /**
     * This is empty because with only version 1 there is no older schema to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
