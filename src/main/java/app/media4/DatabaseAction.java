package app.media4;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.SearchInfo;

import app.media.db.DbTransaction;

/**
 * Database write for one item; kind 18 saves a search to the search history (searchtb), replacing
 * an older entry with the same text. Returns Boolean.TRUE when the row was written.
 */
public final class DatabaseAction implements DbTransaction {
    public final Object item;
    public final int kind;

    public DatabaseAction(Object item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public Object execute2(SQLiteDatabase db) {
        SearchInfo searchInfo = (SearchInfo) item;
        ContentValues values = new ContentValues();
        values.put("name", searchInfo.name);
        values.put("date", searchInfo.date > 0 ? searchInfo.date : System.currentTimeMillis());
        // Conflict code 5 is SQLiteDatabase.CONFLICT_REPLACE: the unique name keeps one row.
        return db.insertWithOnConflict("searchtb", null, values, 5) != -1;
    }

    @Override
    public boolean useTransaction() {
        return false;
    }
}
