package app.gift2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the gift database (gift.db): the table gift holds one row per promoted app and list
 * version, with its texts, images, link, type and show and click counters.
 */
public final class GiftDbOpener extends SQLiteOpenHelper {
    public final int kind;

    public GiftDbOpener(Context context, int kind) {
        super(context, "gift.db", null, 1);
        this.kind = kind;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS gift (_id INTEGER PRIMARY KEY AUTOINCREMENT, _index INTEGER,"
                + " package TEXT, title TEXT, details TEXT, icon TEXT, poster TEXT, url TEXT, version TEXT,"
                + " type TEXT, target TEXT, clicked INTEGER DEFAULT 0, submitted INTEGER DEFAULT 0,"
                + " r_count INTEGER DEFAULT 0, d_count INTEGER DEFAULT 0, l_count INTEGER DEFAULT 0,"
                + " s_count INTEGER DEFAULT 0, i_count INTEGER DEFAULT 0, b_count INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS gift");
        onCreate(db);
    }
}
