/*
 * Reads one of three kinds of rows, chosen by the kind value. Kind 0 loads every equalizer Effect
 * from a table picked by the type id, kind 1 loads the VideoBookmark rows of one media id, and any
 * other value loads the hidden MediaItem rows of one type from hide_media_tbl. K builds the select
 * for the kind, A returns an empty argument array for kind 0 and null otherwise, and Y maps each
 * row into the matching object and appends it to the given list. Kinds 1 and above put the id into
 * the select text rather than into arguments.
 */
package app.media.query;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.mediaplayer.equalizer.Effect;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;

public final class MixedMediaQuery extends e_2 {
	/**
	 * Chooses the branch in A, K and Y: 0 for effects, 1 for bookmarks, anything else for hidden
	 * media.
	 */
	public final int kind;
	/**
	 * For kind 0 this is the table type and every Effect's virtualizer. For kind 1 it is the media
	 * id matched against m_id. Otherwise it is the type matched in hide_media_tbl.
	 */
	public final int typeId;

	/**
	 * The second argument is the kind and the first is the id, the reverse of the field order; the
	 * one-argument constructor below fixes kind at 0.
	 */
	public MixedMediaQuery(int i, int i2) {
		super();
		kind=i2;
		typeId=i;
	}

	@Override
	public final String[] A() {
		// Kind 0 binds nothing and gets an empty array; the other kinds get null, because K
		// already puts their id into the query text.
		switch (kind) {
			case 0:
                return new String[0];
			default:
				return null;
		}
	}

	@Override
	public final String K() {
		int kind=this.kind;
		int id=typeId;
		switch (kind) {
			case 0:
                // The text after from is whatever c_2.I returns for the id, the same call
                // EffectByIdQuery makes.
                return "select * from ".concat(c_2.I(id));
            case 1:
                // Both non-effect kinds build their text with b_2.f from a fixed prefix and the
                // int id.
                return android.support.v4.media.b_2.f("select * from bookmark where m_id = ", id);
            default:
                return android.support.v4.media.b_2.f("select * from hide_media_tbl where type = ", id);
        }
	}

