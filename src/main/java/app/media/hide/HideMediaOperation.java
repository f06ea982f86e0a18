/*
 * Runs one write against hide_media_tbl, chosen by kind. Kind 0 deletes the row that matches the
 * item's mediaId and the path stored from its title. Any other kind rewrites the row with that _id
 * from the item's fields. execute2 routes both kinds to run, and useTransaction reports false.
 */
package app.media.hide;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;

import app.media.db.DbTransaction;

public final class HideMediaOperation implements DbTransaction {
    /**
     * 0 selects delete; every other value selects update.
     */
    public final int kind;
    public final MediaItem item;

    public HideMediaOperation(int kind, MediaItem item) {
        this.kind = kind;
        this.item = item;
    }

    public final Boolean run(SQLiteDatabase database) {
        int type = kind;
        MediaItem mediaItem = this.item;
        switch (type) {
            case 0:
                // The path column is matched against mediaItem.title, the same field that the
                // update branch writes into path.
                database.execSQL("DELETE FROM hide_media_tbl WHERE _id = ?  and path = ? ",
                        new String[]{String.valueOf(mediaItem.mediaId), mediaItem.title});
                return Boolean.TRUE;
            default: {
                // Column names do not follow field names, so keep the mapping exactly as written:
                // for example, duration takes bucketId, path takes title and source_path takes
                // path.
                ContentValues values = new ContentValues();
                values.put("o_id", Integer.valueOf(mediaItem.trackNumber));
                values.put("title", mediaItem.displayName);
                values.put("duration", Integer.valueOf(mediaItem.bucketId));
                values.put("size", Long.valueOf(mediaItem.fileSize));
                values.put("date", Long.valueOf(mediaItem.modifiedTime));
                values.put("path", mediaItem.title);
                values.put("album_id", Long.valueOf(mediaItem.addedTime));
                values.put("album", mediaItem.album);
                values.put("artist", mediaItem.artist);
                values.put("genres", mediaItem.genre);
                values.put("source_path", mediaItem.path);
                // folder_path is the parent directory of the title path: "/a/b/c.mp4" gives
                // "/a/b", and a bare name with no parent gives null.
                values.put("folder_path", new File(mediaItem.title).getParent());
                values.put("year", Integer.valueOf(mediaItem.rotation));
                // The boolean is stored as an integer 1 or 0.
                values.put("ringtone", Integer.valueOf(mediaItem.hasCover ? 1 : 0));
                values.put("type", Integer.valueOf(mediaItem.mediaType));
                values.put("track", Integer.valueOf(mediaItem.orderIndex));
                values.put("width", Integer.valueOf(mediaItem.channels));
                values.put("height", Integer.valueOf(mediaItem.sampleRate));
                values.put("play_time", Long.valueOf(mediaItem.duration));
                values.put("start_time", Integer.valueOf(mediaItem.bitsPerSample));
                values.put("lrc", mediaItem.lyricPath);
                values.put("lrc_offset", Integer.valueOf(mediaItem.videoWidth));
                values.put("lrc_position", Integer.valueOf(mediaItem.year));
                values.put("lrc_margin", Integer.valueOf(mediaItem.videoHeight));
                values.put("show", Integer.valueOf(mediaItem.mode));
                values.put("audio_sync_offset", Float.valueOf(mediaItem.volume));
                values.put("audio_track_index", Integer.valueOf(mediaItem.rank));
                values.put("decode_type", Long.valueOf(mediaItem.sortValue));
                // Conflict mode 5 is SQLiteDatabase.CONFLICT_REPLACE. This is an update only, so
                // when no row has this _id nothing is inserted, and TRUE is returned either way.
                database.updateWithOnConflict("hide_media_tbl", values, "_id = ?",
                        new String[]{String.valueOf(mediaItem.mediaId)}, 5);
                return Boolean.TRUE;
            }
        }
    }

    @Override
    public final Object execute2(SQLiteDatabase database) {
        // Both branches call run, which does its own switch on kind.
        switch (kind) {
            case 0:
                return run(database);
            default:
                return run(database);
        }
    }

    @Override
    public final boolean useTransaction() {
        return false;
    }
}
