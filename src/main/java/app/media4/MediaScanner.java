/*
 * Implements many unrelated callback and helper roles in one class, where the constructor used
 * decides which role an instance plays: it sets kind and fills the two shared slots owner and
 * target, and each method casts those slots to the types it expects. The largest role is the audio
 * scan. It reads MediaStore audio rows in id-ordered pages and normalizes their fields. It can
 * check each file on disk and keep only paths under given prefixes. It then splits the rows
 * against a stored map into new and changed items, writes both groups, delegates to a second
 * scanner and starts a shared file-sync task. Other roles cover bitmap-pool keys and sizes, a
 * cached SHA-256 hex digest, WorkManager operation state, a tag query, chunked info logging, and
 * rename, search and skin-image callbacks.
 */
package app.media4;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Operation;
import androidx.work.impl.utils.futures.SettableFuture;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import com.google.common.util.concurrent.ListenableFuture;

import app.ads.ConfigPrefs;
import app.audioeffect.EffectController;
import app.bitmap.BitmapCallback;
import app.bitmap.BitmapKey;
import app.bitmap.Dimension;
import app.callback.Callback;
import app.collections.TaskExecutor;
import app.delegate.DelegateRegistry;
import app.digest.Digest;
import app.event.EventBus;
import app.file.operation.FileMover;
import app.http.MultiRoleHolder;
import app.image.ImageCallback;
import app.image.ThemeItem;
import app.library.MediaItemFilter;
import app.library.ScanResult;
import app.logging.LogLevel;
import app.media.MediaStoreHelper;
import app.media.db.MediaDbManager;
import app.media.db.MediaFileSyncTask;
import app.media.loader.MediaActionHandler;
import app.model2.PlaybackFilter;
import app.objpool.ObjectPool;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.playback2.ValueUpdater;
import app.reader.ReaderProvider;
import app.rename.RenameAction;
import app.result.Event2;
import app.schedule.AppHelper;
import app.search.SearchEvent;
import app.task.BitmapTask;
import work.WorkInsertAdapter;
import app.ui.UiAction;
import app.ui2.LabeledItem;
import app.ui4.SkinViewHolder;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;

import callbacks.ImageLoadListener;

import com.elift.hdplayer.R;
import com.google.android.gms.ads.internal.util.client.a_2;
import com.google.android.gms.tasks.OnFailureListener;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.SearchInfo;
import com.prisario.music.activity.music.ThemeActivity;


import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each instance serves only the role its constructor prepared. Calling a method whose casts do not
 * match what owner and target hold fails with ClassCastException.
 */
public final class MediaScanner implements Operation, BitmapCallback, app.library.MediaScanner, ImageLoadListener, ValueUpdater, ImageCallback, ReaderProvider, OnFailureListener {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile MediaScanner instance;
    /**
     * Role tag set by every constructor; only toString reads it here, printing the holder for kind
     * 8.
     */
    public final int kind;
    /**
     * The meaning of owner and target depends on the role, for example a key pool and a bitmap
     * holder for kind 8, or live data and a future for operation state.
     */
    public Object owner;
    public Object target;

    /**
     * Only kind is set here, so owner and target start null; getInstance uses this form with kind
     * 0.
     */
    public MediaScanner(int i, int i2) {
        this.kind = i;
    }

    /**
     * Builds a text label such as "[100x200], ARGB_8888" for width 100, height 200 and that
     * config.
     */
    public static String formatBitmapInfo(int i, int i2, Bitmap.Config config) {
        StringBuilder sb = new StringBuilder("[");
        sb.append(i);
        sb.append("x");
        sb.append(i2);
        sb.append("], ");
        sb.append(config);
        return sb.toString();
    }

    /**
     * Lazy singleton: the second null check inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static MediaScanner getInstance() {
        if (instance == null) {
            synchronized (MediaScanner.class) {
                if (instance == null) {
                    instance = new MediaScanner(0, 0);
                }
            }
        }
        return instance;
    }

    /**
     * Files the bitmap under a pooled key made from its own width, height and config, so
     * obtainBitmap can find it with the same three values.
     */
    @Override
    public final void cacheBitmap(Bitmap bitmap) {
        Dimension dimension = (Dimension) this.owner;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = bitmap.getConfig();
        BitmapKey bitmapKey = (BitmapKey) dimension.obtain();
        bitmapKey.width = width;
        bitmapKey.height = height;
        bitmapKey.config = config;
        ((MultiRoleHolder) this.target).put2(bitmapKey, bitmap);
    }

