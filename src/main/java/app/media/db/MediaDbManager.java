/*
 * Bundles several unrelated helpers in one class. Each constructor decides what the untyped fields
 * target, helper and extra hold. The no-argument constructor gives a reference-counted SQLite
 * helper with openDatabase, release and runInTransaction. The RoomDatabase one reads, inserts and
 * deletes SystemIdInfo rows. The MediaItem one writes a file into MediaStore in two steps,
 * openOutput then writeToMediaStore. The InputStream one serves Glide's image-source calls by
 * rewinding the same buffered stream each time. Other constructors back lifecycle event dispatch,
 * file-entry matching and a media session, and a method only works on an instance whose
 * constructor filled the fields it casts.
 */
package app.media.db;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.o_2;
import android.support.v4.media.session.PlatformSessionApi28;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.DispatchRunnable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.SystemIdInfo;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.billing2.PurchaseProcessor;
import collection.ItemCollection;
import collection.ItemMatcher;
import collection.ItemSink;
import app.util4.DensityUtils;
import app.util4.CommonUtils;
import app.database.helper.MediaDatabaseHelper;
import entry.FileEntry;
import entry.MediaEntry;
import app.gift2.GiftDbManager;
import image.ImageSource;
import app.io.OutputStreamTarget;
import output.TrackingOutputStream;
import session.SessionController;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.LogUtil;
import work.WorkInsertAdapter;
import work.WorkStatement;

public final class MediaDbManager implements ImageSource, OutputStreamTarget, ItemSink {
    /**
     * Built lazily by getInstance with a double-checked lock; volatile so the reference is
     * published only after construction.
     */
    public static volatile MediaDbManager instance;
    /**
     * Artwork edge in pixels, computed by the first session constructor and shared by all
     * instances; 0 means not yet computed.
     */
    public static int artworkSize;
    public Object helper;
    public final Object target;
    public Object extra;

    /**
     * Room setup: helper inserts SystemIdInfo rows, and extra is the one-argument delete statement
     * used by removeSystemIdInfo.
     */
    public MediaDbManager(RoomDatabase database) {
        target = database;
        helper = new WorkInsertAdapter(this, database, 2);
        extra = new WorkStatement(this, database, 2);
    }

