/*
 * Holds one of several unrelated setups, chosen by constructor, in four untyped fields whose roles
 * change with the setup. The int constructor builds a reference-counted SQLite helper:
 * openDatabase and release share the AtomicInteger counter and the cached database, and
 * runInTransaction brackets a callback between them. The RoomDatabase constructor fills the fields
 * with an insertion adapter and two shared statements, used by insertItem, deleteByName and
 * deleteAll. The Application constructor stores a window manager and the application. Each method
 * casts the fields to the types its own setup put there, so it only works on an instance built by
 * that constructor.
 */
package app.media.db;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.media.session.l_2;
import android.view.WindowManager;

import gift.GiftDatabaseHelper;
import app.gift2.GiftDbManager;
import app.media4.HideStorage;
import app.localdata.DatabaseContext;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkProgress;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.LogUtil;
import work.WorkInsertAdapter;
import work.WorkStatement;

import java.util.concurrent.atomic.AtomicInteger;

public final class HideDbManager {
    /**
     * Built lazily by getInstance; volatile so the double-checked lock publishes only a fully
     * constructed manager.
     */
    public static volatile HideDbManager instance;
    public Object extra;
    public Object target;
    public Object helper;
    public Object secondary;

    /**
     * Any variant other than 1 sets up the counter and the database helper over the hidden-storage
     * directory; variant 1 leaves every field null.
     */
    public HideDbManager(int variant) {
        if (variant != 1) {
            extra = new AtomicInteger();
            target = new DatabaseContext(ActivityLifecycleTracker.getInstance().getApplication(), HideStorage.hideDir, 1);
            helper = new GiftDatabaseHelper((ContextWrapper) target, 3);
        }
    }

    /**
     * Checks without locking first, then again inside the class lock, so concurrent first callers
     * build only one instance.
     */
    public static HideDbManager getInstance() {
        if (instance == null) {
            synchronized (HideDbManager.class) {
                if (instance == null) {
                    instance = new HideDbManager(0);
                }
            }
        }
        return instance;
    }

    /**
     * Must pair with an earlier openDatabase, because the database closes only when the count
     * falls back to zero. Example: two callers open, so the count is 2; the first release leaves 1
     * and the database open; the second reaches 0 and closes it, so the next open reopens it.
     * Close errors are logged, not thrown.
     */
    public final synchronized void release() {
        if (((AtomicInteger) extra).decrementAndGet() == 0) {
            try {
                if ((SQLiteDatabase) secondary != null) {
                    ((SQLiteDatabase) secondary).close();
                }
            } catch (Exception e) {
                LogUtil.error("HideDBManager", e);
            }
        }
    }

    public final void deleteByName(String hiddenName) {
        RoomDatabase database = (RoomDatabase) target;
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = ((SharedSQLiteStatement) extra).acquire();
        // A null name binds SQL NULL instead of calling bindString.
        if (hiddenName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, hiddenName);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            ((SharedSQLiteStatement) extra).release(statement);
        }
    }

    public final void deleteAll() {
        RoomDatabase database = (RoomDatabase) target;
        database.assertNotSuspendingTransaction();
        // Uses the second shared statement, which binds no arguments.
        SupportSQLiteStatement statement = ((SharedSQLiteStatement) secondary).acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            ((SharedSQLiteStatement) secondary).release(statement);
        }
    }

    /**
     * Opens the shared database, runs the callback, and puts its result in a new holder's target
     * field. useTransaction is asked up to three times and must answer the same each time, or
     * begin and end would not pair. An exception from opening or from the callback is swallowed
     * and leaves target null. release runs regardless, which keeps the count balanced even when
     * openDatabase threw after incrementing it.
     */
    public final GiftDbManager runInTransaction(DbTransaction dbTransaction) {
        GiftDbManager giftDbManager = new GiftDbManager(15);
        SQLiteDatabase sqLiteDatabase = null;
        Object dbObject = null;
        try {
            sqLiteDatabase = openDatabase();
            if (dbTransaction.useTransaction()) {
                sqLiteDatabase.beginTransaction();
            }
            dbObject = dbTransaction.execute2(sqLiteDatabase);
            if (dbTransaction.useTransaction()) {
                sqLiteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            boolean logEnabled = LogUtil.inCompany;
        } finally {
            if (dbTransaction.useTransaction()) {
                AppUtils.endTransactionQuietly(sqLiteDatabase);
            }
            release();
        }
        giftDbManager.target = dbObject;
        return giftDbManager;
    }

    public final void insertItem(WorkProgress hiddenItem) {
        RoomDatabase database = (RoomDatabase) target;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            ((EntityInsertionAdapter<Object>) helper).insert(hiddenItem);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final synchronized SQLiteDatabase openDatabase() {
        // Only the call that moves the count from 0 to 1 opens a database; later callers get the
        // cached one. If a writable handle fails, a read-only one is tried and the error is
        // logged.
        if (((AtomicInteger) extra).incrementAndGet() == 1) {
            try {
                secondary = ((GiftDatabaseHelper) helper).getWritableDatabase();
            } catch (Exception e) {
                secondary = ((GiftDatabaseHelper) helper).getReadableDatabase();
                LogUtil.error("HideDBManager", e);
            }
        }
        return (SQLiteDatabase) secondary;
    }

    /**
     * Room setup: helper inserts rows for insertItem, extra is the one-argument statement for
     * deleteByName, and secondary is the no-argument statement for deleteAll.
     */
    public HideDbManager(RoomDatabase database) {
        target = database;
        helper = new WorkInsertAdapter(this, database, 4);
        extra = new WorkStatement(this, database, 0);
        secondary = new WorkStatement(this, database, 1);
    }

    /**
     * secondary is created with this manager and the main looper.
     */
    public HideDbManager(Application application) {
        secondary = new l_2(this, Looper.getMainLooper(), 12);
        target = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        helper = application;
    }
}
