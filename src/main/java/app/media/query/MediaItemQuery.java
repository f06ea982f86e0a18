package app.media.query;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.e_2;

/**
 * Shared row reader for mediatbl-shaped results.
 */
public abstract class MediaItemQuery extends e_2 {

    @Override
	public List Y(Cursor cursor, ArrayList list) {
		// Expects an unread cursor: the first moveToNext lands on row 0. An empty result returns
		// the list unchanged.
		if (cursor.moveToNext()) {
            int columnIndex0 = cursor.getColumnIndex("_id");
            int columnIndex1 = cursor.getColumnIndex("o_id");
            int columnIndex2 = cursor.getColumnIndex("duration");
            int columnIndex3 = cursor.getColumnIndex("size");
            int columnIndex4 = cursor.getColumnIndex("title");
            int columnIndex5 = cursor.getColumnIndex("path");
            int columnIndex6 = cursor.getColumnIndex("play_time");
            int columnIndex7 = cursor.getColumnIndex("date");
            int columnIndex8 = cursor.getColumnIndex("type");
            // state_time and start_time are separate columns; both are read.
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
            // p_id and temp_id may be absent, and then getColumnIndex gives -1. Only these two are
            // guarded; every other column is assumed present.
            int columnIndex30 = cursor.getColumnIndex("p_id");
			int columnIndex31 = cursor.getColumnIndex("temp_id");
			// Declared outside the loop, but a new MediaItem is created for every row.
			MediaItem mediaItem;
            do {
                mediaItem = new MediaItem();
                mediaItem.id = cursor.getInt(columnIndex0);
                mediaItem.originalId = cursor.getInt(columnIndex1);
                mediaItem.type = cursor.getInt(columnIndex8);
                mediaItem.duration = cursor.getInt(columnIndex2);
                mediaItem.size = cursor.getLong(columnIndex3);
                mediaItem.title = cursor.getString(columnIndex4);
                mediaItem.path = cursor.getString(columnIndex5);
                mediaItem.date = cursor.getLong(columnIndex7);
                mediaItem.playTime = cursor.getLong(columnIndex6);
                mediaItem.stateTime = cursor.getInt(columnIndex9);
                mediaItem.mediaFrom = cursor.getInt(columnIndex13);
                int i = cursor.getInt(columnIndex10);
                // less than a second left: treat the start position as the end
                int max = Math.max(0, mediaItem.duration - i);
                // Example: duration 60000 and start 59500 leave 500, so startTime becomes 60000. A
                // start of 59000 leaves 1000 and is kept. A start past the duration clamps to 0
                // and is also kept.
                if (max > 0 && max < 1000) {
                    mediaItem.startTime = mediaItem.duration;
                } else {
                    mediaItem.startTime = i;
                }
                mediaItem.width = cursor.getInt(columnIndex11);
                mediaItem.height = cursor.getInt(columnIndex12);
                mediaItem.audioSyncOffset = cursor.getFloat(columnIndex15);
                mediaItem.audioTrackIndex = cursor.getInt(columnIndex16);
                mediaItem.decodeType = cursor.getLong(columnIndex17);
                i = cursor.getInt(columnIndex14);
                // canPromoteShow is called after the fields above are filled. Only show 2 can
                // become 3; other values are stored unchanged.
                if (mediaItem.canPromoteShow() && i == 2) {
                    i = 3;
                }
                mediaItem.show = i;
                // When the column is absent, playlistId keeps MediaItem's default.
                if (columnIndex30 != -1) {
                    mediaItem.playlistId = cursor.getInt(columnIndex30);
                }
                if (columnIndex31 != -1) {
                    mediaItem.tempId = cursor.getInt(columnIndex31);
                }
                mediaItem.albumId = cursor.getLong(columnIndex18);
                mediaItem.album = cursor.getString(columnIndex19);
                mediaItem.albumPic = cursor.getString(columnIndex20);
                mediaItem.artist = cursor.getString(columnIndex21);
                mediaItem.year = cursor.getInt(columnIndex22);
                mediaItem.ringtone = cursor.getInt(columnIndex24) != 0;
                mediaItem.genres = cursor.getString(columnIndex23);
                mediaItem.lrc = cursor.getString(columnIndex25);
                mediaItem.lrcOffset = cursor.getInt(columnIndex26);
                mediaItem.lrcPosition = cursor.getInt(columnIndex27);
                mediaItem.lrcMargin = cursor.getInt(columnIndex28);
                mediaItem.track = cursor.getInt(columnIndex29);
                list.add(mediaItem);
            } while (cursor.moveToNext());
		}
		return list;
	}

	/**
	 * Subclasses supply the SQL and arguments; rows are read here.
	 */
	protected MediaItemQuery() {
		super(0);
	}
}
