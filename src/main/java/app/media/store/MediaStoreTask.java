/*
 * Saves one media item to disk, to the system MediaStore and to the app's own SQLite tables. As an
 * OutputStreamTarget, it opens a stream to a file at the item's title path. writeToMediaStore then
 * closes that stream and, on failure, deletes the file. On success it records the file size and
 * inserts or updates the matching MediaStore audio row, keeping the row id in trackNumber. As a
 * DbTransaction, type picks the database work: 0 writes a full row into hide_media_tbl, and any
 * other value updates playback fields in mediatbl.
 */
package app.media.store;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.mediaplayer.entity.MediaItem;

import app.io.OutputStreamTarget;
import app.media.db.DbTransaction;
import app.playback2.PlaylistUtils;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util4.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class MediaStoreTask implements DbTransaction, OutputStreamTarget {
    /**
     * The item's title field holds the file path throughout this class, while displayName supplies
     * the title text.
     */
    public final MediaItem item;
    public final int type;

    @Override
    public final boolean useTransaction() {
        return false;
    }

    @Override
    public final OutputStream openOutput() throws FileNotFoundException {
        MediaItem mediaItem = this.item;
        // Creates the file at the title path first, then opens a FileOutputStream on it, which
        // starts the file empty.
        FileUtils.createFile(mediaItem.title, true);
        return new FileOutputStream(mediaItem.title);
    }

    @Override
    public final void writeToMediaStore(OutputStream outputStream, boolean success) {
        // The stream is closed first, so the file length read below includes everything written.
        CommonUtils.closeQuietly(outputStream);
        MediaItem musicItem = this.item;
        // On failure, the file written so far is removed and no MediaStore row is touched.
        if (!success) {
            FileUtils.deleteRecursive(new File(musicItem.title));
            return;
        }
        musicItem.fileSize = new File(musicItem.title).length();
        Context application = ActivityLifecycleTracker.getInstance().getApplication();
        int initialIndex = PlaylistUtils.INITIAL_INDEX;
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", musicItem.displayName);
        contentValues.put("_display_name", new File(musicItem.title).getName());
        contentValues.put("mime_type", "audio/mpeg");
        contentValues.put("_data", musicItem.title);
        contentValues.put("_size", Long.valueOf(musicItem.fileSize));
        // Columns take item fields as they stand: duration comes from bucketId, album_id from
        // addedTime and date_modified from modifiedTime.
        contentValues.put("duration", Integer.valueOf(musicItem.bucketId));
        contentValues.put("album", musicItem.album);
        contentValues.put("album_id", Long.valueOf(musicItem.addedTime));
        contentValues.put("artist", musicItem.artist);
        contentValues.put("date_modified", Long.valueOf(musicItem.modifiedTime));
        contentValues.put("is_music", Boolean.TRUE);
        Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = application.getContentResolver();
        Cursor cursor = null;
        try {
            // Looks up an existing audio row with the same _data path, so saving again updates
            // that row instead of adding a second one.
            cursor = contentResolver.query(mediaUri, new String[]{"_id"}, "_data=?", new String[]{musicItem.title}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                contentResolver.update(mediaUri, contentValues, "_id=?", new String[]{String.valueOf(id)});
                // Both branches store the MediaStore row id in trackNumber, and the type 0
                // database row later writes it as o_id.
                musicItem.trackNumber = id;
            } else {
                Uri insert = contentResolver.insert(mediaUri, contentValues);
                if (insert != null) {
                    // If insert returns null, trackNumber keeps its previous value.
                    musicItem.trackNumber = (int) ContentUris.parseId(insert);
                }
            }
        } catch (Exception e) {
            LogUtil.error("MusicUtil", e);
        } finally {
            AppUtils.closeCursor(cursor);
        }
    }

    public MediaStoreTask(int type, MediaItem mediaItem) {
        this.type = type;
        this.item = mediaItem;
    }

    /**
     * Runs the database work chosen by type and returns Boolean.TRUE on both paths, whatever the
     * insert or update changed.
     */
    public final Boolean saveToDatabase(SQLiteDatabase database) {
        switch (this.type) {
            case 0: {
                MediaItem musicItem = this.item;
                ContentValues contentValues = new ContentValues();
                // The row's _id is the item's mediaId, and o_id takes trackNumber, so running
                // writeToMediaStore first links this row to the MediaStore id.
                contentValues.put("_id", Integer.valueOf(musicItem.mediaId));
                contentValues.put("o_id", Integer.valueOf(musicItem.trackNumber));
                contentValues.put("title", musicItem.displayName);
                contentValues.put("duration", Integer.valueOf(musicItem.bucketId));
                contentValues.put("size", Long.valueOf(musicItem.fileSize));
                contentValues.put("date", Long.valueOf(musicItem.modifiedTime));
                contentValues.put("path", musicItem.title);
                contentValues.put("album_id", Long.valueOf(musicItem.addedTime));
                contentValues.put("album", musicItem.album);
                contentValues.put("artist", musicItem.artist);
                contentValues.put("genres", musicItem.genre);
                contentValues.put("source_path", musicItem.path);
                contentValues.put("folder_path", new File(musicItem.title).getParent());
                contentValues.put("year", Integer.valueOf(musicItem.rotation));
                contentValues.put("ringtone", Integer.valueOf(musicItem.hasCover ? 1 : 0));
                contentValues.put("type", Integer.valueOf(musicItem.mediaType));
                contentValues.put("track", Integer.valueOf(musicItem.orderIndex));
                contentValues.put("width", Integer.valueOf(musicItem.channels));
                contentValues.put("height", Integer.valueOf(musicItem.sampleRate));
                contentValues.put("play_time", Long.valueOf(musicItem.duration));
                contentValues.put("start_time", Integer.valueOf(musicItem.bitsPerSample));
                contentValues.put("lrc", musicItem.lyricPath);
                contentValues.put("lrc_offset", Integer.valueOf(musicItem.videoWidth));
                contentValues.put("lrc_position", Integer.valueOf(musicItem.year));
                contentValues.put("lrc_margin", Integer.valueOf(musicItem.videoHeight));
                contentValues.put("show", Integer.valueOf(musicItem.mode));
                contentValues.put("audio_sync_offset", Float.valueOf(musicItem.volume));
                contentValues.put("audio_track_index", Integer.valueOf(musicItem.rank));
                contentValues.put("decode_type", Long.valueOf(musicItem.sortValue));
                contentValues.put("media_from", Integer.valueOf(musicItem.playCount));
                // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so an existing row that
                // clashes on a unique key such as _id is replaced by this one.
                database.insertWithOnConflict("hide_media_tbl", null, contentValues, 5);
                return Boolean.TRUE;
            }
            default: {
                MediaItem musicItem = this.item;
                ContentValues contentValues = new ContentValues();
                // play_time is always written. The next three columns are written only when their
                // value is above zero, so bucketId 0 leaves the stored duration unchanged.
                contentValues.put("play_time", Long.valueOf(musicItem.duration));
                if (musicItem.bucketId > 0) {
                    contentValues.put("duration", Integer.valueOf(musicItem.bucketId));
                }
                if (musicItem.channels > 0) {
                    contentValues.put("width", Integer.valueOf(musicItem.channels));
                }
                if (musicItem.sampleRate > 0) {
                    contentValues.put("height", Integer.valueOf(musicItem.sampleRate));
                }
                // For items where isVideo() is true, the title column is reset to the name
                // FileUtils.getFileName gives for the path, but only when displayName differs from
                // that name.
                if (musicItem.isVideo() && !musicItem.displayName.equals(FileUtils.getFileName(musicItem.title, false))) {
                    contentValues.put("title", FileUtils.getFileName(musicItem.title, false));
                }
                // Only the mediatbl row whose _id equals mediaId changes; when no row matches,
                // nothing is updated but TRUE is still returned.
                database.update("mediatbl", contentValues, "_id = ?", new String[]{String.valueOf(musicItem.mediaId)});
                return Boolean.TRUE;
            }
        }
    }

    @Override
    public final Object execute2(SQLiteDatabase database) {
        switch (this.type) {
            case 0:
                return saveToDatabase(database);
            default:
                return saveToDatabase(database);
        }
    }
}
