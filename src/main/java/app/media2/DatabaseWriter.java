/*
 * Serves several roles over one shared list: as a DbTransaction it writes MediaItem or
 * DownloadFile rows to SQLite according to mode, as a KeyframeSource it treats the list as Lottie
 * keyframes, and as a registry it searches TranscoderEntry records for a conversion between two
 * classes. Every method casts elements without checking, so the list's element type must match the
 * role being used. For database work, execute2 hands the database to writeToDatabase, and
 * useTransaction reports whether that write wants a transaction.
 */
package app.media2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media.db.DbTransaction;
import app.util2.FileUtils;
import app.util4.CommonUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.video.entity.DownloadFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import transcode.TranscoderEntry;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

public final class DatabaseWriter implements KeyframeSource, DbTransaction {

    // 2 inserts media items, 3 updates media items, anything else inserts download files
    public final int mode;
    /**
     * Callers must supply MediaItem, DownloadFile, Keyframe or TranscoderEntry elements to match
     * the method they call, or the casts throw ClassCastException.
     */
    public final List items;

    /**
     * Writes one row per item through a single reused ContentValues and returns TRUE after the
     * loop; database exceptions propagate to the caller, and an empty list writes nothing yet
     * still returns TRUE.
     */
    public final Boolean writeToDatabase(SQLiteDatabase db) {

        ContentValues contentValues;
        switch (this.mode) {
            case 2:
                contentValues = new ContentValues();
                for (MediaItem item : (List<MediaItem>) items) {
                    contentValues.put("o_id", Integer.valueOf(item.trackNumber));
                    contentValues.put("title", item.displayName);
                    contentValues.put("duration", Integer.valueOf(item.bucketId));
                    contentValues.put("size", Long.valueOf(item.fileSize));
                    contentValues.put("date", Long.valueOf(item.modifiedTime));
                    contentValues.put("path", item.title);
                    contentValues.put("album_id", Long.valueOf(item.addedTime));
                    contentValues.put("album", item.album);
                    contentValues.put("artist", item.artist);
                    contentValues.put("genres", item.genre);
                    // Derived from the path value: a title of /a/b/song.mp3 stores /a/b, while a
                    // bare name with no separator gives null.
                    contentValues.put("folder_path", new File(item.title).getParent());
                    contentValues.put("year", Integer.valueOf(item.rotation));
                    contentValues.put("ringtone", Integer.valueOf(item.hasCover ? 1 : 0));
                    contentValues.put("type", Integer.valueOf(item.mediaType));
                    contentValues.put("track", Integer.valueOf(item.orderIndex));
                    contentValues.put("width", Integer.valueOf(item.channels));
                    contentValues.put("height", Integer.valueOf(item.sampleRate));
                    contentValues.put("play_time", Long.valueOf(item.duration));
                    contentValues.put("start_time", Integer.valueOf(item.bitsPerSample));
                    contentValues.put("show", Integer.valueOf(item.mode));
                    contentValues.put("audio_sync_offset", Float.valueOf(item.volume));
                    contentValues.put("audio_track_index", Integer.valueOf(item.rank));
                    contentValues.put("decode_type", Long.valueOf(item.sortValue));
                    contentValues.put("media_from", Integer.valueOf(item.playCount));
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that
                    // clashes on a unique key replaces the existing row instead of failing.
                    db.insertWithOnConflict("mediatbl", null, contentValues, 5);
                    // Clearing after each row keeps one item's columns from leaking into the next
                    // row.
                    contentValues.clear();
                }
                return Boolean.TRUE;
            case 3:
                contentValues = new ContentValues();
                for (MediaItem item : (List<MediaItem>) items) {
                    contentValues.put("o_id", Integer.valueOf(item.trackNumber));
                    contentValues.put("title", item.displayName);
                    contentValues.put("size", Long.valueOf(item.fileSize));
                    contentValues.put("path", item.title);
                    contentValues.put("duration", Integer.valueOf(item.bucketId));
                    contentValues.put("type", Integer.valueOf(item.mediaType));
                    contentValues.put("date", Long.valueOf(item.modifiedTime));
                    contentValues.put("show", Integer.valueOf(item.mode));
                    contentValues.put("audio_sync_offset", Float.valueOf(item.volume));
                    contentValues.put("audio_track_index", Integer.valueOf(item.rank));
                    contentValues.put("decode_type", Long.valueOf(item.sortValue));
                    // Only type 0 items get the album, artist, genre and play-state columns, while
                    // other types get folder path and dimensions, so the per-item clear matters
                    // here: without it, a type 1 item after a type 0 item would also rewrite album
                    // and artist with the earlier item's values.
                    if (item.mediaType == 0) {
                        contentValues.put("album_id", Long.valueOf(item.addedTime));
                        contentValues.put("album_pic", item.folderName);
                        contentValues.put("album", item.album);
                        contentValues.put("artist", item.artist);
                        contentValues.put("genres", item.genre);
                        contentValues.put("year", Integer.valueOf(item.rotation));
                        contentValues.put("track", Integer.valueOf(item.orderIndex));
                        contentValues.put("ringtone", Integer.valueOf(item.hasCover ? 1 : 0));
                        contentValues.put("state_time", Long.valueOf(item.lastPlayed));
                    } else {
                        contentValues.put("folder_path", FileUtils.getParentDirectory(item.title));
                        contentValues.put("width", Integer.valueOf(item.channels));
                        contentValues.put("height", Integer.valueOf(item.sampleRate));
                    }
                    // Rows are matched by mediaId concatenated into the where clause, e.g. mediaId
                    // 42 gives "_id = 42", with replace as the conflict rule.
                    db.updateWithOnConflict("mediatbl", contentValues, "_id = " + item.mediaId, null, 5);
                    contentValues.clear();
                }
                return Boolean.TRUE;
            default:
                contentValues = new ContentValues();
                for (int i = 0; i < items.size(); i++) {
                    DownloadFile downloadFile = (DownloadFile) items.get(i);
                    contentValues.put("url", downloadFile.url);
                    contentValues.put("path", downloadFile.path);
                    contentValues.put("download_url", downloadFile.downloadUrl);
                    contentValues.put("download_date", Long.valueOf(downloadFile.downloadDate));
                    contentValues.put("download_state", Integer.valueOf(downloadFile.downloadState));
                    contentValues.put("download_size", Long.valueOf(downloadFile.downloadSize));
                    contentValues.put("total_size", Long.valueOf(downloadFile.totalSize));
                    db.insertWithOnConflict("download", null, contentValues, 5);
                    contentValues.clear();
                }
                return Boolean.TRUE;
        }
    }

