/*
 * Turns the rows of a query cursor into MediaItem objects and appends them to a list the caller
 * supplies. The type fixed at construction picks one of two column layouts. Type 0 reads the
 * album, artist, genres and track columns selected by AllMediaQuery and SetMediaQuery. Any other
 * value reads width, height, audio offset, audio track index and decode columns instead. Both
 * layouts look up column indices once, walk the cursor forward, adjust the start position and show
 * value of each row, and treat p_id and temp_id as optional.
 */
package app.media.query2;

import android.database.Cursor;

import app.media.query.MediaItemQuery;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体条目游标查询器
 *
 */
public abstract class MediaCursorReader extends MediaItemQuery {
    /**
     * Fixed per subclass through the constructor; 0 selects the first layout in Y and every other
     * value selects the second.
     */
    public final int type;

    public MediaCursorReader(int type) {
        this.type = type;
    }

    @Override
    public final List Y(Cursor cursor, ArrayList arrayList) {
        int startTime;
        int show;
        int playlistId;
        int tempId;
        int startTimeValue;
        int showValue;
        switch (this.type) {
            case 0:
                // This moveToNext both tests for an empty result and steps onto the first row,
                // which the do/while reads before advancing. A cursor already moved past some rows
                // skips those rows.
                if (!cursor.moveToNext()) {
                    return arrayList;
                }
                // Indices are resolved once per call rather than once per row. Only p_id and
                // temp_id are checked for -1 below, so every other column here must be present in
                // the query.
                int columnIndex = cursor.getColumnIndex("_id");
                int columnIndex2 = cursor.getColumnIndex("o_id");
                int columnIndex3 = cursor.getColumnIndex("duration");
                int columnIndex4 = cursor.getColumnIndex("size");
                int columnIndex5 = cursor.getColumnIndex("title");
                int columnIndex6 = cursor.getColumnIndex("path");
                int columnIndex7 = cursor.getColumnIndex("play_time");
                int columnIndex8 = cursor.getColumnIndex("date");
                int columnIndex9 = cursor.getColumnIndex("type");
                int columnIndex10 = cursor.getColumnIndex("state_time");
                int columnIndex11 = cursor.getColumnIndex("start_time");
                int columnIndex12 = cursor.getColumnIndex("show");
                int columnIndex13 = cursor.getColumnIndex("album_id");
                int columnIndex14 = cursor.getColumnIndex("album");
                int columnIndex15 = cursor.getColumnIndex("album_pic");
                int columnIndex16 = cursor.getColumnIndex("artist");
                int columnIndex17 = cursor.getColumnIndex("year");
                int columnIndex18 = cursor.getColumnIndex("genres");
                int columnIndex19 = cursor.getColumnIndex("ringtone");
                int columnIndex20 = cursor.getColumnIndex("lrc");
                int columnIndex21 = cursor.getColumnIndex("lrc_offset");
                int columnIndex22 = cursor.getColumnIndex("lrc_position");
                int columnIndex23 = cursor.getColumnIndex("track");
                // SetMediaQuery's joined queries select p_id and AllMediaQuery's select does not;
                // neither of them selects temp_id. Both are therefore read only when the column is
                // found.
                int columnIndex24 = cursor.getColumnIndex("p_id");
                int columnIndex25 = cursor.getColumnIndex("temp_id");
                do {
                    MediaItem mediaItem = new MediaItem();
                    // Columns are copied into fields whose names differ from theirs: o_id fills
                    // trackNumber, duration fills bucketId, title fills displayName, path fills
                    // title, play_time fills duration, and start_time ends up in bitsPerSample.
                    mediaItem.mediaId = cursor.getInt(columnIndex);
                    mediaItem.trackNumber = cursor.getInt(columnIndex2);
                    mediaItem.mediaType = cursor.getInt(columnIndex9);
                    mediaItem.bucketId = cursor.getInt(columnIndex3);
                    mediaItem.fileSize = cursor.getLong(columnIndex4);
                    mediaItem.displayName = cursor.getString(columnIndex5);
                    mediaItem.title = cursor.getString(columnIndex6);
                    mediaItem.modifiedTime = cursor.getLong(columnIndex8);
                    mediaItem.duration = cursor.getLong(columnIndex7);
                    mediaItem.lastPlayed = cursor.getInt(columnIndex10);
                    startTime = cursor.getInt(columnIndex11);
                    // The gap between duration and start_time, floored at 0. Example: duration
                    // 180000 and start 179500 give 500, so the start becomes 180000. Start 170000
                    // gives 10000 and is kept. A start past the duration gives 0 and is kept.
                    int max = Math.max(0, mediaItem.bucketId - startTime);
                    // A position within the last second counts as played to the end
                    if (max > 0 && max < 1000) {
                        startTime = mediaItem.bucketId;
                    }
                    mediaItem.bitsPerSample = startTime;
                    show = cursor.getInt(columnIndex12);
                    // Show 2 is rewritten to 3 only on items that isVideo() reports true for;
                    // every other show value, and 2 on other items, is stored as read.
                    if (mediaItem.isVideo() && show == 2) {
                        show = 3;
                    }
                    mediaItem.mode = show;
                    // When the column is missing, playState (and sourceType below) keeps the value
                    // a new MediaItem starts with.
                    if (columnIndex24 != -1) {
                        playlistId = cursor.getInt(columnIndex24);
                        mediaItem.playState = playlistId;
                    }
                    if (columnIndex25 != -1) {
                        tempId = cursor.getInt(columnIndex25);
                        mediaItem.sourceType = tempId;
                    }
                    // album_id goes to addedTime, album_pic to folderName, year to rotation,
                    // lrc_offset to videoWidth, lrc_position to year and track to orderIndex.
                    mediaItem.addedTime = cursor.getLong(columnIndex13);
                    mediaItem.album = cursor.getString(columnIndex14);
                    mediaItem.folderName = cursor.getString(columnIndex15);
                    mediaItem.artist = cursor.getString(columnIndex16);
                    mediaItem.rotation = cursor.getInt(columnIndex17);
                    // Any nonzero ringtone value sets hasCover, and 0 clears it.
                    mediaItem.hasCover = cursor.getInt(columnIndex19) != 0;
                    mediaItem.genre = cursor.getString(columnIndex18);
                    mediaItem.lyricPath = cursor.getString(columnIndex20);
                    mediaItem.videoWidth = cursor.getInt(columnIndex21);
                    mediaItem.year = cursor.getInt(columnIndex22);
                    mediaItem.orderIndex = cursor.getInt(columnIndex23);
                    arrayList.add(mediaItem);
                } while (cursor.moveToNext());
                return arrayList;
            default:
                if (!cursor.moveToNext()) {
                    return arrayList;
                }
                // This layout has no album, artist, genres, ringtone or track columns. It adds
                // width, height, media_from, audio_sync_offset, audio_track_index, decode_type and
                // lrc_margin.
                int columnIndex26 = cursor.getColumnIndex("_id");
                int columnIndex27 = cursor.getColumnIndex("o_id");
                int columnIndex28 = cursor.getColumnIndex("duration");
                int columnIndex29 = cursor.getColumnIndex("size");
                int columnIndex30 = cursor.getColumnIndex("title");
                int columnIndex31 = cursor.getColumnIndex("path");
                int columnIndex32 = cursor.getColumnIndex("play_time");
                int columnIndex33 = cursor.getColumnIndex("date");
                int columnIndex34 = cursor.getColumnIndex("type");
                int columnIndex35 = cursor.getColumnIndex("state_time");
                int columnIndex36 = cursor.getColumnIndex("start_time");
                int columnIndex37 = cursor.getColumnIndex("width");
                int columnIndex38 = cursor.getColumnIndex("height");
                int columnIndex39 = cursor.getColumnIndex("media_from");
                int columnIndex40 = cursor.getColumnIndex("show");
                int columnIndex41 = cursor.getColumnIndex("audio_sync_offset");
                int columnIndex42 = cursor.getColumnIndex("audio_track_index");
                int columnIndex43 = cursor.getColumnIndex("decode_type");
                int columnIndex44 = cursor.getColumnIndex("lrc");
                int columnIndex45 = cursor.getColumnIndex("lrc_offset");
                int columnIndex46 = cursor.getColumnIndex("lrc_position");
                int columnIndex47 = cursor.getColumnIndex("lrc_margin");
                int columnIndex48 = cursor.getColumnIndex("p_id");
                int columnIndex49 = cursor.getColumnIndex("temp_id");
                do {
                    MediaItem mediaItem2 = new MediaItem();
                    mediaItem2.mediaId = cursor.getInt(columnIndex26);
                    mediaItem2.trackNumber = cursor.getInt(columnIndex27);
                    mediaItem2.mediaType = cursor.getInt(columnIndex34);
                    mediaItem2.bucketId = cursor.getInt(columnIndex28);
                    mediaItem2.fileSize = cursor.getLong(columnIndex29);
                    mediaItem2.displayName = cursor.getString(columnIndex30);
                    mediaItem2.title = cursor.getString(columnIndex31);
                    mediaItem2.modifiedTime = cursor.getLong(columnIndex33);
                    mediaItem2.duration = cursor.getLong(columnIndex32);
                    mediaItem2.lastPlayed = cursor.getInt(columnIndex35);
                    // media_from is stored in playCount.
                    mediaItem2.playCount = cursor.getInt(columnIndex39);
                    startTimeValue = cursor.getInt(columnIndex36);
                    int max2 = Math.max(0, mediaItem2.bucketId - startTimeValue);
                    // Unlike the first layout, a start of 0 or less is never moved to the end.
                    // Example: duration 800 and start 0 give a gap of 800; layout 0 would set the
                    // start to 800, but this layout keeps it at 0.
                    if (max2 > 0 && max2 < 1000 && startTimeValue > 0) {
                        startTimeValue = mediaItem2.bucketId;
                    }
                    mediaItem2.bitsPerSample = startTimeValue;
                    // width fills channels and height fills sampleRate. audio_sync_offset is read
                    // as a float into volume, audio_track_index fills rank, and decode_type is
                    // read as a long into sortValue.
                    mediaItem2.channels = cursor.getInt(columnIndex37);
                    mediaItem2.sampleRate = cursor.getInt(columnIndex38);
                    mediaItem2.volume = cursor.getFloat(columnIndex41);
                    mediaItem2.rank = cursor.getInt(columnIndex42);
                    mediaItem2.sortValue = cursor.getLong(columnIndex43);
                    showValue = cursor.getInt(columnIndex40);
                    if (mediaItem2.isVideo() && showValue == 2) {
                        showValue = 3;
                    }
                    mediaItem2.mode = showValue;
                    if (columnIndex48 != -1) {
                        int playlistIdValue = cursor.getInt(columnIndex48);
                        mediaItem2.playState = playlistIdValue;
                    }
                    if (columnIndex49 != -1) {
                        int tempIdValue = cursor.getInt(columnIndex49);
                        mediaItem2.sourceType = tempIdValue;
                    }
                    mediaItem2.lyricPath = cursor.getString(columnIndex44);
                    mediaItem2.videoWidth = cursor.getInt(columnIndex45);
                    mediaItem2.year = cursor.getInt(columnIndex46);
                    // lrc_margin is stored in videoHeight; lrc, lrc_offset and lrc_position map to
                    // the same fields as in the first layout.
                    mediaItem2.videoHeight = cursor.getInt(columnIndex47);
                    arrayList.add(mediaItem2);
                } while (cursor.moveToNext());
                return arrayList;
        }
    }
}
