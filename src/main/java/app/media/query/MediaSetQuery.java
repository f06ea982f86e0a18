/*
 * Base for queries that return MediaSet rows. Y builds one set per row, gives it setType and
 * parentId, reads the four shared columns and then calls fillSet for the rest.
 */
package app.media.query;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaSet;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.e_2;

/**
 * Query: select name, count(name) music_count, max(id), path, other columns...
 */
public abstract class MediaSetQuery extends e_2 {
	/**
	 * Not final, so a subclass constructor can change it after super; every set built afterwards
	 * gets the new value.
	 */
	public int setType;
	public final int parentId;

	@Override
	public String[] A() {
		// Returns null by default; AlbumByArtistQuery overrides it to bind its artist.
		return null;
	}

	public MediaSetQuery(int setType, int parentId) {
		this.setType=setType;
		this.parentId=parentId;
	}

	public abstract void fillSet(Cursor c, MediaSet output);

	// reading first four columns and perform fill other columns
	@Override
	public final List Y(Cursor cursor, ArrayList list) {
		if (cursor.moveToFirst()) {
			do {
				MediaSet mediaSet = new MediaSet();
				mediaSet.type = this.setType;
				mediaSet.mediaSetId = this.parentId;
                mediaSet.name = cursor.getString(0);
                mediaSet.musicCount = cursor.getInt(1);
                mediaSet.albumId = cursor.getLong(2);
                mediaSet.albumNetPath = cursor.getString(3);
                fillSet(cursor, mediaSet);
                list.add(mediaSet);
			} while (cursor.moveToNext());
		}
		return list;
	}

}
