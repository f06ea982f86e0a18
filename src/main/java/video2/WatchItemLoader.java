/*
 * Reads watch-history rows from table watchtb, newest watch_date first, and turns each row into a
 * WatchItem. The constructor flag chooses between the full history and only the six most recent
 * entries.
 */
package video2;

import android.database.Cursor;

import com.bumptech.glide.e_2;
import com.prisario.video.entity.WatchItem;

import java.util.ArrayList;
import java.util.List;

public final class WatchItemLoader extends e_2 {
    public final boolean recentOnly;

    public WatchItemLoader(boolean recentOnly) {
        this.recentOnly = recentOnly;
    }

    @Override
    public final String K() {
        // With recentOnly true, at most 6 rows come back: 10 stored rows yield only the newest 6,
        // and 4 stored rows yield all 4.
        if (recentOnly) {
            return "select * from watchtb order by watch_date desc limit 6";
        }
        return "select * from watchtb order by watch_date desc";
    }

    @Override
    public final String[] A() {
        return null;
    }

    @Override
    public final List Y(Cursor cursor, ArrayList arrayList) {
        List arrayList2 = new ArrayList();
        // An empty cursor skips the loop, and the method returns an empty list rather than null.
        if (cursor.moveToFirst()) {
            // Column positions are looked up once here and reused for every row in the loop.
            int columnIndex = cursor.getColumnIndex("_id");
            int columnIndex2 = cursor.getColumnIndex("url");
            int columnIndex3 = cursor.getColumnIndex("name");
            int columnIndex4 = cursor.getColumnIndex("watch_date");
            do {
                WatchItem watchItem = new WatchItem();
                watchItem.id = cursor.getInt(columnIndex);
                watchItem.url = cursor.getString(columnIndex2);
                watchItem.name = cursor.getString(columnIndex3);
                watchItem.watchDate = cursor.getLong(columnIndex4);
                arrayList2.add(watchItem);
            } while (cursor.moveToNext());
        }
        return arrayList2;
    }
}
