/*
 * Base for queries that return MediaItem rows. Subclasses such as LargeVideoQuery supply the
 * select text through K and its arguments through A. Y turns each cursor row into a MediaItem and
 * appends it to the given list, then returns that list. Column positions are looked up once by
 * name and reused for every row. A start time within a second of the end is moved to the end, and
 * a video's show value of 2 becomes 3. The p_id and temp_id columns are optional, so the same
 * reader works whether or not the select has them.
 */
package app.media.query;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.e_2;

public abstract class MediaItemQuery extends e_2 {

    @Override
	public List Y(Cursor cursor, ArrayList list) {
		if (cursor.moveToNext()) {
            // getColumnIndex gives -1 for a column the select lacks, and that result is checked
            // for p_id and temp_id below.
            int columnIndex0 = cursor.getColumnIndex("_id");
            int columnIndex1 = cursor.getColumnIndex("o_id");
            int columnIndex2 = cursor.getColumnIndex("duration");
            int columnIndex3 = cursor.getColumnIndex("size");
            int columnIndex4 = cursor.getColumnIndex("title");
            int columnIndex5 = cursor.getColumnIndex("path");
            int columnIndex6 = cursor.getColumnIndex("play_time");
            int columnIndex7 = cursor.getColumnIndex("date");
            int columnIndex8 = cursor.getColumnIndex("type");
            int columnIndex9 = cursor.getColumnIndex("state_time");
            int columnIndex10 = cursor.getColumnIndex("start_time");
            int columnIndex11 = cursor.getColumnIndex("width");
            int columnIndex12 = cursor.getColumnIndex("height");
            int columnIndex13 = cursor.getColumnIndex("media_from");
            int columnIndex14 = cursor.getColumnIndex("show");
            int columnIndex15 = cursor.getColumnIndex("audio_sync_offset");
            int columnIndex16 = cursor.getColumnIndex("audio_track_index");
            int columnIndex17 = cursor.getColumnIndex("decode_type");
            int columnIndex18 = cursor.getColumnIndex("album_id");
            int columnIndex19 = cursor.getColumnIndex("album");
            int columnIndex20 = cursor.getColumnIndex("album_pic");
            int columnIndex21 = cursor.getColumnIndex("artist");
            int columnIndex22 = cursor.getColumnIndex("year");
            int columnIndex23 = cursor.getColumnIndex("genres");
            int columnIndex24 = cursor.getColumnIndex("ringtone");
            int columnIndex25 = cursor.getColumnIndex("lrc");
            int columnIndex26 = cursor.getColumnIndex("lrc_offset");
            int columnIndex27 = cursor.getColumnIndex("lrc_position");
            int columnIndex28 = cursor.getColumnIndex("lrc_margin");
            int columnIndex29 = cursor.getColumnIndex("track");
            int columnIndex30 = cursor.getColumnIndex("p_id");
			int columnIndex31 = cursor.getColumnIndex("temp_id");
			MediaItem mediaItem;
            do {
                mediaItem = new MediaItem();
                mediaItem.mediaId = cursor.getInt(columnIndex0);
                mediaItem.trackNumber = cursor.getInt(columnIndex1);
                mediaItem.mediaType = cursor.getInt(columnIndex8);
                // The duration column goes to bucketId and play_time goes to duration, so the
                // start-time check below compares start_time with bucketId.
                mediaItem.bucketId = cursor.getInt(columnIndex2);
                mediaItem.fileSize = cursor.getLong(columnIndex3);
                mediaItem.displayName = cursor.getString(columnIndex4);
                mediaItem.title = cursor.getString(columnIndex5);
                mediaItem.modifiedTime = cursor.getLong(columnIndex7);
                mediaItem.duration = cursor.getLong(columnIndex6);
                mediaItem.lastPlayed = cursor.getInt(columnIndex9);
                // media_from is stored in playCount.
                mediaItem.playCount = cursor.getInt(columnIndex13);
                int i = cursor.getInt(columnIndex10);
                // less than a second left: treat the start position as the end
                int max = Math.max(0, mediaItem.bucketId - i);
                // Example: duration 60000 and start 59500 leave 500, so the start becomes 60000. A
                // start of 59000 leaves 1000 and is kept. A start past the duration clamps to 0
                // and is also kept.
                if (max > 0 && max < 1000) {
                    mediaItem.bitsPerSample = mediaItem.bucketId;
                } else {
                    mediaItem.bitsPerSample = i;
                }
                mediaItem.channels = cursor.getInt(columnIndex11);
                mediaItem.sampleRate = cursor.getInt(columnIndex12);
                mediaItem.volume = cursor.getFloat(columnIndex15);
                mediaItem.rank = cursor.getInt(columnIndex16);
                mediaItem.sortValue = cursor.getLong(columnIndex17);
                i = cursor.getInt(columnIndex14);
                // isVideo is checked after the fields above are filled. Only show 2 can
                // become 3; other values are stored unchanged.
                if (mediaItem.isVideo() && i == 2) {
                    i = 3;
                }
                mediaItem.mode = i;
                // Only selects that include p_id or temp_id set playState and sourceType;
                // otherwise those fields keep the values of a new MediaItem.
                if (columnIndex30 != -1) {
                    mediaItem.playState = cursor.getInt(columnIndex30);
                }
                if (columnIndex31 != -1) {
                    mediaItem.sourceType = cursor.getInt(columnIndex31);
                }
                mediaItem.addedTime = cursor.getLong(columnIndex18);
                mediaItem.album = cursor.getString(columnIndex19);
                mediaItem.folderName = cursor.getString(columnIndex20);
                mediaItem.artist = cursor.getString(columnIndex21);
                // By column: year goes to rotation, lrc_offset to videoWidth, lrc_position to year
                // and lrc_margin to videoHeight.
                mediaItem.rotation = cursor.getInt(columnIndex22);
                // Any non-zero ringtone value sets hasCover to true.
                mediaItem.hasCover = cursor.getInt(columnIndex24) != 0;
                mediaItem.genre = cursor.getString(columnIndex23);
                mediaItem.lyricPath = cursor.getString(columnIndex25);
                mediaItem.videoWidth = cursor.getInt(columnIndex26);
                mediaItem.year = cursor.getInt(columnIndex27);
                mediaItem.videoHeight = cursor.getInt(columnIndex28);
                mediaItem.orderIndex = cursor.getInt(columnIndex29);
                list.add(mediaItem);
            } while (cursor.moveToNext());
		}
		return list;
	}

	/**
	 * Protected, so only subclasses create it; it passes 0 to the e_2 constructor.
	 */
	protected MediaItemQuery() {
		super(0);
	}
}
