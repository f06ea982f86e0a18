/*
 * Updates the lyric columns of one mediatbl row, matched by `_id`, as a DbTransaction. The
 * two-argument constructor stores new lyric text in mode 0. The four-argument constructor leaves
 * the text out and lets the caller choose the mode, which decides the column that offset fills.
 */
package app.dbtask;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.media.db.DbTransaction;

public final class LrcUpdateTask implements DbTransaction {
    public final int id;
    public final int position;
    public final int mode;
    /**
     * Not final, and written to the row only when hasLrc is true, which only the two-argument
     * constructor sets.
     */
    public String lrc;
    public final int offset;
    public final boolean hasLrc;

    /**
     * Position and offset are 0 rather than -1, so mode 0 resets both `lrc_position` and
     * `lrc_offset` to 0 along with the new text.
     */
    public LrcUpdateTask(int id, String lrc) {
        mode = 0;
        this.id = id;
        this.lrc = lrc;
        this.offset = 0;
        this.position = 0;
        this.hasLrc = true;
    }

    /**
     * hasLrc is false, so lrc stays null and the `lrc` column is left untouched.
     */
    public LrcUpdateTask(int id, int offset, int position, int mode) {
        this.mode = mode;
        this.id = id;
        this.offset = offset;
        this.position = position;
        this.hasLrc = false;
    }

    public Boolean updateDatabase(SQLiteDatabase db) {
        switch (mode) {
        case 0: {
            ContentValues values = new ContentValues();
            if (hasLrc) {
                values.put("lrc", lrc);
            }
            // -1 表示保持原值
            if (position != -1) {
                values.put("lrc_position", position);
            }
            if (offset != -1) {
                values.put("lrc_offset", offset);
            }
            // Returns true only if at least one row matched; for example, id 7 binds "7" to `_id =
            // ?`.
            return db.update("mediatbl", values, "_id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        // Any nonzero mode writes position and offset unconditionally, even -1, and puts offset in
        // `lrc_margin` instead of `lrc_offset`.
        default: {
            ContentValues values = new ContentValues();
            if (hasLrc) {
                values.put("lrc", lrc);
            }
            values.put("lrc_position", position);
            values.put("lrc_margin", offset);
            return db.update("mediatbl", values, "_id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        }
    }

    @Override
    public boolean useTransaction() {
        return false;
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        return updateDatabase(db);
    }
}