    @Override
    public final BaseKeyframeAnimation getAnimation() {
        final List items2 = this.items;
        // The animation is chosen from the first keyframe alone: a static first keyframe gives a
        // PointKeyframeAnimation, otherwise a PathKeyframeAnimation. The list must hold at least
        // one keyframe, since get(0) on an empty list throws.
        if (((Keyframe) items2.get(0)).isStatic()) {
            final PointKeyframeAnimation keyframes =
                    new PointKeyframeAnimation(items2);
            return keyframes;
        } else {
            return new PathKeyframeAnimation(items2);
        }
    }

    /**
     * Returns the identity transcoder when toClass already accepts fromClass, e.g. asking for
     * Object from any class; otherwise it returns the first entry, in list order, whose source
     * accepts fromClass and whose output is usable as toClass. No match throws
     * IllegalArgumentException. Locks on this instance, the same lock as findTranscodeTypes.
     */
    public final synchronized ResourceTranscoder findTranscoder(Class fromClass, final Class toClass) {
        if (toClass.isAssignableFrom(fromClass)) {
            return UnitTranscoder.get();
        }
        for (final TranscoderEntry entry : (List<TranscoderEntry>) this.items) {
            if (entry.fromClass.isAssignableFrom(fromClass)) {
                boolean b = false;
                if (toClass.isAssignableFrom(entry.toClass)) {
                    b = true;
                }
                if (b) {
                    return entry.transcoder;
                }
                continue;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass + " to " + toClass);
    }

    @Override
    public final Object execute2(SQLiteDatabase SQLiteDatabase) {
        switch (this.mode) {
            case 2:
                return writeToDatabase(SQLiteDatabase);
            case 3:
                return writeToDatabase(SQLiteDatabase);
            default:
                return writeToDatabase(SQLiteDatabase);
        }
    }

    @Override
    public final List getKeyframes() {
        return this.items;
    }

    @Override
    public final boolean isStatic() {
        final List items = this.items;
        // True only for exactly one keyframe that is itself static; short-circuit evaluation means
        // an empty list gives false without calling get(0).
        return items.size() == 1 && ((Keyframe) items.get(0)).isStatic();
    }

    /**
     * Collects instead of returning: toClass is added once for the identity case, or once per
     * matching entry, so two matching entries give two copies; no match gives an empty list rather
     * than an exception.
     */
    public final synchronized ArrayList findTranscodeTypes(Class fromClass, Class toClass) {
        final ArrayList list = new ArrayList<>();
        if (toClass.isAssignableFrom(fromClass)) {
            list.add(toClass);
            return list;
        }
        for (final TranscoderEntry entry : (List<TranscoderEntry>) this.items) {
            if (entry.fromClass.isAssignableFrom(fromClass)) {
                boolean b = false;
                if (toClass.isAssignableFrom(entry.toClass)) {
                    b = true;
                }
                if (b) {
                    list.add(toClass);
                }
            }
        }
        return list;
    }

    @Override
    public final boolean useTransaction() {
        // Each mode uses the same test: 2 items gives true, while 1 or 0 gives false.
        boolean b = false;
        List list;
        switch (this.mode) {
            case 2:
                list = this.items;
                return CommonUtils.sizeOf(list) > 1;
            case 3:
                list = this.items;
                return CommonUtils.sizeOf(list) > 1;
            default:
                list = this.items;
                if (CommonUtils.sizeOf(list) > 1) {
                    b = true;
                }
                return b;
        }


    }

    /**
     * Mode 1 with an empty list, so a write inserts nothing into the download table and returns
     * TRUE.
     */
    public DatabaseWriter() {
        mode = 1;
        items = new ArrayList();
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen by every method.
     */
    public DatabaseWriter(final List items, int mode) {
        this.mode = mode;
        this.items = items;
    }
}
