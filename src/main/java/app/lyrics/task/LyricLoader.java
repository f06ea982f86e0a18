/*
 * Coordinates lyric loading on the main thread and is shared through getInstance. load checks the
 * cache and the flags, records each listener under its request in pending, and starts a
 * LyricSearchTask either locally or online. The result comes back through deliverLocal or
 * deliverRemote, which move to the main thread, cache finished results and call the waiting
 * listeners. deliverLocal may keep some waiters back and start an online search for them.
 * findFiles and its two wrappers are separate helpers that list lyric or subtitle files from the
 * media store.
 */
package app.lyrics.task;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.cache.BoundedCache;

import app.dialogue.ActivityStateEvent;

import app.concurrent.NamedThreadFactory;
import app.lyric3.LyricCallback;
import app.lyric3.LyricRequest;
import app.callback.RateCallback;
import app.schedule.AppHelper;
import app.util2.ActivityStateListener;
import app.util4.CommonUtils;
import player.lyric.LyricText;

public final class LyricLoader implements ActivityStateListener {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * loader.
     */
    public static volatile LyricLoader instance;

    public static final Uri MEDIA_FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * Holds results of state 0 or 5 keyed by request; the capacity passed is 20. load reads it
     * only when flag 1 is set.
     */
    public final BoundedCache cache = new BoundedCache(20);
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each request to its list of LyricRequestKey waiters. load, deliverLocal and
     * deliverRemote change it only after moving onto the main thread.
     */
    public final HashMap pending = new HashMap();
    /**
     * Has exactly two threads and an unbounded queue, so at most two online lookups run at once
     * and any others wait in line.
     */
    public final ThreadPoolExecutor netExecutor = new ThreadPoolExecutor(2, 2, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue(), new NamedThreadFactory("LyricNetLoader", false));

