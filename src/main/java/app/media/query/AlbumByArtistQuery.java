/*
 * Lists one artist's albums as media sets, one row for each album name, with its track count,
 * latest date and year, and any picture stored under the artist-album key -5.
 */
package app.media.query;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaSet;

public final class AlbumByArtistQuery extends MediaSetQuery {
	public final String artist;
    public final String sql;
	public final String[] args;

	public AlbumByArtistQuery(String str) {
		super(0, -5);
		artist=str;
		setType=0;
        // Columns 0 to 3 feed the shared MediaSetQuery reader, and date and year sit at 4 and 5
        // for fillSet.
        sql = "select album, count(album) music_count, max(album_id), a.s_pic, max(date), max(year) from (select * from mediatbl where artist = ? and type = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music left join album_picture a on music.album = a.s_name and a.s_id = -5 group by album";
		args=new String[]{str};
	}

	@Override
	public final String[] A() {
		return args;
	}

	@Override
	public final void fillSet(Cursor cursor, MediaSet mediaSet) {
        mediaSet.date = cursor.getLong(4);
        mediaSet.year = cursor.getInt(5);
		mediaSet.description = this.artist;
	}

    @Override
    public final String K() {
        return sql;
    }
}
