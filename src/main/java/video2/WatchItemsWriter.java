/*
 * Inserts a list of WatchItems into watchtb as a DbTransaction. Each row gets url, name and
 * watch_date, while _id is left for the database to assign.
 */
package video2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.video.entity.WatchItem;

import java.util.ArrayList;
import java.util.List;

import app.media.db.DbTransaction;
import app.util4.CommonUtils;

public final class WatchItemsWriter implements DbTransaction {
    public final List items;

    public WatchItemsWriter(ArrayList arrayList) {
        items = arrayList;
    }

    @Override
    public final boolean useTransaction() {
        // A transaction is requested only when CommonUtils.sizeOf reports more than one item: 1
        // item gives false and 3 items give true.
        return CommonUtils.sizeOf(items) > 1;
    }

    @Override
    public final Object execute2(SQLiteDatabase database) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < items.size(); i++) {
            WatchItem watchItem = (WatchItem) items.get(i);
            contentValues.put("url", watchItem.url);
            contentValues.put("name", watchItem.name);
            contentValues.put("watch_date", Long.valueOf(watchItem.watchDate));
            database.insertWithOnConflict("watchtb", null, contentValues, 3);
            // The values are cleared after each insert, so one item's values never carry into the
            // next row.
            contentValues.clear();
        }
        // True is returned regardless of each insert's result. An empty list inserts nothing and
        // still returns true.
        return Boolean.valueOf(true);
    }
}
