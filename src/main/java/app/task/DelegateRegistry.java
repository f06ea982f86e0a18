package app.task;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.VideoBookmark;

/**
 * A write on the media database, chosen by kind; kind 12 deletes a video bookmark, whose row id
 * is kept in its mediaId, and returns whether a row went.
 */
public final class DelegateRegistry implements app.media.db.DbTransaction {
    public final Object target;
    public final int kind;

    public DelegateRegistry(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        VideoBookmark bookmark = (VideoBookmark) target;
        return db.delete("bookmark", "_id = ?", new String[]{String.valueOf(bookmark.mediaId)}) > 0;
    }

    @Override
    public boolean useTransaction() {
        return false;
    }
}
