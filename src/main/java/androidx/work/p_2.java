package androidx.work;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.collections.TaskExecutor;
import app.event.EventBus;
import app.library.MediaItemFilter;
import app.media.db.DbTransaction;
import app.media.tasks.PlaylistUpdateTask;
import app.model2.PlaybackFilter;
import app.playback2.PlayerManager;
import app.playback2.ValueUpdater;
import app.reader.ReaderProvider;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.util2.ActivityLifecycleTracker;
import app.util2.ApplicationStartupListener;
import app.util2.Filter;
import app.util3.AppUtils;

import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import player.lyric.LyricLine;

/**
 * Small helpers of several kinds in one class; a is the kind (or, for a divider colour source, the
 * colour). Kinds: 0 reads an HTTP response body as text; 2 refreshes the media library; 4 drops
 * playlist links to media gone after a scan; 5 runs the start-up work of the application for a
 * service that started the process; 6 picks items in hidden folders; 9 maps a download url to its
 * cached file (cachedFilePath); 12 is an empty lyric source;
 * 13 hands a downloaded subtitle to the queued item; 14 is the app's fallback for theme tags;
 * 15 and 16 pad a view by the top and bottom system bars; 23 to 26 name the notch check of the
 * ROM. The static helpers exit the app (exitApp) and parse lyrics (parseLyrics).
 */
