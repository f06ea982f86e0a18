/*
 * Gathers unrelated static helpers in one class: sRGB/linear color math, mappings between playback
 * speed or pitch and a 0..1 slider position, nullable Parcelable markers, hex digits, turning a
 * Drawable into a pooled Bitmap, reads of gift display counters, and online lyric lookups. Shared
 * state is held in a few static fields. a caches the process name for p(). b is the prefs object
 * that x() builds once and that A, C, y and z read. f records that s() has already styled the
 * operation runner. For lyrics, v() turns a title and artist into NetEaseSong candidates, and u()
 * takes a song's musicId and asks the server named by lyricServer() for its lyric.
 */
package com.bumptech.glide;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.widget.TextView;

import androidx.core.os.UserManagerCompat;
import androidx.core.text.PrecomputedTextCompat;
import androidx.core.widget.TextViewCompat;


import app.ads.ConfigPrefs;
import app.common.AppHelper;
import app.core.MiscUtils;
import app.file.operation.DocumentTreeMover;
import app.file.operation.FileOperationTask;
import app.playback.MediaPlayerCore;
import app.playback.PlayerCore;
import app.playback2.PlayerManager;
import app.playback2.PointWithId;
import app.skin.AbstractTheme;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui4.MediaItemCallback;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import audio.effect.EffectSettings;
import audio.effect.AppContext;
import app.gift.GiftManager;
import media.browse.MediaItemDescriptor;
import netease.NetEaseSong;
import app.media.AppMediaConfig;
import app.media.db.MediaDbManager;
import app.media.store.MediaStoreTask;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;


import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;


import org.json.JSONArray;
import org.json.JSONObject;

public abstract class d_2 {
    /**
     * Process name cached by p(), stored as found (a ':' is not replaced here); it stays null or
     * empty while both lookups fail, so each later call tries again.
     */
    public static String a;
    /**
     * Built on first use by x(); read it through x(), never directly, since it is null until then.
     */
    public static ConfigPrefs b;
    public static boolean c = true;
    /**
     * Set once s() has copied the current theme into the runner; after that, theme changes are not
     * copied again.
     */
    public static boolean f;
    /**
     * Index 0..15 gives the lowercase hex digit for that nibble value, so d[11] is 'b'; e(char) is
     * the reverse lookup.
     */
    public static final char[] d = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Pool that m() hands to BitmapResource for bitmaps it did not draw itself (a BitmapDrawable's
     * own bitmap), so those never go into the caller's pool.
     */
    public static final BitmapPoolAdapter e = new BitmapPoolAdapter();

    /**
     * Reads "start_index_" + key from the gift prefs; with no stored value, "banner" starts at 2
     * and every other key at 0.
     */
    public static int A(String key) {
        return x().getInt("start_index_".concat(key), "banner".equals(key) ? 2 : 0);
    }

    /**
     * Text metrics parameters matching the view (androidx.core TextViewCompat).
     */
    public static PrecomputedTextCompat.Params B(TextView view) {
        return TextViewCompat.getTextMetricsParams(view);
    }

    /**
     * Stored "version" string from the gift prefs, or "0" if it has never been written.
     */
    public static String C() {
        return x().getString("version", "0");
    }

