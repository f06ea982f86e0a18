package app.media.query3;

import android.database.sqlite.SQLiteDatabase;

import app.media.db.DbTransaction;

/**
 * A write on the media table, chosen by kind; kind 3 stores a new artwork path (null resets it)
 * in album_pic of the track with the given _id and returns whether a row changed. Built from a key
 * and kind 1 it is the gift filter of CarouselPicker: it accepts (so removes) the gifts whose
 * primaryKey is not that key.
 */
public final class SortComparator implements DbTransaction, app.util2.Filter {
    public final int mediaId;
    public final String path;
    public final int kind;

    public SortComparator(int mediaId, String path, int kind) {
        this.mediaId = mediaId;
        this.path = path;
        this.kind = kind;
    }

    public SortComparator(String key, int kind) {
        this.mediaId = 0;
        this.path = key;
        this.kind = kind;
    }

    @Override
    public boolean accept(Object item) {
        return !path.equals(((com.prisario.appwall.GiftEntity) item).primaryKey);
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("album_pic", path);
        return db.update("mediatbl", values, "_id = ?", new String[]{String.valueOf(mediaId)}) > 0;
    }

    @Override
    public boolean useTransaction() {
        return false;
    }
}