public final class p_2 implements DbTransaction, Filter, ValueUpdater, TagInterpreter, ReaderProvider,
        OnApplyWindowInsetsListener, ApplicationStartupListener {
    /** "[mm:ss.xx]" time tags of a lyric line. */
    public static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");
    public static final Pattern OFFSET_TAG = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*]", Pattern.CASE_INSENSITIVE);

    public final int a;
    /** Gift slot and package a gift query looks for. */
    public final String slot;
    public final String packageName;

    public p_2(int kind) {
        this.a = kind;
        this.slot = null;
        this.packageName = null;
    }

    /** A gift query: the entry of the slot that promotes the package. */
    public p_2(String slot, String packageName) {
        this.a = -1;
        this.slot = slot;
        this.packageName = packageName;
    }

    /** Closes the app: stops the music service and finishes every screen. */
    public static void exitApp() {
        ((MyApplication) ActivityLifecycleTracker.getInstance().getApplication()).exitApp();
    }

    /**
     * Reads lyrics: lines with "[mm:ss.xx]" tags (several per line allowed, "[offset:ms]"
     * applied) give timed lines in time order and state 0; text without tags gives untimed lines
     * and state 5; nothing readable gives state 3. The result holds the state in playlistId and
     * the LyricLines in items.
     */
    public static PlaylistUpdateTask parseLyrics(ReaderProvider source) {
        ArrayList<LyricLine> timed = new ArrayList<>();
        ArrayList<LyricLine> plain = new ArrayList<>();
        long offset = 0;
        try (BufferedReader reader = source.openReader()) {
            String line;
            while (reader != null && (line = reader.readLine()) != null) {
                Matcher offsetMatcher = OFFSET_TAG.matcher(line);
                if (offsetMatcher.find()) {
                    offset = Long.parseLong(offsetMatcher.group(1));
                    continue;
                }
                Matcher matcher = TIME_TAG.matcher(line);
                ArrayList<Long> times = new ArrayList<>();
                int textStart = 0;
                while (matcher.find() && matcher.start() == textStart) {
                    long minutes = Long.parseLong(matcher.group(1));
                    long seconds = Long.parseLong(matcher.group(2));
                    String fraction = matcher.group(3);
                    long millis = 0;
                    if (fraction != null) {
                        millis = Long.parseLong(fraction);
                        millis = fraction.length() == 1 ? millis * 100 : fraction.length() == 2 ? millis * 10 : millis;
                    }
                    times.add(minutes * 60000 + seconds * 1000 + millis);
                    textStart = matcher.end();
                }
                String text = line.substring(textStart).trim();
                if (!times.isEmpty()) {
                    for (long time : times) {
                        timed.add(new LyricLine(time, text));
                    }
                } else if (!text.isEmpty() && !(text.startsWith("[") && text.endsWith("]"))) {
                    plain.add(new LyricLine(-1, text));
                }
            }
        } catch (IOException | RuntimeException e) {
            return new PlaylistUpdateTask(3, 0, null);
        }
        if (!timed.isEmpty()) {
            for (LyricLine line : timed) {
                line.beginTime = Math.max(0, line.beginTime - offset);
            }
            Collections.sort(timed, (first, second) -> Long.compare(first.beginTime, second.beginTime));
            return new PlaylistUpdateTask(0, 0, timed);
        }
        if (!plain.isEmpty()) {
            return new PlaylistUpdateTask(5, 0, plain);
        }
        return new PlaylistUpdateTask(3, 0, null);
    }

    /** Kind 0: the body of a successful response as text, otherwise null. */
    public Object read(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() != 200) {
            return null;
        }
        return app.util4.CommonUtils.readStreamText(connection.getInputStream(), connection.getContentEncoding());
    }

    /**
     * Kind 2: brings the video library (mediatbl rows of type 1) up to date with the videos of the
     * media store, the way MediaScanner(13) does for music: new videos are inserted, changed ones
     * updated, and stored ones whose file is gone or filtered out are removed.
     */
    public void syncVideoLibrary(Application application, boolean full, boolean restore) {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return;
        }
        Map known = com.bumptech.glide.e_2.C(1);
        List gone = new ArrayList();
        TaskExecutor.collectInto(known, gone, new MediaItemFilter(1));
        List<MediaItem> added = new ArrayList<>();
        List<MediaItem> changed = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = application.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "title", "_data", "_size", "duration", "date_added", "width", "height"}, "_size > 0", null, "_id ASC");
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.trackNumber = cursor.getInt(0);
                item.displayName = cursor.getString(1);
                item.title = cursor.getString(2);
                item.fileSize = cursor.getLong(3);
                item.bucketId = cursor.getInt(4);
                long added0 = cursor.getLong(5);
                // date_added is in seconds; the library keeps milliseconds.
                item.modifiedTime = added0 > 0 && added0 < 1000000000000L ? added0 * 1000L : added0;
                item.channels = cursor.getInt(6);
                item.sampleRate = cursor.getInt(7);
                item.mediaType = 1;
                item.mode = 1;
                if (item.title == null || !full && !new java.io.File(item.title).isFile()) {
                    continue;
                }
                MediaItem stored = (MediaItem) known.get(item.title);
                if (stored == null) {
                    added.add(item);
                } else if (stored.trackNumber != item.trackNumber || stored.fileSize != item.fileSize || stored.bucketId != item.bucketId) {
                    item.mediaId = stored.mediaId;
                    item.mode = stored.mode;
                    changed.add(item);
                }
            }
        } catch (Exception e) {
            return;
        } finally {
            app.util2.AppUtils.closeCursor(cursor);
        }
        app.util4.CommonUtils.moveMatching((List) added, new ArrayList(), new MediaItemFilter(0));
        if (!added.isEmpty()) {
            com.bumptech.glide.e_2.N(added);
        }
        if (!changed.isEmpty()) {
            com.bumptech.glide.e_2.x0(changed);
        }
        if (!gone.isEmpty()) {
            com.bumptech.glide.e_2.u(gone, true);
        }
        PlayerManager.getInstance().dispatchCustomEvent(new PlaybackFilter(1, -1));
        EventBus.getInstance().post(new PlaybackFilter(1, -1));
    }

    /** The gift query: the first entry of the list that promotes the package. */
    public Object apply(List gifts) {
        for (Object gift : gifts) {
            GiftEntity entity = (GiftEntity) gift;
            if (packageName != null && packageName.equals(entity.packageName)) {
                return entity;
            }
        }
        return null;
    }

    /** Kind 4. */
    @Override
    public Object execute2(SQLiteDatabase db) {
        return db.delete("playlist_map", "m_id not in (select _id from mediatbl)", null);
    }

    @Override
    public boolean useTransaction() {
        return true;
    }

    /** Kind 5. */
    @Override
    public void startupAfterApplicationInitialized(Application application) {
        if (application instanceof ApplicationStartupListener) {
            ((ApplicationStartupListener) application).startupAfterApplicationInitialized(application);
        }
    }

    /** Kind 6: media marked hidden (mode 0). */
    @Override
    public boolean accept(Object item) {
        return ((MediaItem) item).mode == 0;
    }

    /** Kind 12: no lyric text. */
    @Override
    public BufferedReader openReader() {
        return new BufferedReader(new StringReader(""));
    }

    /** Kind 13: the queued item takes the subtitle path of the downloaded one. */
    @Override
    public void update(Object oldValue, Object newValue) {
        ((MediaItem) oldValue).lyricPath = ((MediaItem) newValue).lyricPath;
    }

    /** Kind 14: check boxes of the lists, which every screen paints alike. */
    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        if ("videoCheckBox".equals(tag) || "titleCheckBox".equals(tag)) {
            AppUtils.applyCheckBoxState(theme, tag, view);
            return true;
        }
        return false;
    }

    /** Kinds 15 (top) and 16 (bottom). */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        if (a == 15) {
            view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
        }
        return insets;
    }

    /**
     * Kind 9: the local file a url's download is kept in, in the "image_cache" folder of the app's
     * external cache under the MD5 of the url, where TypedBitmapLoader keeps its downloads.
     */
    public String cachedFilePath(String url) {
        Application app = ActivityLifecycleTracker.getInstance().getApplication();
        java.io.File cacheFolder = app.getExternalCacheDir();
        // Same fallback as TypedBitmapLoader when the external cache dir is unavailable.
        if (cacheFolder == null || !cacheFolder.exists()) {
            cacheFolder = new java.io.File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/data/" + app.getPackageName() + "/cache");
        }
        return cacheFolder.getAbsolutePath() + "/image_cache/" + com.bumptech.glide.c_2.y(url);
    }
}