    /**
     * Fills a pooled key with the requested size and config and looks it up in the holder; what a
     * miss returns is decided by get2.
     */
    @Override
    public final Bitmap obtainBitmap(int i, int i2, Bitmap.Config config) {
        Dimension dimension = (Dimension) this.owner;
        BitmapKey bitmapKey = (BitmapKey) dimension.obtain();
        bitmapKey.width = i;
        bitmapKey.height = i2;
        bitmapKey.config = config;
        return (Bitmap) ((MultiRoleHolder) this.target).get2(bitmapKey);
    }

    /**
     * Result counts start at zero, and the same empty result is returned when storage is not
     * mounted or when a page query fails.
     */
    @Override
    public final ScanResult scan(Application application, boolean z, boolean z2) {
        ScanResult scanResult = new ScanResult();
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return scanResult;
        }
        // Stored items keyed by file path; below, a hit counts only if the stored path also
        // matches case-insensitively.
        Map mapByType = com.bumptech.glide.e_2.C(0);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        // Fills arrayList3 from the stored map using filter 1; this list is written back later
        // together with its flag and also decides whether marked playback entries are removed.
        TaskExecutor.collectInto(mapByType, arrayList3, new MediaItemFilter(1));
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ArrayList arrayList4 = new ArrayList();
        // Before API 30 the genre column is missing, so genres are collected per member id.
        Map map = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            HashMap hashMap = new HashMap();
            HashMap hashMap2 = new HashMap();
            try {
                Cursor query = application.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
                if (query != null) {
                    try {
                        if (query.moveToFirst()) {
                            do {
                                int i2 = query.getInt(0);
                                String string = query.getString(1);
                                // For each genre a second query lists its member ids, so a track
                                // id maps to the name of the last genre that listed it.
                                Cursor query2 = application.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", (long) i2), new String[]{"_id"}, null, null, null);
                                if (query2 != null) {
                                    while (query2.moveToNext()) {
                                        hashMap.put(query2.getInt(query2.getColumnIndexOrThrow("_id")), string);
                                    }
                                    query2.close();
                                }
                                hashMap2.put(i2, string);
                            } while (query.moveToNext());
                        }
                    } catch (Throwable th) {
                        try {
                            query.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    query.close();
                }
            } catch (Exception unused) {
                boolean z6 = LogUtil.inCompany;
            }
            // If a query throws midway, the map holds whatever was collected before the failure
            // and is still used for lookups.
            map = hashMap;
        }
        // Rows are read in pages of 3000, ordered by id, until a page adds nothing new.
        int i = 0;
        while (true) {
            // Column order fixes the cursor indexes read below, for example 8 for date_added and
            // 12 for track.
            String[] strArr = {"_id", "title", "_data", "_size", "duration", "album", "album_id", "artist", "date_added", "year", "is_ringtone", "is_music", "track"};
            int sdkInt = Build.VERSION.SDK_INT;
            boolean z5 = false;
            if (sdkInt >= Build.VERSION_CODES.R) {
                z5 = true;
                String[] strArr2 = new String[14];
                System.arraycopy(strArr, 0, strArr2, 0, 13);
                strArr2[13] = "genre";
                strArr = strArr2;
            }
            // Only rows with an id above the last one seen and a positive size are requested,
            // which is what makes the paging advance.
            String selection = a_2.concat("_id > ", i, " and _size > 0 ");
            int lastId;
            Cursor query3 = null;
            try {
                // From API 30 the limit and ascending id sort go in a query-args bundle, where
                // sort direction 0 means ascending.
                if (sdkInt >= Build.VERSION_CODES.R) {
                    Bundle bundle = new Bundle();
                    bundle.putString("android:query-arg-sql-selection", selection);
                    bundle.putStringArray("android:query-arg-sql-selection-args", null);
                    bundle.putStringArray("android:query-arg-sort-columns", new String[]{"_id"});
                    bundle.putInt("android:query-arg-sort-direction", 0);
                    bundle.putInt("android:query-arg-limit", 3000);
                    query3 = com.google.firebase.concurrent.Api26Impl.query(application.getContentResolver(), uri, strArr, bundle);
                } else {
                    ContentResolver contentResolver = application.getContentResolver();
                    // Before API 30 the limit rides on the sort-order string, as in "_id ASC LIMIT
                    // 3000".
                    query3 = contentResolver.query(uri, strArr, selection, null, "_id ASC LIMIT 3000");
                }
                // Starting lastId at i means an empty page leaves it unchanged, which ends the
                // loop below.
                lastId = i;
                if (query3 != null && query3.moveToFirst()) {
                    do {
                        MediaItem mediaItem = new MediaItem();
                        lastId = query3.getInt(0);
                        mediaItem.trackNumber = lastId;
                        mediaItem.displayName = query3.getString(1);
                        // title receives the _data path, which later serves as the file path, the
                        // prefix-filter subject and the map key.
                        mediaItem.title = query3.getString(2);
                        mediaItem.fileSize = query3.getLong(3);
                        mediaItem.bucketId = query3.getInt(4);
                        mediaItem.album = query3.getString(5);
                        mediaItem.addedTime = query3.getLong(6);
                        mediaItem.artist = query3.getString(7);
                        mediaItem.orderIndex = query3.getInt(12);
                        mediaItem.rotation = query3.getInt(9);
                        boolean z7 = true;
                        // hasCover is true only for a row with is_ringtone 1 and is_music 0.
                        if (query3.getInt(10) != 1 || query3.getInt(11) != 0) {
                            z7 = false;
                        }
                        mediaItem.hasCover = z7;
                        long j = query3.getLong(8);
                        // date_added may be stored in seconds or microseconds; normalize to milliseconds.
                        if (j >= 1000000000L) {
                            // Example: 1,500,000,000 is treated as seconds and becomes
                            // 1,500,000,000,000; 2,000,000,000,000,000 is divided down to
                            // 2,000,000,000,000; values below 1,000,000,000 and between 10^12 and
                            // 10^15 stay as they are.
                            if (j < 1000000000000L) {
                                j *= 1000L;
                            } else if (j >= 1000000000000000L) {
                                j /= 1000L;
                            }
                        }
                        mediaItem.modifiedTime = j;
                        mediaItem.mediaType = 0;
                        // When z is false each path is checked on disk; continue in this do-while
                        // jumps to moveToNext, so a missing file or a directory is simply left
                        // out.
                        if (!z) {
                            File file = new File(mediaItem.title);
                            if (file.isDirectory() || !file.exists()) {
                                continue;
                            } else if (mediaItem.modifiedTime == 0L) {
                                mediaItem.modifiedTime = file.lastModified();
                            }
                        }
                        String str = "unknown";
                        if (z5) {
                            String string2 = query3.getString(13);
                            // An empty genre or the literal text "null" becomes "unknown".
                            if (TextUtils.isEmpty(string2) || "null".equals(string2)) {
                                string2 = "unknown";
                            }
                            mediaItem.genre = string2;
                        } else {
                            // Before API 30 the genre comes from the member-id map built above,
                            // falling back to "unknown" when the id has no entry.
                            if (map != null) {
                                String str2 = (String) map.get(mediaItem.trackNumber);
                                if (!TextUtils.isEmpty(str2)) {
                                    str = str2;
                                }
                            }
                            mediaItem.genre = str;
                        }
                        mediaItem.mode = 1;
                        arrayList4.add(mediaItem);
                    } while (query3.moveToNext());
                }
            } catch (Exception unused2) {
                boolean z8 = LogUtil.inCompany;
                // A negative lastId marks the failure, so the whole scan stops below with no
                // partial list.
                lastId = -1;
            } finally {
                AppUtils.closeCursor(query3);
            }
            if (lastId < 0) {
                arrayList4 = null;
                break;
            }
            // Example: ids 1 to 3000 give lastId 3000, the next page starts after 3000, and a page
            // with no rows leaves lastId equal to i and ends the loop.
            if (i == lastId) {
                break;
            }
            i = lastId;
        }
        if (arrayList4 == null) {
            // On a failed read a PlaybackFilter event is still dispatched, and the result keeps
            // all its counts at zero.
            PlayerManager.getInstance().dispatchCustomEvent(new PlaybackFilter(0, -1));
            return scanResult;
        }
        // With z2 set and a non-empty prefix list in target, an item is kept only if its path
        // starts with at least one listed prefix.
        if (this.target != null && !((List) this.target).isEmpty() && z2) {
            List list = (List) this.target;
            Iterator it = arrayList4.iterator();
            while (it.hasNext()) {
                String str3 = ((MediaItem) it.next()).title;
                boolean z9 = true;
                if (!list.isEmpty()) {
                    Iterator it2 = list.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            if (str3.startsWith((String) it2.next())) {
                                break;
                            }
                        } else {
                            z9 = false;
                            break;
                        }
                    }
                }
                if (!z9) {
                    it.remove();
                }
            }
        }
        // totalCount is taken after prefix filtering; moveMatching then takes the items that match
        // filter 0 out of arrayList4, so only the rest are compared with the stored map.
        scanResult.totalCount = arrayList4.size();
        scanResult.errorCount = CommonUtils.sizeOf(arrayList4);
        ArrayList arrayList5 = new ArrayList();
        CommonUtils.moveMatching(arrayList4, arrayList5, new MediaItemFilter(0));
        scanResult.ignoreCount = arrayList5.size();
        scanResult.skipCount = arrayList5.size();
        ArrayList arrayList6 = new ArrayList();
        Iterator it3 = arrayList4.iterator();
        while (it3.hasNext()) {
            MediaItem mediaItem2 = (MediaItem) it3.next();
            String str4 = mediaItem2.title;
            // The first pass only sorts rows into unseen paths (arrayList) and paths already
            // stored (arrayList6).
            MediaItem mediaItem3 = (MediaItem) mapByType.get(str4);
            if (mediaItem3 == null || !str4.equalsIgnoreCase(mediaItem3.title)) {
                mediaItem3 = null;
            }
            if (mediaItem3 == null) {
                arrayList.add(mediaItem2);
            } else {
                arrayList6.add(mediaItem2);
            }
        }
        scanResult.addCount += arrayList.size();
        arrayList.size();
        if (!CommonUtils.isEmptyCollection(arrayList)) {
            // Unseen items are handed over in one batch, followed by a PlaybackFilter event, and
            // only when at least one exists.
            com.bumptech.glide.e_2.N(arrayList);
            PlayerManager.getInstance().dispatchCustomEvent(new PlaybackFilter(0, -1));
        }
        Iterator it4 = arrayList6.iterator();
        while (it4.hasNext()) {
            MediaItem mediaItem4 = (MediaItem) it4.next();
            String str5 = mediaItem4.title;
            MediaItem mediaItem5 = (MediaItem) mapByType.get(str5);
            if (mediaItem5 == null || !str5.equalsIgnoreCase(mediaItem5.title)) {
                mediaItem5 = null;
            }
            // A stored item is rewritten when any compared field differs, or whenever its mode is
            // 4 during a z2 scan.
            if (mediaItem5.trackNumber != mediaItem4.trackNumber || mediaItem5.modifiedTime != mediaItem4.modifiedTime || mediaItem5.orderIndex != mediaItem4.orderIndex || mediaItem5.rotation != mediaItem4.rotation
                    || mediaItem5.hasCover != mediaItem4.hasCover || mediaItem5.addedTime != mediaItem4.addedTime || mediaItem4.fileSize != mediaItem5.fileSize || mediaItem5.bucketId != mediaItem4.bucketId
                    || mediaItem5.mode == 4 && z2) {
                // The stored mediaId is carried over so the rewrite targets the existing record
                // rather than creating a new one.
                mediaItem4.mediaId = mediaItem5.mediaId;
                // A stored music item with mode 4 found in a z2 scan is reset to mode 1 and
                // counted as added as well as updated.
                if (z2 && mediaItem5.isMusic() && mediaItem5.mode == 4) {
                    mediaItem4.mode = 1;
                    scanResult.addCount++;
                }
                arrayList2.add(mediaItem4);
            }
        }
        scanResult.updateCount = arrayList2.size();
        if (!arrayList2.isEmpty()) {
            // Changed items go through the same batch call that onUpdated uses for a renamed item.
            com.bumptech.glide.e_2.x0(arrayList2);
        }
        if (!arrayList3.isEmpty()) {
            com.bumptech.glide.e_2.u(arrayList3, true);
        }
        ((app.library.MediaScanner) this.owner).scan(application, z, z2);
        MediaDbManager.getInstance().runInTransaction(new androidx.work.p_2(4));
        // Marked entries are removed from playback only when something was written and the
        // playback source type is 0.
        if ((!arrayList3.isEmpty() || !arrayList2.isEmpty()) && PlaybackController.getInstance().sourceType == 0) {
            PlaybackController.getInstance().removeMarked(com.bumptech.glide.e_2.b0(0, false));
        }
        a_2.postListsChanged(0, -1, EventBus.getInstance());
        // Same lazy double-checked creation as getInstance, here for the shared sync task.
        if (MediaFileSyncTask.instance == null) {
            synchronized (MediaFileSyncTask.class) {
                if (MediaFileSyncTask.instance == null) {
                    MediaFileSyncTask.instance = new MediaFileSyncTask();
                }
            }
        }
        MediaFileSyncTask mediaFileSyncTask = MediaFileSyncTask.instance;
        synchronized (mediaFileSyncTask) {
            // Under the task's lock, status 1 is raised to 2 and status 2 is left as is, so only
            // one run is started from here until the status changes; any other status records z as
            // pending, sets 1 and starts the task on the network executor.
            int status = mediaFileSyncTask.getStatus();
            if (status == 1) {
                mediaFileSyncTask.setStatus(2);
            } else if (status != 2) {
                mediaFileSyncTask.pending = z;
                mediaFileSyncTask.setStatus(1);
                AppHelper.getNetExecutor().execute(mediaFileSyncTask);
            }
        }
        return scanResult;
    }

    @Override
    public final String describeBitmap(int i, int i2, Bitmap.Config config) {
        return formatBitmapInfo(i, i2, config);
    }

    /**
     * On a failed skin image load, loads the source held in owner into the holder's image view
     * with the default picture.
     */
    @Override
    public final void onLoadFailed() {
        AppUtils.loadGifOrImage(((SkinViewHolder) this.target).image, this.owner.toString(), R.drawable.default_pic_v);
    }

    /**
     * Decodes the byte array in target using the charset named in owner; an unknown charset name
     * throws UnsupportedEncodingException.
     */
    @Override
    public final BufferedReader openReader() throws UnsupportedEncodingException {
        return new BufferedReader(new InputStreamReader(new ByteArrayInputStream((byte[]) this.target), (String) this.owner));
    }

    @Override
    public final void onBitmapLoaded(ThemeItem themeItem, Bitmap bitmap) {
        SkinViewHolder skinViewHolder = (SkinViewHolder) this.target;
        // The identity check skips a holder that now shows a different skin, so a late bitmap does
        // not land on the wrong item.
        if (skinViewHolder.skin == themeItem) {
            ((ThemeActivity) skinViewHolder.owner.activity).runOnUiThread(new UiAction(14, this, bitmap));
        }
    }

    /**
     * Byte size as Glide computes it for this bitmap.
     */
    @Override
    public final int getBitmapSize(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    /**
     * Uses the same "[WxH], config" label as describeBitmap, so a stored bitmap and a request with
     * matching values give equal text.
     */
    @Override
    public final String bitmapKey(Bitmap bitmap) {
        return formatBitmapInfo(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    /**
     * Saves the search held here (owner = query text, target = SearchInfo) to the search history
     * on the IO executor, as submitSearch does.
     */
    public final void postSearchInfo() {
        AppHelper.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                submitSearch();
            }
        });
    }

    /**
     * Does nothing when the query text in owner is empty.
     */
    public final void submitSearch() {
        if (TextUtils.isEmpty((String) this.owner)) {
            return;
        }
        SearchInfo searchInfo = (SearchInfo) this.target;
        // A null transaction result counts as false, so a SearchEvent is dispatched only on an
        // explicit true.
        Object result = MediaDbManager.getInstance().runInTransaction(new DatabaseAction(searchInfo, 18)).target;
        if (result != null ? ((Boolean) result).booleanValue() : false) {
            PlayerManager playerManager = PlayerManager.getInstance();
            SearchInfo current = (SearchInfo) this.target;
            playerManager.dispatchCustomEvent(new SearchEvent(current));
        }
    }

    @Override
    public final void onLoaded(Context context, FileMover fileMover) {
    }

    /**
     * Borrows a Digest from the pool, lets the key write its bytes into it and hex-encodes the
     * SHA-256 result; the finally block returns the Digest even if the key's writer throws.
     */
    public final String calculateHexDigest(Key hashSink) {
        Object obj = ((ObjectPool) this.target).obtain();
        com.bumptech.glide.d_2.checkNotNull(obj);
        Digest digest = (Digest) obj;
        String str;
        try {
            hashSink.updateDiskCacheKey(digest.messageDigest);
            str = Util.sha256BytesToHex(digest.messageDigest.digest());
        } finally {
            ((ObjectPool) this.target).recycle(digest);
        }
        return str;
    }

    /**
     * The cache is locked only around the get and the put, so hashing runs unlocked; two threads
     * missing on one key may both hash it, and the later put overwrites the earlier one.
     */
    public final String getCachedDigest(Key hashSink) {
        String str;
        synchronized ((LruCache) this.owner) {
            str = (String) ((LruCache) this.owner).get(hashSink);
        }
        if (str == null) {
            str = calculateHexDigest(hashSink);
        }
        synchronized ((LruCache) this.owner) {
            ((LruCache) this.owner).put(hashSink, str);
            return str;
        }
    }

    /**
     * Any failure is reported to the callback held in owner as a null result.
     */
    @Override
    public final void onFailure(Exception exc) {
        boolean z = LogUtil.inCompany;
        ((Callback) this.owner).onResult(null);
    }

    /**
     * Returns the distinct tags stored for one work spec id; a null id is bound as SQL NULL, and
     * that comparison matches no rows.
     */
    public final ArrayList queryTags(String str) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        ((RoomDatabase) this.owner).assertNotMainThread();
        // assertNotMainThread runs first, so a call from the main thread is refused before the
        // query runs.
        Cursor cursor = ((RoomDatabase) this.owner).query(statement);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the statement released in finally, so an exception during
            // reading still frees both.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Logs only when the level's ordinal is at least 1, under the tag held in owner; a null
     * message is logged as the text "null".
     */
    public final void logInfo(String str, Object... objArr) {
        if (((LogLevel) this.target).ordinal() >= 1) {
            if (str == null) {
                str = "null";
            } else if (objArr.length != 0) {
                str = String.format(str, objArr);
            }
            // Long messages are logged in chunks of 1000 characters.
            if (str.length() > 1000) {
                Log.i((String) this.owner, str.substring(0, 1000));
                // The remainder is passed without arguments, so it is not formatted again; a
                // 2,500-character message logs as 1,000, 1,000 and 500.
                logInfo(str.substring(1000));
            } else {
                Log.i((String) this.owner, str);
            }
        }
    }

    /**
     * Without an ArrayPool in target, a fresh array of exactly i bytes is allocated.
     */
    public final byte[] obtainBuffer(int i) {
        ArrayPool bufferPool = (ArrayPool) this.target;
        if (bufferPool == null) {
            return new byte[i];
        }
        return bufferPool.get(i, byte[].class);
    }

    /**
     * Hands back the least recently used bitmap from the holder.
     */
    @Override
    public final Bitmap removeLast() {
        return (Bitmap) ((MultiRoleHolder) this.target).pollLeastRecent();
    }

    /**
     * Result code 0 posts the payload to the handler in target; any other code posts a task that
     * carries the code instead.
     */
    public final void dispatchEvent(Event2 event2) {
        int resultCode = event2.resultCode;
        if (resultCode == 0) {
            DelegateRegistry delegateRegistry = (DelegateRegistry) this.owner;
            ((Handler) this.target).post(new android.support.v4.media.g_2(this, 1, delegateRegistry, event2.payload));
        } else {
            DelegateRegistry delegateRegistry = (DelegateRegistry) this.owner;
            ((Handler) this.target).post(new BitmapTask(this, resultCode, delegateRegistry, 5));
        }
    }

    /**
     * postValue lets this run from any thread, and the live data shows the new state only after
     * the main thread handles it.
     */
    public final void updateState(Operation.State workState) {
        ((MutableLiveData) this.owner).postValue(workState);
        // Success and failure states also settle the future; other states only update the
        // live data.
        if (workState instanceof Operation.State.SUCCESS) {
            ((SettableFuture) this.target).set(workState);
        } else if (workState instanceof Operation.State.FAILURE) {
            Operation.State.FAILURE failure = (Operation.State.FAILURE) workState;
            ((SettableFuture) this.target).setException(failure.getThrowable());
        }
    }

    /**
     * Returns the live data that updateState posts to.
     */
    @Override
    public final LiveData<Operation.State> getState() {
        return (LiveData<Operation.State>) this.owner;
    }

    /**
     * Completes only through updateState, with SUCCESS setting the value and FAILURE setting its
     * throwable.
     */
    @Override
    public final ListenableFuture<Operation.State.SUCCESS> getResult() {
        return (ListenableFuture<Operation.State.SUCCESS>) this.target;
    }

    /**
     * Kind 8 prints the bitmap holder; every other kind uses Object's default text.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 8:
                return "AttributeStrategy:\n  " + (MultiRoleHolder) this.target;
            default:
                return super.toString();
        }
    }

    /**
     * Sets each updated item's folder name to the text held in owner; the second argument is not
     * read.
     */
    @Override
    public final void update(Object obj, Object obj2) {
        ((MediaItem) obj).folderName = (String) this.owner;
    }

    /**
     * Runs only after a successful move: target is the item before renaming and owner is the new
     * path.
     */
    @Override
    public final void onUpdated(Context context, FileMover fileMover, boolean z) {
        if (z) {
            MediaItem mediaItem = new MediaItem((MediaItem) this.target);
            String str = ((MediaItem) this.target).title;
            String newPath = (String) this.owner;
            // The database row is renamed first; the returned flag does not change the steps that
            // follow.
            Object result = MediaDbManager.getInstance().runInTransaction(new RenameAction(str, newPath, 0)).target;
            if (result != null) {
                ((Boolean) result).booleanValue();
            }
            mediaItem.title = (String) this.owner;
            // The copy takes the new path and a display name derived from it, and is written back
            // as a one-item list.
            mediaItem.displayName = FileUtils.getFileName(mediaItem.title, false);
            com.bumptech.glide.e_2.x0(PlaylistUtils.singleItemList(mediaItem));
            MediaStoreHelper.getInstance().updateMediaStoreForPath(str, (String) this.owner);
            // The old item is passed to playItem together with the renamed copy, followed by a
            // status report and a success toast.
            PlaybackController.getInstance().playItem((MediaItem) this.target, new EffectController(this, mediaItem, 13));
            PlayerManager.getInstance().reportStatus();
            app.thread.CommonUtils.showToastResId(R.string.rename_success, context);
        }
    }

    /**
     * Stores the arguments in the order given: first object into owner, second into target.
     */
    public MediaScanner(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.target = obj2;
    }

    /**
     * Argument order is reversed from the constructor above: the first object becomes target and
     * the second becomes owner.
     */
    public MediaScanner(Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = obj2;
        this.target = obj;
    }

    /**
     * Kind 3 keeps the database in owner, which queryTags uses for its checks and its query.
     */
    public MediaScanner(RoomDatabase database) {
        this.kind = 3;
        this.owner = database;
        this.target = new WorkInsertAdapter(this, database, 6);
    }

    /**
     * Kind 20 fixes the log tag in owner and keeps the level that logInfo checks in target.
     */
    public MediaScanner(LogLevel logLevel) {
        this.kind = 20;
        this.owner = "TTSDK-".concat("BillingProxyV5");
        this.target = logLevel;
    }

    /**
     * Kinds 8, 9 and 13 get their own owner and target; every other kind becomes an
     * operation-state holder.
     */
    public MediaScanner(int i) {
        this.kind = i;
        switch (i) {
            case 8:
                this.owner = new Dimension(0);
                this.target = new MultiRoleHolder(7);
                return;
            case 9:
                this.owner = new LruCache(1000L);
                this.target = ConfigPrefs.createPool(10, new MultiTargetHandler(this, 8));
                return;
            case 13:
                this.owner = new MediaActionHandler(29);
                this.target = null;
                return;
            default:
                this.owner = new MutableLiveData();
                this.target = SettableFuture.create();
                // Posting IN_PROGRESS straight away gives observers a first state before any
                // result is settled.
                updateState(Operation.IN_PROGRESS);
                return;
        }
    }

    /**
     * Kind 13 keeps the path-prefix list that scan filters by and a handler in owner.
     */
    public MediaScanner(List list) {
        this.kind = 13;
        this.owner = new MediaActionHandler(29);
        this.target = list;
    }
}
