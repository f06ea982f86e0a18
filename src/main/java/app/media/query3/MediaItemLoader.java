/*
 * Serves two separate roles, both chosen by kind. As a DbTransaction, execute2 runs queryItems
 * outside a transaction: buildQuery supplies a SELECT on mediatbl, and fillItems turns each row
 * into a MediaItem. Each item goes into a HashMap keyed by its path column, and the first row for
 * a path is kept. kind 2 reads type 0 rows with album-style columns, and any other kind reads type
 * 1 rows with width, height and audio-track columns; showAll drops the show = 1 filter. As an
 * OnApplyWindowInsetsListener it copies window insets into a view's padding, with one layout for
 * kind 4 and another for every other kind.
 */
package app.media.query3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.util2.AppUtils;
import app.util2.LogUtil;

import app.media.db.DbTransaction;

import androidx.core.graphics.Insets;

import com.prisario.mediaplayer.entity.MediaItem;

import app.util4.CommonUtils;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.HashMap;

public final class MediaItemLoader implements DbTransaction, OnApplyWindowInsetsListener {
    /**
     * Fixed at construction and read by every method: 2 picks the type 0 query, 4 picks the status
     * and navigation bar padding layout, and any other value takes the default branches.
     */
    public final int kind;
    /**
     * Removes the show = 1 condition from the query, and in the inset listener picks whether the
     * top or the start side receives an inset; false unless set by the two-argument constructor.
     */
    public boolean showAll;

    /**
     * Default instance: kind 1 with showAll false, so it queries visible type 1 rows and puts the
     * horizontal inset on the end padding.
     */
    public MediaItemLoader() {
        this.kind = 1;
    }

    public MediaItemLoader(boolean showAll, int kind) {
        this.kind = kind;
        this.showAll = showAll;
    }

/*====================== Public Interface ======================*/
    public final HashMap queryItems(SQLiteDatabase database) {
        // Both branches are the same; kind only changes what buildQuery and fillItems produce.
        switch (kind) {
            case 2:
                HashMap map2 = new HashMap();
                Cursor cursor2 = null;
                try {
                    try {
                        // buildQuery always returns a non-blank constant, so the query always
                        // runs; the two calls yield the same string.
                        if (!CommonUtils.isBlank(buildQuery())) {
                            cursor2 = database.rawQuery(buildQuery(), null);
                            fillItems(map2, cursor2);
                        }
                    } catch (Exception ex) {
                        if (LogUtil.inCompany) {
                        }
                    }
                    return map2;
                } finally {
                    // Runs after the return value is chosen; cursor is still null here if rawQuery
                    // threw.
                    AppUtils.closeCursor(cursor2);
                }

            default:
                HashMap map = new HashMap();
                Cursor cursor = null;
                try {
                    try {
                        if (!CommonUtils.isBlank(buildQuery())) {
                            cursor = database.rawQuery(buildQuery(), null);
                            fillItems(map, cursor);
                        }
                    } catch (Exception ex) {
                        if (LogUtil.inCompany) {
                        }
                    }
                    return map;
                } finally {
                    AppUtils.closeCursor(cursor);
                }

        }
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch (kind) {
            case 4:
                // Mask 1 is the status bars and mask 2 the navigation bars; only the status bar
                // top and the navigation bar left, right and bottom are used, whatever the local
                // names suggest.
                int paddingStart = insets.getInsets(1).top;
                int paddingEnd = insets.getInsets(2).left;
                int paddingBottom = insets.getInsets(2).right;
                int paddingTop = insets.getInsets(2).bottom;
                // setPaddingRelative takes start, top, end, bottom, and the left and right insets
                // are passed as start and end. With showAll the top padding becomes the status bar
                // height; otherwise the view's current top is kept. Example: status top 24 and
                // navigation left 0, right 48, bottom 0 give padding start 0, top 24, end 48,
                // bottom 0.
                if (showAll) {
                    v.setPaddingRelative(paddingEnd, paddingStart, paddingBottom, paddingTop);
                } else {
                    v.setPaddingRelative(paddingEnd, v.getPaddingTop(), paddingBottom, paddingTop);
                }
                // The insets are returned unchanged.
                return insets;

            default:
                // Mask 7 combines the status bars, navigation bars and caption bar; only the
                // larger of the left and right insets is used. Example: left 0 and right 63 give
                // 63.
                Insets systemInsets = insets.getInsets(7);
                int paddingStart2 = Math.max(systemInsets.left, systemInsets.right);
                // showAll puts that value on the start padding, and otherwise it goes on the end
                // padding; the other three sides keep their current values.
                if (showAll) {
                    v.setPaddingRelative(paddingStart2, v.getPaddingTop(), v.getPaddingEnd(), v.getPaddingBottom());
                } else {
                    v.setPaddingRelative(v.getPaddingStart(), v.getPaddingTop(), paddingStart2, v.getPaddingBottom());
                }
                return insets;

        }
    }

    @Override // app.media.db.DbTransaction
    public final boolean useTransaction() {
        // Tells the caller that execute2 need not run inside a transaction.
        return false;
    }

