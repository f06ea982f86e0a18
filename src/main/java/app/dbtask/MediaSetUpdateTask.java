/*
 * Rewrites the album, artist or genre name across mediatbl rows, or renames a playlist row, as a
 * DbTransaction that asks for a transaction. The (type, String, MediaSet) constructor sets mode 1,
 * where name is the old value to match and set carries the new values. The (type, MediaSet,
 * String) constructor sets mode 0, where name is the new name and set identifies the group by
 * mediaSetId and its current name. Each path returns a Boolean reporting whether it took an update
 * branch.
 */
package app.dbtask;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaSet;

import app.media.db.DbTransaction;

public final class MediaSetUpdateTask implements DbTransaction {
    public final String name;
    public final MediaSet set;
    public final int type;
    /**
     * 1 selects the bulk edit of mediatbl by old value; 0 and every other value take the rename
     * path.
     */
    public final int mode;

    /**
     * @param set 原来的专辑名、歌手名或流派名
     */
    public MediaSetUpdateTask(int type, String set, MediaSet mediaSet) {
        this.mode = 1;
        this.type = type;
        this.name = set;
        this.set = mediaSet;
    }

    public MediaSetUpdateTask(int type, MediaSet mediaSet, String newName) {
        this.mode = 0;
        this.type = type;
        this.set = mediaSet;
        this.name = newName;
    }

    public Boolean updateDatabase(SQLiteDatabase db) {
        switch (mode) {
            case 1: {
                ContentValues values = new ContentValues();
                // type: -5 专辑, -4 歌手, -8 流派
                if (type == -5) {
                    // For an album, every row with the old album name also gets set.cover as
                    // artist, set.thumbnail as genres and set.year as year.
                    values.put("album", set.name);
                    values.put("artist", set.cover);
                    values.put("genres", set.thumbnail);
                    values.put("year", set.year);
                    // The row count is ignored, so mode 1 returns true even when nothing matched
                    // or type is none of -5, -4 and -8.
                    db.update("mediatbl", values, "album = ?", new String[]{name});
                } else if (type == -4) {
                    values.put("artist", set.name);
                    db.update("mediatbl", values, "artist = ?", new String[]{name});
                } else if (type == -8) {
                    values.put("genres", set.name);
                    db.update("mediatbl", values, "genres = ?", new String[]{name});
                }
                return true;
            }
            case 0:
            default: {
                String updateMediaSql = null;
                // A positive id is used as the playlist `_id`; a non-positive id selects the
                // mediatbl column to rename.
                int mediaTableId = set.mediaSetId;
                if (mediaTableId > 0) {
                    // Ids 1 and 3 skip every update and reach the final return false.
                    if (mediaTableId != 1
                            && mediaTableId != 3) {
                        db.execSQL("update playlist set name = ? where _id = ? ", new String[]{name, String.valueOf(mediaTableId)});
                        // The album_picture entry is renamed only when type is 0; the playlist row
                        // is renamed for any type.
                        if (type == 0) {
                            db.execSQL("update album_picture set s_name = ? where s_id = ?", new String[]{name, String.valueOf(mediaTableId)});
                        }
                        return true;
                    }
                } else if (type == 0) {
                    if (mediaTableId == -5) {
                        updateMediaSql = "update mediatbl set album = ? where album = ?";
                    } else if (mediaTableId == -4) {
                        updateMediaSql = "update mediatbl set artist = ? where artist = ?";
                    } else if (mediaTableId == -8) {
                        updateMediaSql = "update mediatbl set genres = ? where genres = ?";
                    }
                    if (updateMediaSql != null) {
                        db.execSQL(updateMediaSql, new String[]{name, set.name});
                        // Matching on s_name as well as s_id limits the rename to the picture
                        // entry of the old name set.name.
                        db.execSQL("update album_picture set s_name = ? where s_id = ? and s_name = ?", new String[]{name, String.valueOf(mediaTableId), set.name});
                        return true;
                    }
                }
                // Reached for ids 1 and 3, for non-positive ids with a nonzero type, and for
                // non-positive ids other than -5, -4 and -8.
                return false;
            }
        }
    }

    @Override
    public boolean useTransaction() {
        return true;
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        return updateDatabase(db);
    }
}