    /**
     * Builds the no-argument, reference-counted variant on first use.
     */
    public static MediaDbManager getInstance() {
        if (instance == null) {
            synchronized (MediaDbManager.class) {
                if (instance == null) {
                    instance = new MediaDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * helper counts open users and extra caches the open database. target is never replaced, so
     * every open goes through one helper.
     */
    public MediaDbManager() {
        helper = new AtomicInteger();
        target = new MediaDatabaseHelper(ActivityLifecycleTracker.getInstance().getApplication(), 0);
    }

    /**
     * Increments the user count; only the call that moves it from 0 to 1 opens a database. It
     * tries writable first and falls back to read-only, logging the error. Every call must be
     * paired with release.
     */
    public final synchronized SQLiteDatabase openDatabase() {
        if (((AtomicInteger) helper).incrementAndGet() == 1) {
            try {
                extra = ((SQLiteOpenHelper) target).getWritableDatabase();
            } catch (Exception e) {
                extra = ((SQLiteOpenHelper) target).getReadableDatabase();
                LogUtil.error("DBManager", e);
            }
        }
        return (SQLiteDatabase) extra;
    }

    /**
     * Closes the cached database only when the last user releases. With three users open, the
     * first two releases just lower the count to 2 and then 1, and the third closes it. Close
     * failures are logged.
     */
    public final synchronized void release() {
        if (((AtomicInteger) helper).decrementAndGet() == 0) {
            try {
                if ((SQLiteDatabase) extra != null) {
                    ((SQLiteDatabase) extra).close();
                }
            } catch (Exception e) {
                LogUtil.error("DBManager", e);
            }
        }
    }

    /**
     * Opens the database, runs the callback inside a transaction when it asks for one, and returns
     * its result in the new holder's target. useTransaction is queried up to three times and must
     * give the same answer each time, or begin and end would not pair. Exceptions are swallowed
     * and leave target null. release in the finally block keeps the count balanced even if
     * openDatabase threw.
     */
    public final GiftDbManager runInTransaction(DbTransaction dbTransaction) {
        GiftDbManager giftDbManager = new GiftDbManager(15);
        SQLiteDatabase sqLiteDatabase = null;
        Object object = null;
        try {
            sqLiteDatabase = openDatabase();
            if (dbTransaction.useTransaction()) {
                sqLiteDatabase.beginTransaction();
            }
            object = dbTransaction.execute2(sqLiteDatabase);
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
        giftDbManager.target = object;
        return giftDbManager;
    }

    /**
     * Rewinds the buffered stream before parsing, so every pass starts at byte zero; the array
     * pool supplies temporary buffers.
     */
    @Override
    public final ImageHeaderParser.ImageType readImageType() throws IOException {
        List parsers = (List) extra;
        InputStream stream = ((InputStreamRewinder) target).rewindAndGet();
        return ImageHeaderParserUtils.getType(parsers, stream, (ArrayPool) helper);
    }

    /**
     * Returns the orientation the parsers find, after the same rewind as readImageType, so the two
     * calls can run in either order on one stream.
     */
    @Override
    public final int read() throws IOException {
        List parsers = (List) extra;
        InputStream stream = ((InputStreamRewinder) target).rewindAndGet();
        return ImageHeaderParserUtils.getOrientation(parsers, stream, (ArrayPool) helper);
    }

    @Override
    public final void syncLength() {
        // The stream stops growing its buffer: its mark limit becomes the current buffer size.
        ((InputStreamRewinder) target).fixMarkLimits();
    }

    /**
     * Creates a pending MediaStore audio row for target and returns a size-counting stream into
     * it. Times are stored in seconds: a modifiedTime of 5,000 ms gives 5, and an expiry of (5,000
     * + 86,400,000) / 1000 = 86,405. IS_PENDING 1 hides the row from other apps until
     * writeToMediaStore clears it, and the expiry lets the system drop a row that is never
     * finished.
     */
    @Override
    public final OutputStream openOutput() throws FileNotFoundException {
        Context context = ActivityLifecycleTracker.getInstance().getApplication();
        ContentValues values = new ContentValues();
        MediaItem item = (MediaItem) target;
        values.put(MediaStore.Images.Media.TITLE, item.displayName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(item.title).getName());
        String path = FileUtils.getRelativeStoragePath(item.title);
        if (path == item.title) return null;
        values.put(MediaStore.Images.Media.RELATIVE_PATH, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, (String) extra);
        values.put(MediaStore.Images.Media.SIZE, item.fileSize);
        values.put(MediaStore.Images.Media.DURATION, item.bucketId);
        values.put(MediaStore.Audio.Media.ALBUM, item.album);
        values.put(MediaStore.Audio.Media.ARTIST, item.artist);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        values.put(MediaStore.Images.Media.DATE_ADDED, item.modifiedTime / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, item.modifiedTime / 1000);
        values.put(MediaStore.Images.Media.DATE_EXPIRES, (item.modifiedTime + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        boolean logEnabled = LogUtil.inCompany;

        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The inserted Uri is kept in helper, so writeToMediaStore finishes or deletes this exact
        // row. A null Uri makes that later call only close the stream.
        helper = uri;
        if (uri != null) {
            // The row id parsed from the Uri becomes the item's trackNumber right away, before any
            // bytes are written.
            item.trackNumber = (int) ContentUris.parseId(uri);
            return new TrackingOutputStream(contentResolver.openOutputStream((Uri) helper));
        }
        return null;
    }

    /**
     * Closes the stream, then settles the row that openOutput created. On failure the pending row
     * is deleted. On success the byte count tracked by the stream replaces fileSize, pending is
     * cleared so the file becomes visible, and the expiry is removed so the row is kept.
     */
    @Override
    public final void writeToMediaStore(OutputStream os, boolean success) {
        CommonUtils.closeQuietly(os);
        if ((Uri) helper != null) {
            Context context = ActivityLifecycleTracker.getInstance().getApplication();
            ContentResolver contentResolver = context.getContentResolver();
            if (!success) {
                contentResolver.delete((Uri) helper, null, null);
            } else {
                MediaItem item = (MediaItem) target;
                if (os instanceof TrackingOutputStream) {
                    TrackingOutputStream tracking = (TrackingOutputStream) os;
                    // Only a stream from openOutput carries the written length; any other stream
                    // leaves fileSize as it was.
                    item.fileSize = tracking.size;
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.SIZE, item.fileSize);
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                contentResolver.update((Uri) helper, values, null, null);
                int id = (int) ContentUris.parseId((Uri) helper);
                item.trackNumber = id;
            }
        }
    }

    /**
     * Decodes from the rewound stream, so it can follow readImageType or read on the same
     * instance.
     */
    @Override
    public final Bitmap decodeBitmap(BitmapFactory.Options optionsWithScaling) throws IOException {
        InputStream stream = ((InputStreamRewinder) target).rewindAndGet();
        return BitmapFactory.decodeStream(stream, null, optionsWithScaling);
    }

    /**
     * Without the app's class loader the Bundle could not rebuild app-defined Parcelable classes
     * when unparcelled; a null bundle is ignored.
     */
    public static void applyClassLoader(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(MediaDbManager.class.getClassLoader());
        }
    }

    /**
     * A response code of 0 is the billing library's OK, and only then is the stored purchase
     * handed to the processor's manager. In both cases the token in helper leaves pendingTokens,
     * so it no longer counts as in flight.
     */
    public final void onPurchaseResult(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            // 购买成功
            boolean logEnabled = LogUtil.inCompany;
            ((PurchaseProcessor) extra).manager.updatePurchases((Purchase) target, 3);
        } else {
            boolean logEnabled = LogUtil.inCompany;
        }
        ((PurchaseProcessor) extra).pendingTokens.remove((String) helper);
    }

    /**
     * Returns the first matching row, or null when none matches. A null id binds SQL NULL, which
     * the equality test in the WHERE clause never matches.
     */
    public final SystemIdInfo getSystemIdInfo(String workSpecId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?", 1);
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }
        RoomDatabase database = (RoomDatabase) target;
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query);
        SystemIdInfo systemIdInfo;
        try {
            // Column indexes are looked up by name and throw if a column is absent, instead of
            // assuming positions.
            int workSpecIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_spec_id");
            int systemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "system_id");
            if (cursor.moveToFirst()) {
                String workSpec = cursor.getString(workSpecIdIndex);
                int systemId = cursor.getInt(systemIdIndex);
                // This table copy has no generation column, so every row is generation 0.
                systemIdInfo = new SystemIdInfo(workSpec, 0, systemId);
            } else {
                systemIdInfo = null;
            }
        } finally {
            // Closing the cursor and releasing the query run even on error, which returns the
            // query object to Room's shared pool.
            cursor.close();
            query.release();
        }
        return systemIdInfo;
    }

    /**
     * Inserts through the adapter inside a transaction; the adapter decides how a duplicate row is
     * handled.
     */
    public final void insertSystemIdInfo(SystemIdInfo systemIdInfo) {
        RoomDatabase database = (RoomDatabase) target;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            ((EntityInsertionAdapter<SystemIdInfo>) helper).insert(systemIdInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the rows for one id, and a null id binds SQL NULL. The shared statement goes back to
     * its pool in the finally block so later calls can reuse it.
     */
    public final void removeSystemIdInfo(String workSpecId) {
        RoomDatabase database = (RoomDatabase) target;
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = ((SharedSQLiteStatement) extra).acquire();
        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workSpecId);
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

    /**
     * Runs the previous event's runnable at once, so events reach the registry in the order they
     * arrived. It then posts the new runnable at the front of the handler's queue and keeps it for
     * the next call.
     */
    public final void postDispatchRunnable(Lifecycle.Event event) {
        DispatchRunnable lastRunnable = (DispatchRunnable) extra;
        if (lastRunnable != null) {
            lastRunnable.run();
        }
        DispatchRunnable runnable = new DispatchRunnable((LifecycleRegistry) target, event);
        extra = runnable;
        ((Handler) helper).postAtFrontOfQueue(runnable);
    }

    /**
     * Extrapolates the position of a moving state to now; any other state, null included, comes
     * back unchanged. Example: speed 1.0 with position 10,000 ms recorded at elapsed time 1,000,
     * and now 4,000, gives 13,000, cut to 12,000 if the metadata duration is 12,000. At speed -2.0
     * from position 1,000, the same 3,000 ms gives -5,000, which is raised to 0.
     */
    public static PlaybackStateCompat estimatePlaybackState(PlaybackStateCompat playbackState,
                                                            MediaMetadataCompat metadata) {
        if (playbackState != null && playbackState.getPosition() != PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN &&
                (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING ||
                        playbackState.getState() == PlaybackStateCompat.STATE_FAST_FORWARDING ||
                        playbackState.getState() == PlaybackStateCompat.STATE_REWINDING) &&
                playbackState.getLastPositionUpdateTime() > 0L) {

            long estimatedTime = SystemClock.elapsedRealtime();
            long estimatedPosition = (long) (playbackState.getPlaybackSpeed() * (estimatedTime - playbackState.getLastPositionUpdateTime()))
                    + playbackState.getPosition();
            // -1 stands for an unknown duration and turns off the upper bound.
            long duration = -1L;
            if (metadata != null && metadata.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION)) {
                duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            }

            if (duration >= 0L && estimatedPosition > duration) {
                estimatedPosition = duration;
            } else if (estimatedPosition < 0L) {
                estimatedPosition = 0L;
            }

            // The copy keeps every other field (buffered position, actions, error, custom
            // actions, active item, extras) of the given state.
            int state = playbackState.getState();
            float speed = playbackState.getPlaybackSpeed();
            // The update time is set to now, so later estimates start from this position.
            return new PlaybackStateCompat.Builder(playbackState)
                    .setState(state, estimatedPosition, speed, estimatedTime).build();
        }
        return playbackState;
    }

    /**
     * A null callback clears the session's callback. Otherwise the new Handler binds it to the
     * calling thread's looper, so this must be called on a thread that has one.
     */
    public final void setCallback(o_2 callback) {
        if (callback == null) {
            ((android.support.v4.media.session.MediaSessionImpl) target).setCallback(null, null);
        } else {
            ((android.support.v4.media.session.MediaSessionImpl) target).setCallback(callback, new Handler());
        }
    }

    public final void setSessionActive(boolean active) {
        ((android.support.v4.media.session.MediaSessionImpl) target).setActive(active);
        Iterator iterator = ((ArrayList) extra).iterator();
        if (iterator.hasNext()) {
            android.support.v4.media.b_2.t(iterator.next());
            throw null;
        }
    }

    /**
     * Adds the entry only when it is a FileEntry that the matcher accepts against the reference
     * entry in target; the position is not used.
     */
    @Override
    public final void addIfMatched(MediaEntry mediaEntry, int position) {
        if (mediaEntry instanceof FileEntry) {
            FileEntry fileEntry = (FileEntry) mediaEntry;
            if (((ItemMatcher) extra).matches((FileEntry) target, fileEntry)) {
                ((ItemCollection) helper).add(fileEntry);
            }
        }
    }

    @Override
    public final void onItemRemoved(MediaEntry itemAtPosition, int position) {

    }

    /**
     * Lifecycle setup: the Handler belongs to the constructing thread's looper, so dispatched
     * events run there; extra stays null until the first event.
     */
    public MediaDbManager(LifecycleOwner provider) {
        DensityUtils.checkNotNullParameter(provider, "provider");
        target = new LifecycleRegistry(provider);
        helper = new Handler();
    }

    /**
     * Writer setup for openOutput and writeToMediaStore; extra is the MIME type stored on the new
     * row.
     */
    public MediaDbManager(MediaItem item, String mimeType) {
        target = item;
        extra = mimeType;
    }

    /**
     * Filter setup for addIfMatched: target is the reference entry, helper collects matches, and
     * extra decides them.
     */
    public MediaDbManager(FileEntry fileEntry, ItemCollection collection, ItemMatcher matcher) {
        target = fileEntry;
        helper = collection;
        extra = matcher;
    }

    /**
     * Image-source setup; the rewinder wraps the stream with the same pool, so reads can be
     * replayed from the start.
     */
    public MediaDbManager(ArrayPool bufferPool, InputStream stream, List parsers) {
        com.bumptech.glide.d_2.checkNotNull(bufferPool);
        helper = bufferPool;
        com.bumptech.glide.d_2.checkNotNull(parsers);
        extra = parsers;
        target = new InputStreamRewinder(stream, bufferPool);
    }

    /**
     * Builds a media session for tag. When no button intent is given, one is made that broadcasts
     * ACTION_MEDIA_BUTTON to the receiver component. target must be set before setCallback, which
     * casts it.
     */
    public MediaDbManager(Application application, String tag, ComponentName mediaButtonReceiver,
                          PendingIntent mediaButtonIntent) {
        extra = new ArrayList<>();
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag must not be null or empty");
        }
        if (mediaButtonIntent == null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setComponent(mediaButtonReceiver);
            mediaButtonIntent = PendingIntent.getBroadcast(application, 0, intent, 0);
        }
        // Android 9 and later get the API 28 session class; both branches install the default
        // callback and the button receiver the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.support.v4.media.session.PlatformSession session = new PlatformSessionApi28(application, tag);
            target = session;
            setCallback(new android.support.v4.media.session.DefaultSessionCallback());
            session.platformSession.setMediaButtonReceiver(mediaButtonIntent);
        } else {
            android.support.v4.media.session.PlatformSession session = new android.support.v4.media.session.PlatformSession(application, tag);
            target = session;
            setCallback(new android.support.v4.media.session.DefaultSessionCallback());
            session.platformSession.setMediaButtonReceiver(mediaButtonIntent);
        }
        helper = new SessionController(application, this);
        // Computed once per process: 320 dp in pixels plus 0.5, then truncated, rounds to the
        // nearest pixel. For example, density 1.5 gives 480.5, stored as 480.
        if (artworkSize == 0) {
            artworkSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.0F, application.getResources()
                    .getDisplayMetrics()) + 0.5F);
        }
    }
}