    /**
     * Below API 24 there is no locked, direct-boot state to ask about, so the user is treated as
     * unlocked.
     */
    public static boolean D(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return UserManagerCompat.isUserUnlocked(context);
        }
        return true;
    }

    /**
     * Pushes the equalizer band levels into the EffectSettings that the AppContext singleton holds
     * as its payload; the payload is cast, so any other payload type throws ClassCastException.
     */
    public static void F(int[] levels) {
        ((EffectSettings) AppContext.getInstance().payload).setBandLevels(levels);
    }

    /**
     * Sets the distance from the view's top to the first baseline (androidx.core TextViewCompat).
     */
    public static void G(TextView view, int height) {
        TextViewCompat.setFirstBaselineToTopHeight(view, height);
    }

    /**
     * Sets the distance from the last baseline to the view's bottom (androidx.core TextViewCompat).
     */
    public static void H(TextView view, int height) {
        TextViewCompat.setLastBaselineToBottomHeight(view, height);
    }

    /**
     * Sets the line height of the view (androidx.core TextViewCompat).
     */
    public static void I(TextView view, int height) {
        TextViewCompat.setLineHeight(view, height);
    }

    /**
     * Runs a MediaStoreTask for the item inside a MediaDbManager transaction and casts the task's
     * target to Boolean.
     */
    public static void J(MediaItem item) {
        Boolean result = (Boolean) MediaDbManager.getInstance().runInTransaction(new MediaStoreTask(1, item)).target;
    }

    /**
     * Wraps the text selection callback where the platform needs it (androidx.core TextViewCompat).
     */
    public static ActionMode.Callback K(ActionMode.Callback callback, TextView textView) {
        return TextViewCompat.wrapCustomSelectionActionModeCallback(textView, callback);
    }

    /** Converts an sRGB component (0..1) to linear light. */
    public static float a(float value) {
        // Standard sRGB decoding: a linear segment up to 0.04045 and a 2.4 power curve above it,
        // for example 0.5 becomes about 0.214.
        return value <= 0.04045F ? value / 12.92F : (float) Math.pow((value + 0.055F) / 1.055F, 2.4000000953674316);
    }

    /** Converts a linear light component (0..1) back to sRGB. */
    public static float b(float value) {
        return value <= 0.0031308F ? value * 12.92F
                : (float) (Math.pow(value, 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776);
    }

    /**
     * Reads what d() writes: an int marker, then the object only when the marker is nonzero.
     * Writer and reader must use the same order in the Parcel, or every later field is read out of
     * place.
     */
    public static Object c(Parcel source, Parcelable.Creator creator) {
        Object value = null;
        int flags = source.readInt();
        if (flags != 0) {
            value = creator.createFromParcel(source);
        }
        return value;
    }

    /**
     * Writes 1 followed by the Parcelable, or a lone 0 for null, so that c() can restore null
     * without calling the creator.
     */
    public static void d(Parcel dest, Parcelable value, int parcelableFlags) {
        if (value != null) {
            dest.writeInt(1);
            value.writeToParcel(dest, parcelableFlags);
            return;
        }
        dest.writeInt(0);
    }

    /**
     * Accepts both cases, so 'B' and 'b' both give 11. Anything outside 0-9, a-f and A-F throws
     * instead of returning a sentinel.
     */
    public static final int e(char digit) {
        if ('0' <= digit && '9' >= digit) {
            return digit - '0';
        } else if ('a' <= digit && 'f' >= digit) {
            return digit - 'a' + 10;
        } else if ('A' <= digit && 'F' >= digit) {
            return digit - 'A' + 10;
        } else {
            throw new IllegalArgumentException("Unexpected hex digit: " + digit);
        }
    }

    /** Maps a factor on a log2 scale so that 1.0 lands on 0.5. */
    public static float f(float speed) {
        // Log2 scale folded into 0..1: speed 2.0 gives 1.0, 1.0 gives 0.5 and 0.5 gives 0.0.
        // Values outside 0.5..2.0 land outside 0..1, and 0 gives negative infinity.
        return (float)(Math.log((double)(speed / 1.0F)) / Math.log((double)2.0F)) / 2.0F + 0.5F;
    }

    /** Maps a speed of 0.5..2.0 linearly onto 0..1, with 1.0 at 0.5. */
    public static float g(float speed) {
        // Two linear halves that meet at 1.0: speed 0.75 gives (0.25/0.5)/2 = 0.25, and speed 1.5
        // gives 0.5/2 + 0.5 = 0.75.
        return speed > 1.0F ? (speed - 1.0F) / 1.0F / 2.0F + 0.5F : (speed - 0.5F) / 0.5F / 2.0F;
    }

    /** Inverse of the 0..1 position mapping, truncated to one decimal place. */
    public static float h(float position) {
        // Below 0.5 the position maps back to 0.5..1.0, otherwise to 1.0..2.0. Position 0.25 gives
        // 0.25*2*5+5 = 7.5, truncated to 7, so 0.7 rather than 0.75. Position 0.75 gives
        // 0.25*2*10+10 = 15, so 1.5.
        int step = position < 0.5F ? 5 : 10;
        float mul = position < 0.5F ? 2.0F : 2.0F;
        float v = ((position < 0.5F ? position : position - 0.5F) * mul * (float) step + (float) step);
        return (float)(int) v / 10.0F;
    }

    /**
     * Precondition check: throws IllegalArgumentException with the caller's message when the
     * condition is false.
     */
    public static void i(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNull(Object argument) {
        if (argument == null) {
            throw new NullPointerException("Argument must not be null");
        }
    }

    /** Registers the request manager with its lifecycle (Glide's RequestManager.addSelfToLifecycle). */
    public static void addToLifecycle(RequestManager requestManager) {
        requestManager.lifecycle.addListener(requestManager);
    }

    /**
     * Value below min gives min, above max gives max, otherwise the value itself; min is tested
     * first, so if min > max a small value still returns min.
     */
    public static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }

    /**
     * Turns a Drawable into a BitmapResource. A BitmapDrawable's bitmap is wrapped as is, an
     * Animatable gives a null bitmap, and anything else is drawn into a bitmap taken from
     * bitmapPool. Integer.MIN_VALUE as width or height means the original size was requested and
     * needs a positive intrinsic size.
     */
    public static BitmapResource m(BitmapPool bitmapPool, Drawable drawable, int width, int height) {
        Drawable current = drawable.getCurrent();
        // Only bitmaps drawn here come from the given pool and may be recycled into it.
        boolean drawnHere = false;
        Bitmap bitmap;
        if (current instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) current).getBitmap();
        } else if (!(current instanceof Animatable)) {
            // An original-size width request with no intrinsic width leaves no size to draw at, so
            // no bitmap is made.
            if (width == Integer.MIN_VALUE && current.getIntrinsicWidth() <= 0) {
                if (Log.isLoggable("DrawableToBitmap", 5)) {
                    Log.w("DrawableToBitmap", "Unable to draw " + current + " to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic width");
                }
                bitmap = null;
            } else if (height != Integer.MIN_VALUE || current.getIntrinsicHeight() > 0) {
                if (current.getIntrinsicWidth() > 0) {
                    width = current.getIntrinsicWidth();
                }
                if (current.getIntrinsicHeight() > 0) {
                    height = current.getIntrinsicHeight();
                }
                // Drawing is done under the lock shared with TransformationUtils, so it does not
                // run at the same time as that class's own bitmap drawing.
                Lock lock = TransformationUtils.getBitmapDrawableLock();
                lock.lock();
                bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
                try {
                    Canvas canvas = new Canvas(bitmap);
                    current.setBounds(0, 0, width, height);
                    current.draw(canvas);
                    // Detaches the pooled bitmap from the Canvas before the lock is released.
                    canvas.setBitmap((Bitmap) null);
                } finally {
                    lock.unlock();
                }
            } else {
                if (Log.isLoggable("DrawableToBitmap", 5)) {
                    Log.w("DrawableToBitmap", "Unable to draw " + current + " to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic height");
                }
                bitmap = null;
            }
            // Set even when no bitmap was made; a non-null bitmap from this branch came out of
            // bitmapPool and may be returned to it.
            drawnHere = true;
        } else {
            bitmap = null;
        }
        // Only bitmaps drawn here are tied to the caller's pool; a BitmapDrawable's bitmap is tied
        // to e, so recycling the resource does not put it into bitmapPool.
        return BitmapResource.obtain(bitmap, drawnHere ? bitmapPool : e);
    }

    /**
     * Starts one FileOperationTask for the list: each element is cast to MediaItem and wrapped as
     * a DocumentTreeMover. The task carries both callbacks and is run by the themed runner from
     * s(); any element that is not a MediaItem throws ClassCastException before anything runs.
     */
    public static void n(List items, MediaItemCallback callback, d_2 imageCropCallback) {
        Application application = ActivityLifecycleTracker.getInstance().getApplication();
        Object tasks = FileOperationTask.tasksById;
        ArrayList operations = new ArrayList<>(items.size());
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            operations.add(new DocumentTreeMover(new MediaItemDescriptor((MediaItem) iterator.next())));
        }

        FileOperationTask task = new FileOperationTask(application, operations);
        // The task keeps the d_2 instance as its imageManager; E(int, List) is the only member a
        // subclass must supply.
        task.imageManager = imageCropCallback;
        task.callback = callback;
        AppMediaConfig runner = s();
        runner.execute(task);
    }

    /** Blends two ARGB colors in linear light. */
    public static int o(float ratio, int color1, int color2) {
        // Equal colors return early, which skips a round trip through float conversion that could
        // change a channel by one step.
        if (color1 == color2) {
            return color1;
        } else {
            // Alpha is scaled to 0..1 but stays linear; only red, green and blue are decoded by
            // a() before blending.
            float a1 = (float)(color1 >> 24 & 255) / 255.0F;
            float r1 = a((float)(color1 >> 16 & 255) / 255.0F);
            float g1 = a((float)(color1 >> 8 & 255) / 255.0F);
            float b1 = a((float)(color1 & 255) / 255.0F);
            float a2 = (float)(color2 >> 24 & 255) / 255.0F;
            float r2 = a((float)(color2 >> 16 & 255) / 255.0F);
            float g2 = a((float)(color2 >> 8 & 255) / 255.0F);
            float b2 = a((float)(color2 & 255) / 255.0F);
            // Each channel is blended by MiscUtils.lerp with the same ratio, then red, green and
            // blue are encoded back to sRGB by b() and scaled to 0..255.
            float a = MiscUtils.lerp(a2, a1, ratio, a1);
            float r = MiscUtils.lerp(r2, r1, ratio, r1);
            float g = MiscUtils.lerp(g2, g1, ratio, g1);
            float b = MiscUtils.lerp(b2, b1, ratio, b1);
            r = b(r) * 255.0F;
            g = b(g) * 255.0F;
            b = b(b) * 255.0F;
            // Channels are rounded and shifted back to ARGB positions: alpha to bits 24-31, red to
            // 16-23, green to 8-15, blue to 0-7.
            int alphaBits = Math.round(a * 255.0F) << 24;
            int rgb = (Math.round(r) << 16 | alphaBits) | Math.round(g) << 8;
            return Math.round(b) | rgb;
        }
    }

    /** Returns the cached process name with ':' replaced by '_'. */
    public static String p() {
        String name;
        // Order of lookups: the cached value, then Application.getProcessName() on API 28 and
        // later, then ActivityThread.currentProcessName() through reflection. Any Throwable in
        // either lookup counts as no name.
        if (!TextUtils.isEmpty(a)) {
            name = a;
        } else {
            String processName = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    processName = Application.getProcessName();
                } catch (Throwable th) {
                    processName = null;
                }
            }
            // The cache is overwritten even with null, so a failed lookup is retried on the next
            // call rather than kept.
            a = processName;
            if (!TextUtils.isEmpty(processName)) {
                name = a;
            } else {
                String threadProcessName = null;
                try {
                    Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName", new Class[0]);
                    declaredMethod.setAccessible(true);
                    Object invoke = declaredMethod.invoke(null, new Object[0]);
                    if (invoke instanceof String) {
                        threadProcessName = (String) invoke;
                    }
                } catch (Throwable th2) {
                }
                a = threadProcessName;
                name = !TextUtils.isEmpty(threadProcessName) ? a : a;
            }
        }
        // Only the returned copy is changed, for example "com.app:player" becomes
        // "com.app_player"; a null or empty name comes back unchanged.
        return !TextUtils.isEmpty(name) && name.contains(":") ? name.replace(":", "_") : name;
    }

    /**
     * Packs the engine's current pitch mapped through f() and the current speed mapped through g()
     * into a PointWithId with id 3. Both reads cast the player objects and throw if they are of
     * other types.
     */
    public static PointWithId q() {
        return new PointWithId(3, d_2.f(((MediaPlayerCore) (PlayerCore) PlayerManager.getInstance().engine.b).pitch), d_2.g(PlayerManager.getInstance().getSpeed()));
    }

    /**
     * Labels an equalizer band by its frequency from EffectSettings.
     */
    public static String r(int index) {
        int n = ((EffectSettings) AppContext.getInstance().payload).getBandFrequency(index);
        // Below 1000 the plain number is shown; otherwise kilo with at most one truncated decimal
        // and no ".0": 60 gives "60", 3600 gives "3.6k", 1050 gives "1k" and 14000 gives "14k".
        return n < 1000 ? "" + (n) : ((n % 1000) / 100 != 0 ? (n / 1000) + "." + (n % 1000) / 100 + "k" : n / 1000 + "k");
    }

    /** Returns the operation runner, styled from the current theme on first use. */
    public static AppMediaConfig s() {
        AppMediaConfig runner = AppMediaConfig.getInstance();
        // Only the first call copies the dialog background, accent, text and secondary text colors
        // and builds a progress drawable with a fill that depends on whether the theme is dark.
        if (!f) {
            Theme theme = ThemeManager.getInstance().getCurrentTheme();
            runner.dialogBackground = theme.getDialogBackground();
            runner.colorBlue = theme.getAccentColor();
            runner.colorBlack = theme.getTextColor();
            runner.progressDrawable = app.util4.CommonUtils.createProgressDrawable(((AbstractTheme) theme).isDark() ? 1711276032 : 1308622847, theme.getAccentColor(), 4);
            runner.colorGray = theme.getSecondaryTextColor();
            f = true;
        }
        return runner;
    }

    /**
     * Maps a list type code to its icon: each listed code has its own drawable, and any other
     * code, including new ones, falls back to the playlist icon.
     */
    public static int t(int type) {
        if (type == -1) {
            return R.drawable.vector_icon_music;
        }
        if (type == -5) {
            return R.drawable.vector_icon_albums;
        }
        if (type == -4) {
            return R.drawable.vector_icon_singer;
        }
        if (type == -8) {
            return R.drawable.vector_icon_genres;
        }
        if (type == -6) {
            return R.drawable.vector_icon_folder;
        }
        if (type == -17) {
            return R.drawable.vector_default_hidden_folder;
        }
        if (type == 1) {
            return R.drawable.ic_favorite;
        }
        if (type == -2) {
            return R.drawable.ic_recentplay;
        }
        if (type == -3) {
            return R.drawable.ic_recentadd;
        }
        if (type == -11) {
            return R.drawable.ic_mostplay;
        }
        return R.drawable.ic_playlist;
    }

    /** Preference key of the online lyric server's address (scheme and host, no trailing slash). */
    public static final String PREF_LYRIC_SERVER = "lyric_server_url";
    public static final String DEFAULT_LYRIC_SERVER = "https://music.163.com";

    /** The online lyric server that u() and v() ask; a setting, so a run can point it elsewhere. */
    public static String lyricServer() {
        // Read on every call, so a changed preference takes effect on the next request without a
        // restart.
        return app.ui.misc.PreferenceHelper.getInstance().getString(PREF_LYRIC_SERVER, DEFAULT_LYRIC_SERVER);
    }

    /**
     * Requests the lyric for the song id. On a 200 reply with a body, payload is replaced by the
     * "lrc" object's "lyric" string, or null if that object is missing or parsing fails. Other
     * replies come back unchanged.
     */
    public static AppContext u(NetEaseSong song, long timeout) {
        // Form fields: the song's musicId as "id", plus "lv" set to 1 and "tv" set to -1; the
        // headers make the request look like a desktop browser.
        HashMap params = new HashMap<>();
        params.put("id", String.valueOf(song.musicId));
        params.put("lv", String.valueOf(1));
        params.put("tv", String.valueOf(-1));
        HashMap headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "*/*");
        headers.put("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36");
        AppContext response = app.util3.AppUtils.fetchHttpResponse(lyricServer() + "/api/song/lyric", headers, params, timeout);
        // The payload is cast to CharSequence before the check, so a non-text payload on a 200
        // reply throws here.
        if (response.index == 200 && !TextUtils.isEmpty((CharSequence) response.payload)) {
            String body = (String) response.payload;
            String lyric;
            try {
                // optJSONObject returns null rather than throwing when "lrc" is missing, so only
                // malformed JSON reaches the catch.
                JSONObject object = new JSONObject(body).optJSONObject("lrc");
                if (object != null) {
                    lyric = object.optString("lyric");
                } else {
                    lyric = null;
                }
            } catch (Exception e) {
                boolean logEnabled = LogUtil.inCompany;
                lyric = null;
            }
            response.payload = lyric;
        }
        return response;
    }

    /**
     * Searches by title, up to 20 results. The reply code (index) is always copied into result, but payload
     * is set only for a 200 reply with a body.
     */
    public static AppContext v(String title, String artist, long timeout, boolean exact) {
        boolean logEnabled = LogUtil.inCompany;
        AppContext result = new AppContext(11);
        HashMap params = new HashMap<>();
        params.put("csrf_token", "hlpretag=&hlposttag=");
        params.put("s", title);
        params.put("type", "1");
        params.put("offset", "0");
        params.put("total", "true");
        params.put("limit", "20");
        HashMap headers = new HashMap<>();
        headers.put("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "*/*");
        headers.put("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36");
        // The Host header is the host of the configured server address, so it follows the
        // preference along with the URL.
        headers.put("Host", android.net.Uri.parse(lyricServer()).getHost());
        AppContext response = app.util3.AppUtils.fetchHttpResponse(lyricServer() + "/api/search/get/web", headers, params, timeout);
        // The reply code is copied even on failure, so callers can tell a failed request from an
        // empty search.
        result.index = response.index;
        if (response.index == 200 && !TextUtils.isEmpty((CharSequence) response.payload)) {
            String body = (String) response.payload;
            ArrayList songs = new ArrayList<>();
            int bestScore = 0;
            try {
                JSONObject object = new JSONObject(body).optJSONObject("result");
                if (object != null) {
                    JSONArray array = object.optJSONArray("songs");
                    // Array elements that are not objects throw from getJSONObject; the catch then
                    // ends parsing, keeping the songs added so far.
                    if (array != null && array.length() != 0) {
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject jsonObject = array.getJSONObject(index);
                            NetEaseSong song = new NetEaseSong();
                            song.musicId = jsonObject.optLong("id");
                            song.title = jsonObject.optString("name");
                            song.duration = jsonObject.optLong("duration");
                            JSONArray artists = jsonObject.optJSONArray("artists");
                            if (artists != null && artists.length() > 0) {
                                StringBuilder builder = new StringBuilder();
                                for (int artistIndex = 0; artistIndex < artists.length(); artistIndex++) {
                                    builder.append(artists.getJSONObject(artistIndex).optString("name"));
                                    // Artist names are joined with "&" and no spaces, for example
                                    // "A&B"; a song with no artists keeps a null artist and is
                                    // later skipped by both match modes.
                                    if (artistIndex < artists.length() - 1) {
                                        builder.append("&");
                                    }
                                }
                                song.artist = builder.toString();
                            }
                            // Entries with a missing or zero id are dropped, because u() needs a
                            // real id to fetch a lyric.
                            if (song.musicId != 0L) {
                                songs.add(song);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                boolean errorLogEnabled = LogUtil.inCompany;
            }
            if (songs.size() != 0) {
                ArrayList matches = new ArrayList<>();
                // With a null title or artist, matches stays empty and replaces songs, so the
                // payload is an empty list even though results came back.
                if (title != null && artist != null) {
                    String wantedTitle = title.toLowerCase();
                    String wantedArtist = artist.toLowerCase();
                    if (exact) {
                        // Keep only the single best match: exact title and artist scores highest.
                        NetEaseSong best = null;
                        for (NetEaseSong candidate : (ArrayList<NetEaseSong>) songs) {
                            String name = candidate.title;
                            if (name != null && candidate.artist != null) {
                                String candidateTitle = name.toLowerCase();
                                String candidateArtist = candidate.artist.toLowerCase();
                                int score;
                                if (candidateTitle.equals(wantedTitle) && candidateArtist.equals(wantedArtist)) {
                                    score = 3;
                                } else if (candidateTitle.contains(wantedTitle) && candidateArtist.equals(wantedArtist)) {
                                    score = 2;
                                } else if (candidateTitle.equals(wantedTitle) && candidateArtist.contains(wantedArtist)) {
                                    score = 1;
                                } else {
                                    score = -1;
                                }
                                // bestScore starts at 0 and a miss scores -1, so only scores of 1
                                // to 3 are kept, and on equal scores the first candidate wins. For
                                // example, wanting "hello" by "adele", the candidate "Hello
                                // (Live)" by "Adele" scores 2.
                                if (score > bestScore) {
                                    best = candidate;
                                    bestScore = score;
                                }
                            }
                        }
                        if (best != null) {
                            matches.add(best);
                        }
                    } else {
                        for (NetEaseSong candidate : (ArrayList<NetEaseSong>) songs) {
                            String name = candidate.title;
                            if (name != null && candidate.artist != null) {
                                String candidateTitle = name.toLowerCase();
                                String candidateArtist = candidate.artist.toLowerCase();
                                // Loose mode keeps a song when either its lowercased title
                                // contains the wanted title or its artist contains the wanted
                                // artist.
                                if (!candidateTitle.contains(wantedTitle) && !candidateArtist.contains(wantedArtist)) {
                                    continue;
                                }
                                matches.add(candidate);
                            }
                        }
                    }
                }
                // Reached only when parsing produced songs; if none were found, the empty list is
                // still stored as the payload below.
                songs = matches;
            }
            // A 200 reply always leaves a list here, possibly empty, while any other reply leaves
            // the payload as created.
            result.payload = songs;
            boolean doneLogEnabled = LogUtil.inCompany;
        }
        return result;
    }

    /**
     * On API 26 and later the intent must start a foreground service; older versions use an
     * ordinary service PendingIntent with the same arguments.
     */
    public static PendingIntent w(Context context, int requestCode, Intent intent, int flags) {
        if (AppHelper.isOreoOrLater()) {
            return PendingIntent.getForegroundService(context, requestCode, intent, flags);
        }
        return PendingIntent.getService(context, requestCode, intent, flags);
    }

    /**
     * Lazy creation with a second null check inside a lock on GiftManager.class, so concurrent
     * first callers create a single ConfigPrefs for "appwall_gift".
     */
    public static ConfigPrefs x() {
        if (b == null) {
            synchronized (GiftManager.class) {
                if (b == null) {
                    b = new ConfigPrefs("appwall_gift");
                }
            }
        }
        return b;
    }

    /**
     * Stored show count for key; "carousel" defaults to 10000 and every other key to 0.
     */
    public static int y(String key) {
        return x().getInt("show_count_".concat(key), "carousel".equals(key) ? 10000 : 0);
    }

    /**
     * Defaults to -1, which the gift pickers read as no cap (up to 1000 gifts).
     */
    public static int z(String key) {
        return x().getInt("show_limit_".concat(key), -1);
    }

    /**
     * The only abstract member; subclasses decide what to do with the index and list it receives.
     */
    public abstract void E(int index, List items);
}
