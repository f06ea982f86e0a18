/*
 * Callback for runInTransaction: execute2 does the database work, and useTransaction decides
 * whether that work runs inside a transaction.
 */
package app.media.db;

import android.database.sqlite.SQLiteDatabase;

public interface DbTransaction {
    Object execute2(SQLiteDatabase db);

    boolean useTransaction();
}