    public static LyricLoader getInstance() {
        if (instance == null) {
            synchronized (LyricLoader.class) {
                if (instance == null) {
                    instance = new LyricLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onStateChanged(ActivityStateEvent state) {
        // Only event state 6 prunes waiters. A list emptied this way stays in pending until a
        // delivery for that request removes it.
        if (state.state == 6) {
            for (Map.Entry entry : (Set<Map.Entry>) pending.entrySet()) {
                CommonUtils.removeIf((Collection) entry.getValue(), new RateCallback(state, 19));
            }
        }
    }

    /**
     * Flag 1 allows the cached result, flag 2 searches local sources, flag 4 looks the lyric up online.
     */
    public final void load(LyricRequest request, int flags, LyricCallback listener) {
        // Off the main thread, a LyricLoadRunnable with the same arguments is posted to the main
        // handler, and nothing else happens in this call.
        if (!AppHelper.isMainThread()) {
            handler.post(new com.google.android.datatransport.runtime.scheduling.jobscheduling.LyricLoadRunnable(this, request, flags, listener, 1));
            return;
        }
        if (!listener.hasLyric(request)) {
            return;
        }
        if (TextUtils.isEmpty(request.musicPath)) {
            listener.onLyricLoaded(request, AppHelper.createResultWork(1));
            return;
        }
        // On a cache hit the listener is answered right away and no search starts. With flags 1
        // and a cache miss, the next check fails and the listener gets result 3.
        if (app.thread.CommonUtils.hasFlag(flags, 1)) {
            LyricText result = (LyricText) cache.get(request);
            if (result != null) {
                listener.onLyricLoaded(request, result);
                return;
            }
        }
        if (!app.thread.CommonUtils.hasFlag(flags, 2) && !app.thread.CommonUtils.hasFlag(flags, 4)) {
            listener.onLyricLoaded(request, AppHelper.createResultWork(3));
            return;
        }
        HashMap map = pending;
        List list = (List) map.get(request);
        if (list == null) {
            list = new ArrayList();
            map.put(request, list);
        }
        // Keys compare by flags plus listener hash. The same listener asking again with the same
        // flags while a request is pending is ignored; with different flags it is added a second
        // time.
        LyricRequestKey key = new LyricRequestKey(flags, listener);
        if (list.contains(key)) {
            return;
        }
        list.add(key);
        // Each newly added key starts its own search, even when another key for this request is
        // already waiting.
        listener.requestLyric(request);
        // Flag 2 runs the local search first on the shared IO executor, and waiters that also set
        // flag 4 may be passed to the online search afterwards. Flag 4 alone goes straight to
        // netExecutor.
        if (app.thread.CommonUtils.hasFlag(flags, 2)) {
            AppHelper.getIoExecutor().execute(new LyricSearchTask(request, 0));
        } else {
            netExecutor.execute(new LyricSearchTask(request, 1));
        }
    }

    public final void deliverLocal(LyricRequest request, LyricText result) {
        if (!AppHelper.isMainThread()) {
            handler.post(new LyricCallbackTask(this, request, result, 0));
            return;
        }
        // Results with state 0 or 5 count as finished, and only those are cached.
        boolean finished = (result.state == 0 || result.state == 5);
        if (finished) {
            cache.put(request, result);
        }
        List listeners = (List) pending.get(request);
        if (listeners == null) {
            return;
        }
        boolean isStale = LyricRequest.isLyricStale(request.lyricPath);
        if (!listeners.isEmpty()) {
            ArrayList ready = new ArrayList();
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                LyricRequestKey key = (LyricRequestKey) iterator.next();
                // A waiter takes the local result when it is finished, when the stored lyric is
                // not stale, or when the waiter did not ask for an online lookup. For example, a
                // stale path with state 3 goes to a key with flags 2 and holds back a key with
                // flags 6.
                boolean deliver = finished || !isStale || !app.thread.CommonUtils.hasFlag(key.index, 4);
                if (deliver) {
                    ready.add(key);
                    iterator.remove();
                }
            }
            // Listeners are called only after the iteration ends, so a callback that changes this
            // list cannot break the iterator.
            for (Object key : ready) {
                ((LyricRequestKey) key).listener.onLyricLoaded(request, result);
            }
            // listeners still waiting for the online lookup
            if (!listeners.isEmpty()) {
                // The request stays in pending so that deliverRemote can later hand the online
                // result to the waiters that remain.
                netExecutor.execute(new LyricSearchTask(request, 1));
                return;
            }
        }
        pending.remove(request);
    }

    public final void deliverRemote(LyricRequest request, LyricText result) {
        if (!AppHelper.isMainThread()) {
            handler.post(new LyricCallbackTask(this, request, result, 1));
            return;
        }
        boolean finished = (result.state == 0 || result.state == 5);
        if (finished) {
            cache.put(request, result);
        }
        // Removing the whole list at once means every waiter gets this one result, whatever its
        // flags.
        List listeners = (List) pending.remove(request);
        if (listeners == null) {
            return;
        }
        for (Object o : listeners) {
            LyricRequestKey key = (LyricRequestKey) o;
            key.listener.onLyricLoaded(request, result);
        }
    }

    /** Lyric (music) or subtitle (video) files on the device whose name has the item's title or artist. */
    public static List<com.prisario.music.entity.LyricFile> findLocal(com.prisario.mediaplayer.entity.MediaItem item) {
        // Uses the application context and keeps only names that match the item.
        return findFiles(app.util2.ActivityLifecycleTracker.getInstance().getApplication(), item, true);
    }

    /** Every lyric (music) or subtitle (video) file on the device. */
    public static List<com.prisario.music.entity.LyricFile> findAll(android.content.Context context, com.prisario.mediaplayer.entity.MediaItem item) {
        return findFiles(context, item, false);
    }

    /**
     * Asks the media store for files with the item's lyric extensions (.lrc for music; .srt, .ass,
     * .ssa and .vtt for video); with matching set, only names containing the item's title, or else
     * its artist (both lower-cased), are kept.
     */
    public static List<com.prisario.music.entity.LyricFile> findFiles(android.content.Context context, com.prisario.mediaplayer.entity.MediaItem item, boolean matching) {
        ArrayList<com.prisario.music.entity.LyricFile> files = new ArrayList<>();
        // A null context or a null item gives an empty list without any query.
        if (context == null || item == null) {
            return files;
        }
        String[] extensions = item.isMusic() ? new String[]{".lrc"} : new String[]{".srt", ".ass", ".ssa", ".vtt"};
        StringBuilder selection = new StringBuilder();
        String[] args = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            // Builds one _data LIKE ? term per extension, joined with OR. For music this is _data
            // LIKE ? with %.lrc; for video it is four terms.
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            args[i] = "%" + extensions[i];
        }
        String title = item.displayName == null ? null : item.displayName.toLowerCase();
        String artist = item.artist == null ? null : item.artist.toLowerCase();
        android.database.Cursor cursor = null;
        try {
            // The rows are sorted by path, so the list comes out in path order.
            cursor = context.getContentResolver().query(MEDIA_FILES_URI, new String[]{MediaStore.Files.FileColumns.DATA},
                    selection.toString(), args, MediaStore.Files.FileColumns.DATA);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                java.io.File file = new java.io.File(path);
                String name = file.getName().toLowerCase();
                // Skips media store rows whose file no longer exists on disk.
                if (!file.exists()) {
                    continue;
                }
                // The title is tried first and then the artist; a null or empty value never
                // matches, so an item with neither one yields nothing.
                if (matching && !((!TextUtils.isEmpty(title) && name.contains(title))
                        || (!TextUtils.isEmpty(artist) && name.contains(artist)))) {
                    continue;
                }
                com.prisario.music.entity.LyricFile lyricFile = new com.prisario.music.entity.LyricFile(file);
                // detail holds the file's parent folder path.
                lyricFile.detail = file.getParent();
                files.add(lyricFile);
            }
        } catch (Exception e) {
            // Any query error ends the walk and returns the files already collected.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }
}
