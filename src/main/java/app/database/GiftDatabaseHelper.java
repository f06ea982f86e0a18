package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one open connection of a database between the users that work on it at the same time:
 * getDatabase opens it (or hands out the open one) and counts the user, close lets the user go and
 * closes the connection once the last one is gone.
 */
public final class GiftDatabaseHelper {
    public final SQLiteOpenHelper opener;
    private SQLiteDatabase database;
    private int users;

    public GiftDatabaseHelper(SQLiteOpenHelper opener) {
        this.opener = opener;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = opener.getWritableDatabase();
            users = 0;
        }
        users++;
        return database;
    }

    public synchronized void close() {
        if (users > 0) {
            users--;
        }
        if (users == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