	@Override
	public final List Y(Cursor cursor, ArrayList list) {
		switch (kind) {
			case 0:
                // Only kind 0 starts with moveToNext, so it reads from the row after the cursor's
                // current position; kinds 1 and above rewind with moveToFirst. An empty cursor
                // returns the list unchanged.
                if (cursor.moveToNext()) {
                    // Effect columns are looked up once and then mapped as EffectByIdQuery.readRow
                    // does, for every row.
                    int columnIndex = cursor.getColumnIndex("_id");
                    int columnIndex2 = cursor.getColumnIndex("name");
                    int columnIndex3 = cursor.getColumnIndex("preset");
                    int columnIndex4 = cursor.getColumnIndex("b1");
                    int columnIndex5 = cursor.getColumnIndex("b2");
                    int columnIndex6 = cursor.getColumnIndex("b3");
                    int columnIndex7 = cursor.getColumnIndex("b4");
                    int columnIndex8 = cursor.getColumnIndex("b5");
                    int columnIndex9 = cursor.getColumnIndex("b6");
                    int columnIndex10 = cursor.getColumnIndex("b7");
                    int columnIndex11 = cursor.getColumnIndex("b8");
                    int columnIndex12 = cursor.getColumnIndex("b9");
                    int columnIndex13 = cursor.getColumnIndex("b10");

                    do {
                        Effect effect = new Effect();
                        effect.preset = cursor.getInt(columnIndex);
                        effect.name = cursor.getString(columnIndex2);
                        // Every effect gets the same typeId, so one call returns all five-band or
                        // all ten-band effects and never a mix.
                        effect.virtualizer = typeId;
                        // enabled is set only by a positive preset column, while the _id column
                        // fills preset.
                        effect.enabled = cursor.getInt(columnIndex3) > 0;
                        effect.setLevel(0, cursor.getInt(columnIndex4));
                        effect.setLevel(1, cursor.getInt(columnIndex5));
                        effect.setLevel(2, cursor.getInt(columnIndex6));
                        effect.setLevel(3, cursor.getInt(columnIndex7));
                        effect.setLevel(4, cursor.getInt(columnIndex8));
                        // Bands b6 to b10 are read only for type 1, but their indexes are looked
                        // up in every case, which gives -1 for tables without them.
                        if (1 == effect.virtualizer) {
                            effect.setLevel(5, cursor.getInt(columnIndex9));
                            effect.setLevel(6, cursor.getInt(columnIndex10));
                            effect.setLevel(7, cursor.getInt(columnIndex11));
                            effect.setLevel(8, cursor.getInt(columnIndex12));
                            effect.setLevel(9, cursor.getInt(columnIndex13));
                        }
                        // Effects, bookmarks and media items all go into the same untyped list, so
                        // a caller has to know the kind to cast the items.
                        list.add(effect);
                    } while (cursor.moveToNext());
                }
                return list;
            case 1:
                if (cursor.moveToFirst()) {
                    int columnIndex14 = cursor.getColumnIndex("_id");
                    int columnIndex15 = cursor.getColumnIndex("m_id");
                    int columnIndex16 = cursor.getColumnIndex("name");
                    int columnIndex17 = cursor.getColumnIndex("position");
                    int columnIndex18 = cursor.getColumnIndex("book_time");
                    // Bookmark fields are mapped by code, not by name: _id goes to mediaId, m_id
                    // to position and the position column to index.
                    do {
                        VideoBookmark videoBookmark = new VideoBookmark();
                        videoBookmark.mediaId = cursor.getInt(columnIndex14);
                        videoBookmark.position = cursor.getInt(columnIndex15);
                        videoBookmark.name = cursor.getString(columnIndex16);
                        videoBookmark.index = cursor.getInt(columnIndex17);
                        videoBookmark.createdTime = cursor.getLong(columnIndex18);
                        list.add(videoBookmark);
                    } while (cursor.moveToNext());
                }
                return list;
            default:
				// Hidden rows read source_path, and state_time, p_id and temp_id are never read,
				// so lastPlayed, playState and sourceType keep the values of a new MediaItem.
				if (cursor.moveToFirst()) {
                    int columnIndex19 = cursor.getColumnIndex("_id");
                    int columnIndex20 = cursor.getColumnIndex("o_id");
                    int columnIndex21 = cursor.getColumnIndex("duration");
                    int columnIndex22 = cursor.getColumnIndex("size");
                    int columnIndex23 = cursor.getColumnIndex("title");
                    int columnIndex24 = cursor.getColumnIndex("path");
                    int columnIndex25 = cursor.getColumnIndex("play_time");
                    int columnIndex26 = cursor.getColumnIndex("date");
                    int columnIndex27 = cursor.getColumnIndex("type");
                    int columnIndex28 = cursor.getColumnIndex("start_time");
                    int columnIndex29 = cursor.getColumnIndex("width");
                    int columnIndex30 = cursor.getColumnIndex("height");
                    int columnIndex31 = cursor.getColumnIndex("media_from");
                    int columnIndex32 = cursor.getColumnIndex("show");
                    int columnIndex33 = cursor.getColumnIndex("audio_sync_offset");
                    int columnIndex34 = cursor.getColumnIndex("audio_track_index");
                    int columnIndex35 = cursor.getColumnIndex("decode_type");
                    int columnIndex36 = cursor.getColumnIndex("source_path");
                    int columnIndex37 = cursor.getColumnIndex("album_id");
                    int columnIndex38 = cursor.getColumnIndex("album");
                    int columnIndex39 = cursor.getColumnIndex("album_pic");
                    int columnIndex40 = cursor.getColumnIndex("artist");
                    int columnIndex41 = cursor.getColumnIndex("year");
                    int columnIndex42 = cursor.getColumnIndex("genres");
                    int columnIndex43 = cursor.getColumnIndex("ringtone");
                    int columnIndex44 = cursor.getColumnIndex("lrc");
                    int columnIndex45 = cursor.getColumnIndex("lrc_offset");
                    int columnIndex46 = cursor.getColumnIndex("lrc_position");
                    int columnIndex47 = cursor.getColumnIndex("lrc_margin");
                    int columnIndex48 = cursor.getColumnIndex("track");
                    do {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.mediaId = cursor.getInt(columnIndex19);
                        mediaItem.trackNumber = cursor.getInt(columnIndex20);
                        mediaItem.mediaType = cursor.getInt(columnIndex27);
                        mediaItem.bucketId = cursor.getInt(columnIndex21);
                        mediaItem.fileSize = cursor.getLong(columnIndex22);
                        mediaItem.displayName = cursor.getString(columnIndex23);
                        mediaItem.title = cursor.getString(columnIndex24);
                        mediaItem.modifiedTime = cursor.getLong(columnIndex26);
                        mediaItem.duration = cursor.getLong(columnIndex25);
                        mediaItem.channels = cursor.getInt(columnIndex29);
                        mediaItem.sampleRate = cursor.getInt(columnIndex30);
                        mediaItem.volume = cursor.getFloat(columnIndex33);
                        mediaItem.rank = cursor.getInt(columnIndex34);
                        mediaItem.sortValue = cursor.getLong(columnIndex35);
                        mediaItem.mode = cursor.getInt(columnIndex32);
                        // start_time is copied as stored, with none of MediaItemQuery's near-end
                        // adjustment.
                        mediaItem.bitsPerSample = cursor.getInt(columnIndex28);
                        mediaItem.playCount = cursor.getInt(columnIndex31);
                        mediaItem.addedTime = cursor.getLong(columnIndex37);
                        mediaItem.album = cursor.getString(columnIndex38);
                        mediaItem.folderName = cursor.getString(columnIndex39);
                        mediaItem.artist = cursor.getString(columnIndex40);
                        mediaItem.rotation = cursor.getInt(columnIndex41);
                        mediaItem.hasCover = cursor.getInt(columnIndex43) != 0;
                        mediaItem.genre = cursor.getString(columnIndex42);
                        mediaItem.lyricPath = cursor.getString(columnIndex44);
                        mediaItem.videoWidth = cursor.getInt(columnIndex45);
                        mediaItem.year = cursor.getInt(columnIndex46);
                        mediaItem.videoHeight = cursor.getInt(columnIndex47);
                        mediaItem.orderIndex = cursor.getInt(columnIndex48);
                        // Every row from this table is marked hidden, whatever its show column
                        // holds; show is still copied as stored.
                        mediaItem.hidden = true;
                        // path comes from source_path, while title still holds the path column, so
                        // both locations are kept.
                        mediaItem.path = cursor.getString(columnIndex36);
                        list.add(mediaItem);
                    } while (cursor.moveToNext());
                }
                return list;
		}
	}

	/**
	 * Shortcut for kind 0 that loads all effects of the given table type.
	 */
	public MixedMediaQuery(int i) {
        super();
        kind=0;
        typeId=i;
	}
}