    @Override // app.media.db.DbTransaction
    public final Object execute2(SQLiteDatabase database) {
        // Both branches take the same path and return the HashMap built by queryItems.
        switch (kind) {
            case 2:
                return queryItems(database);

            default:
                return queryItems(database);

        }
    }

    public final String buildQuery() {
        switch (kind) {
            case 2:
                // kind 2 reads type 0 rows, including album, artist, year, genres, ringtone and
                // track columns.
                return showAll
                    ? "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0"
                    : "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where show = 1 and type = 0";

            default:
                // Every other kind reads type 1 rows with width, height, audio sync, audio track,
                // decode and margin columns. In both branches showAll removes the show = 1
                // condition.
                return showAll
                    ? "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,width,height,show,audio_sync_offset,audio_track_index,decode_type,lrc,lrc_offset,lrc_position,lrc_margin,media_from from mediatbl where type = 1"
                    : "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,width,height,show,audio_sync_offset,audio_track_index,decode_type,lrc,lrc_offset,lrc_position,lrc_margin,media_from from mediatbl where show = 1 and type = 1";

        }
    }

    public final void fillItems(HashMap map, Cursor cursor) {
        MediaItem item;
        switch (kind) {
            case 2:
                // An empty result leaves the map untouched. Column indices are looked up once
                // before the loop. Fields are filled by column name, not by the local names: for
                // example indexBucket reads duration into bucketId, indexTitle reads path into
                // title and indexDuration reads play_time into duration.
                if (cursor.moveToFirst()) {
                    int indexId = cursor.getColumnIndex("_id");
                    int indexTrack = cursor.getColumnIndex("o_id");
                    int indexBucket = cursor.getColumnIndex("duration");
                    int indexSize = cursor.getColumnIndex("size");
                    int indexDisplayName = cursor.getColumnIndex("title");
                    int indexTitle = cursor.getColumnIndex("path");
                    int indexDuration = cursor.getColumnIndex("play_time");
                    int indexModified = cursor.getColumnIndex("date");
                    int indexType = cursor.getColumnIndex("type");
                    int indexLastPlayed = cursor.getColumnIndex("state_time");
                    int indexSeek = cursor.getColumnIndex("start_time");
                    int indexMode = cursor.getColumnIndex("show");
                    int indexAddedTime = cursor.getColumnIndex("album_id");
                    int indexAlbum = cursor.getColumnIndex("album");
                    int indexFolderName = cursor.getColumnIndex("album_pic");
                    int indexArtist = cursor.getColumnIndex("artist");
                    int indexRotation = cursor.getColumnIndex("year");
                    int indexHasCover = cursor.getColumnIndex("ringtone");
                    int indexGenre = cursor.getColumnIndex("genres");
                    int indexLyricPath = cursor.getColumnIndex("lrc");
                    int indexVideoWidth = cursor.getColumnIndex("lrc_offset");
                    int indexYear = cursor.getColumnIndex("lrc_position");
                    int indexOrderIndex = cursor.getColumnIndex("track");
                    // Neither query from buildQuery selects p_id or temp_id, so for those queries
                    // these indices are -1 and the guarded reads below are skipped.
                    int indexPlayState = cursor.getColumnIndex("p_id");
                    int indexSourceType = cursor.getColumnIndex("temp_id");
                    do {
                        item = new MediaItem();
                        item.mediaId = cursor.getInt(indexId);
                        item.trackNumber = cursor.getInt(indexTrack);
                        item.mediaType = cursor.getInt(indexType);
                        item.bucketId = cursor.getInt(indexBucket);
                        item.fileSize = cursor.getLong(indexSize);
                        item.displayName = cursor.getString(indexDisplayName);
                        item.title = cursor.getString(indexTitle);
                        item.modifiedTime = cursor.getLong(indexModified);
                        item.duration = cursor.getLong(indexDuration);
                        item.lastPlayed = cursor.getInt(indexLastPlayed);
                        int seek = cursor.getInt(indexSeek);
                        // A start position within 1 to 999 units of the duration column is snapped
                        // to the full duration. Example: duration 60000 and start 59500 give
                        // remaining 500, so 60000 is stored; start 50000 (remaining 10000) and
                        // start 61000 (remaining clamped to 0) are stored as they are.
                        int remaining = Math.max(0, item.bucketId - seek);
                        if (remaining > 0 && remaining < 1000) {
                            seek = item.bucketId;
                        }
                        item.bitsPerSample = seek;
                        int mode = cursor.getInt(indexMode);
                        // A show value of 2 is stored as 3 when isVideo is true for the item;
                        // every other value passes through.
                        if (item.isVideo() && mode == 2) {
                            mode = 3;
                        }
                        item.mode = mode;
                        if (indexPlayState != -1) {
                            item.playState = cursor.getInt(indexPlayState);
                        }
                        if (indexSourceType != -1) {
                            item.sourceType = cursor.getInt(indexSourceType);
                        }
                        item.addedTime = cursor.getLong(indexAddedTime);
                        item.album = cursor.getString(indexAlbum);
                        item.folderName = cursor.getString(indexFolderName);
                        item.artist = cursor.getString(indexArtist);
                        item.rotation = cursor.getInt(indexRotation);
                        // Any non-zero ringtone value becomes true.
                        item.hasCover = cursor.getInt(indexHasCover) != 0;
                        item.genre = cursor.getString(indexGenre);
                        item.lyricPath = cursor.getString(indexLyricPath);
                        item.videoWidth = cursor.getInt(indexVideoWidth);
                        item.year = cursor.getInt(indexYear);
                        item.orderIndex = cursor.getInt(indexOrderIndex);
                        // Keyed by title, which holds the path column, so the first row for a path
                        // wins and later duplicates are dropped; one null path can be kept, since
                        // HashMap allows a null key.
                        if (!map.containsKey(item.title)) {
                            map.put(item.title, item);
                        }
                    } while (cursor.moveToNext());
                }

                return;
            default:
                // The same row walk as kind 2, but it reads the type 1 columns; album, artist,
                // genre, cover and track fields are not set here.
                if (cursor.moveToFirst()) {
                    int indexId = cursor.getColumnIndex("_id");
                    int indexTrack = cursor.getColumnIndex("o_id");
                    int indexBucket = cursor.getColumnIndex("duration");
                    int indexSize = cursor.getColumnIndex("size");
                    int indexDisplayName = cursor.getColumnIndex("title");
                    int indexTitle = cursor.getColumnIndex("path");
                    int indexDuration = cursor.getColumnIndex("play_time");
                    int indexModified = cursor.getColumnIndex("date");
                    int indexType = cursor.getColumnIndex("type");
                    int indexLastPlayed = cursor.getColumnIndex("state_time");
                    int indexSeek = cursor.getColumnIndex("start_time");
                    int indexChannels = cursor.getColumnIndex("width");
                    int indexSampleRate = cursor.getColumnIndex("height");
                    int indexMode = cursor.getColumnIndex("show");
                    int indexVolume = cursor.getColumnIndex("audio_sync_offset");
                    int indexRank = cursor.getColumnIndex("audio_track_index");
                    int indexSortValue = cursor.getColumnIndex("decode_type");
                    int indexLyricPath = cursor.getColumnIndex("lrc");
                    int indexVideoWidth = cursor.getColumnIndex("lrc_offset");
                    int indexYear = cursor.getColumnIndex("lrc_position");
                    int indexVideoHeight = cursor.getColumnIndex("lrc_margin");
                    int indexPlayState = cursor.getColumnIndex("p_id");
                    int indexSourceType = cursor.getColumnIndex("temp_id");
                    do {
                        item = new MediaItem();
                        item.mediaId = cursor.getInt(indexId);
                        item.trackNumber = cursor.getInt(indexTrack);
                        item.mediaType = cursor.getInt(indexType);
                        item.bucketId = cursor.getInt(indexBucket);
                        item.fileSize = cursor.getLong(indexSize);
                        item.displayName = cursor.getString(indexDisplayName);
                        item.title = cursor.getString(indexTitle);
                        item.modifiedTime = cursor.getLong(indexModified);
                        item.duration = cursor.getLong(indexDuration);
                        item.lastPlayed = cursor.getInt(indexLastPlayed);
                        int seek = cursor.getInt(indexSeek);
                        int remaining = Math.max(0, item.bucketId - seek);
                        if (remaining > 0 && remaining < 1000) {
                            seek = item.bucketId;
                        }
                        item.bitsPerSample = seek;
                        // width goes to channels, height to sampleRate, audio_sync_offset as a
                        // float to volume, audio_track_index to rank and decode_type as a long to
                        // sortValue.
                        item.channels = cursor.getInt(indexChannels);
                        item.sampleRate = cursor.getInt(indexSampleRate);
                        item.volume = cursor.getFloat(indexVolume);
                        item.rank = cursor.getInt(indexRank);
                        item.sortValue = cursor.getLong(indexSortValue);
                        int mode = cursor.getInt(indexMode);
                        if (item.isVideo() && mode == 2) {
                            mode = 3;
                        }
                        item.mode = mode;
                        if (indexPlayState != -1) {
                            item.playState = cursor.getInt(indexPlayState);
                        }
                        if (indexSourceType != -1) {
                            item.sourceType = cursor.getInt(indexSourceType);
                        }
                        item.lyricPath = cursor.getString(indexLyricPath);
                        item.videoWidth = cursor.getInt(indexVideoWidth);
                        item.year = cursor.getInt(indexYear);
                        // lrc_margin is stored in videoHeight, and lrc_offset and lrc_position
                        // above go to videoWidth and year.
                        item.videoHeight = cursor.getInt(indexVideoHeight);
                        // The same first-row-wins rule keyed by path as in the kind 2 branch.
                        if (!map.containsKey(item.title)) {
                            map.put(item.title, item);
                        }
                    } while (cursor.moveToNext());
                }

                return;
        }
    }
}
