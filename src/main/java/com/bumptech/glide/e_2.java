/*
 * Static helpers for a media player, plus a base class for data loaders. Many static methods build
 * one database task, run it through MediaDbManager.runInTransaction and unwrap the result's
 * target, and the list and map getters fall back to a new empty collection when that target is
 * null. Play modes travel as an index from 0 to 4 that D derives from a PlayOrder and s turns back
 * into one; the label, icon and next-mode lookups all work on that index. Other groups check
 * storage permissions by SDK level, compute directional focus geometry, stack-blur bitmaps, handle
 * nullable Parcelables and open confirmation dialogs. The instance loaders Q, R, S and x_3 call
 * overridable hooks that throw UnsupportedOperationException by default.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.CalculateSlide;

import app.ads.billing.AdsResetListener;
import app.common.AppHelper;
import app.dbtask.LrcUpdateTask;
import app.dbtask.MediaSetUpdateTask;
import app.dialog.VideoPermissionDialog;
import app.gift2.GiftDbManager;
import app.gift5.GiftUtils;
import app.sort.MediaSorter;
import app.media.db.DbTransaction;
import app.media.db.MediaDbManager;
import app.media.query.MediaListLoader;
import app.media.query.MixedMediaQuery;
import app.media.query.MediaSetLoader;
import app.media.query.PlaylistQuery;
import app.media.query2.AllMediaQuery;
import app.media.query2.SetMediaQuery;
import app.media.query3.MediaItemLoader;
import app.media.tasks.MediaRemovalTask;
import app.media.tasks.PlaylistCleanupTask;
import app.media.tasks.PlaylistUpdateTask;
import app.media2.DatabaseWriter;
import app.audioeffect.EffectController;
import app.play.PlayResult;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.playorder.PlayOrder;
import tls.PackagePrefixSocketProvider;
import app.query.MediaQuery;
import app.ui.PlaylistManager;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;
import app.ui4.MultiActionClickListener;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util2.ThreadSafeFlag;
import app.util4.CommonUtils;
import app.video.MediaSetVideoQuery;
import app.video.VideoQuery;

import com.prisario.appwall.GiftEntity;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;

import media.browse.FileEntry;

import video.MediaActionListener;
import video.MediaLockListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Declared abstract though no method is abstract. The hooks near the end throw
 * UnsupportedOperationException, so a subclass overrides only the ones its role needs. getGoneX
 * serves CalculateSlide, and execute2 and useTransaction serve DbTransaction.
 */
public abstract class e_2 implements CalculateSlide, MediaQuery, DbTransaction {
    public static boolean j0;
    public static final com.android.billingclient.api.a_2 a = new com.android.billingclient.api.a_2("NO_DECISION");
    // HTML tree-builder tag groups
    public static final String[] b = {"base", "basefont", "bgsound", "command", "link"};
    /**
     * Like every group in this block, this array is in ascending string order. Put a new name in
     * its sorted place so all the groups stay ordered alike.
     */
    public static final String[] c = {"noframes", "style"};
    /**
     * e holds the same names as d without br. f is d plus head.
     */
    public static final String[] d = {"body", "br", "html"};
    public static final String[] e = {"body", "html"};
    public static final String[] f = {"body", "br", "head", "html"};
    public static final String[] g = {"basefont", "bgsound", "link", "meta", "noframes", "style"};
    /**
     * The union of b and g, plus script and title.
     */
    public static final String[] h = {"base", "basefont", "bgsound", "command", "link", "meta", "noframes", "script", "style", "title"};
    /**
     * N below holds these names except p, plus button, listing and pre.
     */
    public static final String[] i_3 = {"address", "article", "aside", "blockquote", "center", "details", "dir", "div", "dl", "fieldset", "figcaption", "figure", "footer", "header", "hgroup", "menu", "nav", "ol", "p", "section", "summary", "ul"};
    public static final String[] j = {"h1", "h2", "h3", "h4", "h5", "h6"};
    public static final String[] k = {"address", "div", "p"};
    public static final String[] l = {"dd", "dt"};
    /**
     * O below is this list plus a and nobr.
     */
    public static final String[] m = {"b", "big", "code", "em", "font", "i", "s", "small", "strike", "strong", "tt", "u"};
    public static final String[] o = {"applet", "marquee", "object"};
    public static final String[] p = {"area", "br", "embed", "img", "keygen", "wbr"};
    public static final String[] K = {"param", "source", "track"};
    public static final String[] L = {"action", "name", "prompt"};
    public static final String[] M = {"caption", "col", "colgroup", "frame", "head", "tbody", "td", "tfoot", "th", "thead", "tr"};
    public static final String[] N = {"address", "article", "aside", "blockquote", "button", "center", "details", "dir", "div", "dl", "fieldset", "figcaption", "figure", "footer", "header", "hgroup", "listing", "menu", "nav", "ol", "pre", "section", "summary", "ul"};
    public static final String[] O = {"a", "b", "big", "code", "em", "font", "i", "nobr", "s", "small", "strike", "strong", "tt", "u"};
    /**
     * V and Y hold exactly these five names. Q and f0 hold the same three names as each other.
     */
    public static final String[] P = {"table", "tbody", "tfoot", "thead", "tr"};
    public static final String[] Q = {"tbody", "tfoot", "thead"};
    public static final String[] R = {"td", "th", "tr"};
    public static final String[] S = {"script", "style"};
    public static final String[] T = {"td", "th"};
    public static final String[] U = {"body", "caption", "col", "colgroup", "html"};
    public static final String[] V = {"table", "tbody", "tfoot", "thead", "tr"};
    public static final String[] W = {"caption", "col", "colgroup", "tbody", "td", "tfoot", "th", "thead", "tr"};
    /**
     * The union of U and W. h0 is this list without caption.
     */
    public static final String[] X = {"body", "caption", "col", "colgroup", "html", "tbody", "td", "tfoot", "th", "thead", "tr"};
    public static final String[] Y = {"table", "tbody", "tfoot", "thead", "tr"};
    public static final String[] Z = {"caption", "col", "colgroup", "tbody", "tfoot", "thead"};
    /**
     * U plus td, th and tr. c0 below is U plus only td and th.
     */
    public static final String[] a0 = {"body", "caption", "col", "colgroup", "html", "td", "th", "tr"};
    /**
     * Z plus tr.
     */
    public static final String[] b0 = {"caption", "col", "colgroup", "tbody", "tfoot", "thead", "tr"};
    public static final String[] c0 = {"body", "caption", "col", "colgroup", "html", "td", "th"};
    public static final String[] d0 = {"input", "keygen", "textarea"};
    /**
     * W without col and colgroup, plus table.
     */
    public static final String[] e0 = {"caption", "table", "tbody", "td", "tfoot", "th", "thead", "tr"};
    public static final String[] f0 = {"tbody", "tfoot", "thead"};
    public static final String[] g0 = {"head", "noscript"};
    public static final String[] h0 = {"body", "col", "colgroup", "html", "tbody", "td", "tfoot", "th", "thead", "tr"};
    public static final AdsResetListener i0 = new AdsResetListener();

    public e_2() {
    }

    public e_2(int type) {
    }

    public e_2(Object source) {
    }

    /**
     * Runs a PlaylistUpdateTask whose second argument is 3. M, j0, A0 and B0 differ only in that
     * argument: 1, 0, 3 and 4. The Boolean result is only unboxed and dropped, so callers learn
     * nothing of success. A null target is skipped.
     */
    public static void A0(int type, List list) {
        Object target = MediaDbManager.getInstance().runInTransaction(new PlaylistUpdateTask(type, 3, list)).target;
        if (target != null) {
            ((Boolean) target).booleanValue();
        }
    }

    /**
     * Chooses the video-access permissions by SDK level. Android 14 and later asks for
     * READ_MEDIA_VIDEO and READ_MEDIA_VISUAL_USER_SELECTED. When AppHelper.isSdkAtLeast(33) holds,
     * it asks for READ_MEDIA_VIDEO alone. Earlier levels get the two external-storage permissions.
     * Each call returns a new array.
     */
    public static String[] B() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new String[]{"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"};
        }
        if (AppHelper.isSdkAtLeast(33)) {
            return new String[]{"android.permission.READ_MEDIA_VIDEO"};
        }
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    }

    /**
     * Same as A0, with mode argument 4.
     */
    public static void B0(int type, List list) {
        Object target = MediaDbManager.getInstance().runInTransaction(new PlaylistUpdateTask(type, 4, list)).target;
        if (target != null) {
            ((Boolean) target).booleanValue();
        }
    }

    /**
     * Type 1 loads with MediaItemLoader(true, 3) and every other type with (true, 2). A null
     * target yields a new empty HashMap, so callers can always read from or add to the result.
     */
    public static Map C(int type) {
        Object target = (type == 1
                ? MediaDbManager.getInstance().runInTransaction(new MediaItemLoader(true, 3))
                : MediaDbManager.getInstance().runInTransaction(new MediaItemLoader(true, 2))).target;
        return target == null ? new HashMap<>() : (Map) target;
    }

    /**
     * Both MediaSetUpdateTask transactions run, in this order, before either result is read. Their
     * Boolean results are dropped.
     */
    public static void C0(MediaSet source, MediaSet target) {
        // When c_2.Z accepts the two album net paths, the source set's path is first updated to
        // the target's through w0, with flag false.
        if (c_2.Z(source.albumNetPath, target.albumNetPath)) {
            w0(source, target.albumNetPath, false);
        }
        // First update, built from the source id and name together with the target set.
        GiftDbManager dbResult = MediaDbManager.getInstance().runInTransaction(new MediaSetUpdateTask(source.mediaSetId, source.name, target));
        String name = target.name;
        // Second update, built from leading argument 0, the source set and the target's name.
        Object renamed = MediaDbManager.getInstance().runInTransaction(new MediaSetUpdateTask(0, source, name)).target;
        if (renamed != null) {
            ((Boolean) renamed).booleanValue();
        }
        Object updated = dbResult.target;
        if (updated != null) {
            ((Boolean) updated).booleanValue();
        }
    }

    /** Maps a play order to its play-mode index (0..4). */
    public static int D(PlayOrder playOrder) {
        // Shuffle is checked first, so a shuffled order maps to 3 whatever its size. Otherwise
        // size 0 gives 0, size 1 gives 2, size 3 gives 4, and any other size, such as 2 or 5,
        // gives 1. For example, an unshuffled order of size 3 returns 4.
        if (playOrder.isShuffle()) {
            return 3;
        }
        int size = playOrder.size;
        if (size == 1) {
            return 2;
        }
        if (size == 0) {
            return 0;
        }
        if (size == 3) {
            return 4;
        }
        return 1;
    }

    /**
     * A null or empty list runs no transaction. v below runs the same task with mode 0 and no such
     * check.
     */
    public static void D0(List list) {
        if (list != null && !list.isEmpty()) {
            MediaDbManager.getInstance().runInTransaction(new PlaylistCleanupTask(list, 1));
        }
    }

    /**
     * Turns the play-mode index into a string resource id. Indices 0 and 4 pick audio or video
     * wording by isAudio. Index 1 and any unexpected value fall to the default, play_mode_list.
     */
    public static int E(PlayOrder playOrder, boolean isAudio) {
        int result;
        switch (D(playOrder)) {
            case 0:
                result = isAudio ? com.elift.hdplayer.R.string.play_mode_one_cycle : com.elift.hdplayer.R.string.play_mode_video_cycle;
                break;
            case 2:
                result = com.elift.hdplayer.R.string.play_mode_list_cycle;
                break;
            case 3:
                result = com.elift.hdplayer.R.string.play_mode_list_rand;
                break;
            case 4:
                result = isAudio ? com.elift.hdplayer.R.string.play_mode_music_end_cur_tip : com.elift.hdplayer.R.string.play_mode_video_end_cur_tip;
                break;
            default:
                result = com.elift.hdplayer.R.string.play_mode_list;
                break;
        }
        return result;
    }

    /**
     * Runs a PlaylistManager as the transaction. Its Integer result is unboxed and dropped.
     */
    public static void E0(List list) {
        Object target = MediaDbManager.getInstance().runInTransaction(new PlaylistManager(list)).target;
        if (target != null) {
            ((Integer) target).intValue();
        }
    }

    /**
     * Index-to-icon map, the same as G case for case; index 1 and anything else fall to
     * vector_mode_order. Change both together so the icons stay consistent.
     */
    public static int F(PlayOrder playOrder) {
        int result;
        switch (D(playOrder)) {
            case 0:
                result = com.elift.hdplayer.R.drawable.vector_mode_single;
                break;
            case 2:
                result = com.elift.hdplayer.R.drawable.vector_mode_circle;
                break;
            case 3:
                result = com.elift.hdplayer.R.drawable.vector_mode_random;
                break;
            case 4:
                result = com.elift.hdplayer.R.drawable.vector_stop_with_cur_end;
                break;
            default:
                result = com.elift.hdplayer.R.drawable.vector_mode_order;
                break;
        }
        return result;
    }

    /**
     * Note the argument order: PlayResult takes value before key. Returns false both when the task
     * yields false and when it yields no target.
     */
    public static boolean F0(String key, boolean value) {
        Object target = MediaDbManager.getInstance().runInTransaction(new PlayResult(value, key)).target;
        return target != null && (Boolean) target;
    }

    /**
     * Same mapping as F.
     */
    public static int G(PlayOrder playOrder) {
        int result;
        switch (D(playOrder)) {
            case 0:
                result = com.elift.hdplayer.R.drawable.vector_mode_single;
                break;
            case 2:
                result = com.elift.hdplayer.R.drawable.vector_mode_circle;
                break;
            case 3:
                result = com.elift.hdplayer.R.drawable.vector_mode_random;
                break;
            case 4:
                result = com.elift.hdplayer.R.drawable.vector_stop_with_cur_end;
                break;
            default:
                result = com.elift.hdplayer.R.drawable.vector_mode_order;
                break;
        }
        return result;
    }

    /** Returns the play order that follows the current one for the given media type. */
    public static PlayOrder H(int mediaType) {
        // Reads the current order from PlayerController for media type 1 and from PlayerManager
        // for any other type, after fetching the PlaybackController instance.
        PlaybackController.getInstance();
        PlayOrder playOrder;
        if (mediaType == 1) {
            PlayerController.getInstance();
            playOrder = PlayerController.getPlaylist();
        } else {
            PlayerManager.getInstance();
            playOrder = PlayerManager.getPlaylist();
        }
        // Advances the mode index in a cycle: 0, 1, 2, 3, 4, then back to 0. For example, an
        // unshuffled order of size 3 gives D = 4, (4 + 1) % 5 = 0, and s(0) builds the next order.
        return s((D(playOrder) + 1) % 5);
    }

    /**
     * Video-side labels. These match E with isAudio false, except that index 4 maps to
     * pay_mode_no_auto_play instead of the video end-of-current tip.
     */
    public static int L(PlayOrder playOrder) {
        switch (D(playOrder)) {
            case 0:
                return com.elift.hdplayer.R.string.play_mode_video_cycle;
            case 2:
                return com.elift.hdplayer.R.string.play_mode_list_cycle;
            case 3:
                return com.elift.hdplayer.R.string.play_mode_list_rand;
            case 4:
                return com.elift.hdplayer.R.string.pay_mode_no_auto_play;
            default:
                return com.elift.hdplayer.R.string.play_mode_list;
        }
    }

    /**
     * Mode 1 is the only playlist update read as an Integer. Returns 0 when there is no target.
     */
    public static int M(int type, List list) {
        Object target = MediaDbManager.getInstance().runInTransaction(new PlaylistUpdateTask(type, 1, list)).target;
        return target != null ? ((Integer) target).intValue() : 0;
    }

    /**
     * Runs DatabaseWriter with mode 2 and reads a Boolean; no target means false. x0 runs the same
     * writer with mode 3 and ignores the result.
     */
    public static boolean N(List list) {
        Object target = MediaDbManager.getInstance().runInTransaction(new DatabaseWriter(list, 2)).target;
        return target != null ? ((Boolean) target).booleanValue() : false;
    }

    /**
     * Returns the task's target cast to MediaSet. This is null when the transaction yields none,
     * so callers must check.
     */
    public static MediaSet O(String name) {
        return (MediaSet) MediaDbManager.getInstance().runInTransaction(new PackagePrefixSocketProvider(name)).target;
    }

    /** Whether dest lies in the given focus direction from source. */
    public static boolean P(int direction, Rect source, Rect dest) {
        // Each case is true only when dest starts strictly beyond source's leading edge and does
        // not reach back past it. For FOCUS_LEFT with a source x-span of 100..200, dest 0..50
        // passes: 200 ≤ 50 and 100 ≤ 0 both fail, so the negation is true. Dest 150..250 fails,
        // because 200 ≤ 250 and 100 < 250.
        switch (direction) {
            case View.FOCUS_LEFT:
                return !(source.right <= dest.right && source.left < dest.right || source.left <= dest.left);
            case View.FOCUS_UP:
                return !(source.bottom <= dest.bottom && source.top < dest.bottom || source.top <= dest.top);
            case View.FOCUS_RIGHT:
                return !(source.left >= dest.left && source.right > dest.left || source.right >= dest.right);
            case View.FOCUS_DOWN:
                return !(source.top >= dest.top && source.bottom > dest.top || source.bottom >= dest.bottom);
            // Any direction other than the four focus constants is rejected, including
            // FOCUS_FORWARD and FOCUS_BACKWARD. U, V, g and h share this rule.
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /** Distance along the focus direction between source and dest. */
    public static int U(int direction, Rect source, Rect dest) {
        int near;
        int far;
        // near and far are chosen so that near - far is the gap between source's leading edge and
        // dest's facing edge. For FOCUS_RIGHT that gap is dest.left - source.right.
        switch (direction) {
            case View.FOCUS_LEFT:
                near = source.left;
                far = dest.right;
                break;
            case View.FOCUS_UP:
                near = source.top;
                far = dest.bottom;
                break;
            case View.FOCUS_RIGHT:
                near = dest.left;
                far = source.right;
                break;
            case View.FOCUS_DOWN:
                near = dest.top;
                far = source.bottom;
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        // Overlap, or a negative gap, clamps to 0. For example, with FOCUS_RIGHT, source.right 200
        // and dest.left 260 give 60, while dest.left 180 gives 0.
        return Math.max(0, near - far);
    }

    /** Distance between the centers of source and dest across the focus direction. */
    public static int V(int direction, Rect source, Rect dest) {
        // Compares centres on the axis across the move: vertical centres for left and right,
        // horizontal centres for up and down. Integer halving rounds down. Source top 0 with
        // height 100 has centre 50, and dest top 80 with height 41 has centre 80 + 20 = 100, so
        // the result is 50.
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return Math.abs(source.height() / 2 + source.top - (dest.height() / 2 + dest.top));
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return Math.abs(source.width() / 2 + source.left - (dest.width() / 2 + dest.left));
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * True only on Android 11 and later, and only when the app has neither legacy storage mode nor
     * all-files access. Both Environment calls sit behind the SDK check, so && keeps them from
     * running on earlier levels.
     */
    public static boolean W() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy()
                && !Environment.isExternalStorageManager();
    }

    /** Parses the Cache-Control and Pragma headers into cache directives. */
    public static okhttp3.CacheControl X(okhttp3.Headers headers) {
        // A copy of OkHttp's CacheControl parser; the library's own parser does the work.
        return okhttp3.CacheControl.parse(headers);
    }

    /**
     * Type 1 queries videos with VideoQuery, and any other type uses AllMediaQuery; both receive
     * filterHidden. A null target becomes a new empty ArrayList.
     */
    public static List b0(int type, boolean filterHidden) {
        Object target = (type == 1
                ? MediaDbManager.getInstance().runInTransaction(new VideoQuery(filterHidden))
                : MediaDbManager.getInstance().runInTransaction(new AllMediaQuery(filterHidden))).target;
        return target == null ? new ArrayList<>() : (List) target;
    }

    public static Object c(Parcel source, Parcelable.Creator creator) {
        // Reads the presence flag that e writes. A 0 gives null, and any other int makes the
        // creator read the object that follows. Calls must pair with e in the same parcel order.
        return source.readInt() != 0 ? creator.createFromParcel(source) : null;
    }

    public static List c0(int type) {
        // The list is sorted in place after the transaction has finished, outside it.
        // ItemComparator receives the same list along with 2.
        GiftDbManager result = MediaDbManager.getInstance().runInTransaction(new MixedMediaQuery(type, 1));
        Object target = result.target;
        if (target != null) {
            List list = (List) target;
            androidx.viewpager2.widget.ItemComparator comparator = new androidx.viewpager2.widget.ItemComparator(list, 2);
            Collections.sort(list, comparator);
        }
        // Re-reads the same target, so the returned list is the one just sorted. When there was no
        // target, a new empty list is returned instead.
        Object sorted = result.target;
        return sorted == null ? new ArrayList<>() : (List) sorted;
    }

    public static List d0(int mediaType, MediaSet set, boolean updateCache) {
        // Writes the media type into the caller's MediaSet before querying, so the set passed in
        // is changed as a side effect. Type 1 uses MediaSetVideoQuery, and every other type uses
        // SetMediaQuery.
        set.type = mediaType;
        GiftDbManager result = MediaDbManager.getInstance().runInTransaction(mediaType == 1 ? new MediaSetVideoQuery(set) : new SetMediaQuery(set));
        // Sorting happens only when updateCache is true; otherwise the list keeps the query's
        // order.
        if (updateCache) {
            // The song sorter of the set's saved style is never null, while e0 and g0 use the
            // library sorter and skip sorting when it returns null.
            MediaSorter sorter = MediaSorter.createSorter(mediaType, set.mediaSetId);
            Object items = result.target;
            if (items != null) {
                sorter.sort((List) items);
            }
        }
        Object target = result.target;
        return target == null ? new ArrayList<>() : (List) target;
    }

    public static void e(Parcel dest, Parcelable parcelable, int flags) {
        // Writes 1 followed by the object, or a lone 0 for null. This is the layout that c reads
        // back.
        if (parcelable != null) {
            dest.writeInt(1);
            parcelable.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
    }

    public static List e0(int type, boolean flag, boolean updateCache) {
        // -16 takes the place of the set id that g0 passes, and the sorter lookup below must use
        // the same value.
        GiftDbManager result = MediaDbManager.getInstance().runInTransaction(new MediaListLoader(type, -16, flag));
        // The flag reaches MediaListLoader unchanged here, whereas g0 always passes true. With
        // updateCache false, the loader's order is returned as is.
        if (updateCache) {
            MediaSorter sorter = MediaSorter.createLibrarySorter(type, -16);
            // A null library sorter leaves the list unsorted rather than failing.
            if (sorter != null) {
                Object items = result.target;
                if (items != null) {
                    boolean logEnabled = LogUtil.inCompany;
                    sorter.sort((List) items);
                }
            }
        }
        Object target = result.target;
        return target == null ? new ArrayList<>() : (List) target;
    }

    public static boolean f(List list, List other) {
        // Runs only when CommonUtils.sizeOf reports at least one element in each list. Otherwise,
        // or when the task yields no target, the answer is false.
        if (CommonUtils.sizeOf(list) != 0 && CommonUtils.sizeOf(other) != 0) {
            Object target = MediaDbManager.getInstance().runInTransaction(new EffectController(list, other, 12)).target;
            if (target != null) {
                return (Boolean) target;
            }
        }
        return false;
    }

    public static MediaSet f0(MediaSet set) {
        // Loads a fresh copy of the set with MediaSetLoader(1, set). When nothing comes back, the
        // argument itself is returned, so the result is never null if set is not.
        Object target = MediaDbManager.getInstance().runInTransaction(new MediaSetLoader(1, set)).target;
        return target != null ? (MediaSet) target : set;
    }

    /** Whether candidate rect1 is a better focus target than rect2 from source. */
    public static boolean g(int direction, Rect source, Rect rect1, Rect rect2) {
        // Beam membership decides first: rect1 can win only when it overlaps the beam and rect2
        // does not.
        boolean rect1InBeam = h(direction, source, rect1);
        boolean rect2InBeam = h(direction, source, rect2);
        if (!rect2InBeam && rect1InBeam) {
            boolean toDirection;
            // toDirection tells whether rect2 lies entirely beyond source's leading edge in the
            // move direction. If it does not, rect1 wins at once.
            switch (direction) {
                case View.FOCUS_LEFT:
                    toDirection = source.left >= rect2.right;
                    break;
                case View.FOCUS_UP:
                    toDirection = source.top >= rect2.bottom;
                    break;
                case View.FOCUS_RIGHT:
                    toDirection = source.right <= rect2.left;
                    break;
                case View.FOCUS_DOWN:
                    toDirection = source.bottom <= rect2.top;
                    break;
                default:
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            if (!toDirection) {
                return true;
            }
            // For left and right, an in-beam rect1 always wins over an out-of-beam rect2. For up
            // and down, it wins only when it is closer than rect2's far edge.
            if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
                int majorDistance = U(direction, source, rect1);
                int farEdge;
                int edge;
                switch (direction) {
                    case View.FOCUS_LEFT:
                        farEdge = source.left;
                        edge = rect2.left;
                        break;
                    case View.FOCUS_UP:
                        farEdge = source.top;
                        edge = rect2.top;
                        break;
                    case View.FOCUS_RIGHT:
                        farEdge = rect2.right;
                        edge = source.right;
                        break;
                    case View.FOCUS_DOWN:
                        farEdge = rect2.bottom;
                        edge = source.bottom;
                        break;
                    default:
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                // Compares rect1's gap with the distance to rect2's far edge, kept at least 1 so a
                // touching rect1 with gap 0 still wins. For example, with FOCUS_DOWN,
                // source.bottom 100 and rect1.top 150 give 50, and rect2.bottom 130 gives 30.
                // Since 50 < 30 fails, rect1 is not better.
                return majorDistance < Math.max(1, farEdge - edge);
            }
            return true;
        }
        return false;
    }

    public static List g0(int type, int setId, boolean updateCache) {
        // Loads the set's items with the third MediaListLoader argument fixed to true. When
        // updateCache is set and a sorter exists, it then sorts them with the library sorter for
        // the same type and set id.
        GiftDbManager result = MediaDbManager.getInstance().runInTransaction(new MediaListLoader(type, setId, true));
        if (updateCache) {
            MediaSorter sorter = MediaSorter.createLibrarySorter(type, setId);
            if (sorter != null) {
                Object items = result.target;
                if (items != null) {
                    boolean logEnabled = LogUtil.inCompany;
                    sorter.sort((List) items);
                }
            }
        }
        Object target = result.target;
        return target == null ? new ArrayList<>() : (List) target;
    }

    /** Whether dest overlaps the beam cast from source in the focus direction. */
    public static boolean h(int direction, Rect source, Rect dest) {
        // Edges are inclusive, so a dest that only touches the beam counts. For left and right
        // with source top 100 and bottom 200, a dest spanning 200..300 is in the beam, but one
        // spanning 201..300 is not.
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return !(dest.bottom < source.top || dest.top > source.bottom);
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return !(dest.right < source.left || dest.left > source.right);
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    public static List h0(MediaSet set) {
        // A null target becomes a new empty ArrayList.
        Object target = MediaDbManager.getInstance().runInTransaction(new PlaylistQuery(set)).target;
        return target == null ? new ArrayList<>() : (List) target;
    }

    /** Stack blur of the bitmap's RGB channels with the given radius; alpha is kept. */
    public static Bitmap i(Bitmap sentBitmap, int radius, boolean canReuseInBitmap, Bitmap.Config config) {
        Bitmap bitmap;
        // With canReuseInBitmap, the input itself is blurred in place and must be mutable for
        // setPixels. Otherwise a mutable copy in config is made.
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(config, true);
        }
        // A radius below 1 returns null, after any copy has been made.
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Three int arrays of width × height hold each channel's result from the horizontal pass.
        // Memory therefore grows by about three ints per pixel on top of the pixel buffer.
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // div is the window length, 2·radius + 1.
        int div = radius + radius + 1;
        int[] red = new int[pixelCount];
        int[] green = new int[pixelCount];
        int[] blue = new int[pixelCount];
        int[] vmin = new int[Math.max(width, height)];
        // divSum becomes (radius + 1)², the total of the triangle weights. For radius 2: div is 5,
        // (5 + 1) >> 1 = 3, and 3 squared is 9, matching the weights 1 + 2 + 3 + 2 + 1.
        int divSum = div + 1 >> 1;
        divSum *= divSum;
        int tableSize = divSum * 256;
        // dv[i] = i / divSum turns a weighted channel sum into an average by table lookup. Its 256
        // × divSum entries cover the largest possible sum, 255 × divSum; for radius 2 that is 2295
        // in a 2304-entry table.
        int[] dv = new int[tableSize];
        for (int index = 0; index < tableSize; index++) {
            dv[index] = index / divSum;
        }
        // stack is a ring of div channel triples holding the pixels currently in the window.
        // stackPointer marks its centre.
        int[][] stack = new int[div][3];
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < height; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            // Primes the window for one row. Offsets before column 0 clamp to column 0, and
            // offsets beyond the width clamp to the last column, so edge pixels repeat. Each pixel
            // weighs radius + 1 − |offset|.
            for (int offset = -radius; offset <= radius; offset++) {
                int pixel = pixels[Math.min(widthMax, Math.max(offset, 0)) + yi];
                int[] sir = stack[offset + radius];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                int rbs = r1 - Math.abs(offset);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // outsum holds the left half of the window including the centre, and insum holds
                // the right half. Each step shifts the weighted sum by these halves, which keeps
                // the triangle weights without re-summing the window.
                if (offset > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // Emits the average for this pixel, then slides the window one column. Subtracting
                // outsum lowers every weight on the trailing side by one.
                red[yi] = dv[rsum];
                green[yi] = dv[gsum];
                blue[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // The oldest slot, radius behind the centre, leaves the window and is reused for
                // the incoming pixel.
                int[] sir = stack[(stackPointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // vmin caches each x's incoming column, clamped to the last column. It is filled
                // on the first row only, because the value does not depend on the row.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[yw + vmin[x]];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // Moving the centre forward shifts the new centre pixel from the incoming half to
                // the outgoing half.
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer % div];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += width;
        }
        // The second pass runs down each column over the red, green and blue arrays from the first
        // pass.
        for (int x = 0; x < width; x++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int offset = -radius;
            int yp = offset * width;
            for (; offset <= radius; offset++) {
                // yp starts radius rows above the top and clamps to row 0. It stops advancing once
                // offset reaches heightMax, so short images repeat their last row.
                int index = Math.max(0, yp) + x;
                int[] sir = stack[offset + radius];
                sir[0] = red[index];
                sir[1] = green[index];
                sir[2] = blue[index];
                int rbs = r1 - Math.abs(offset);
                rsum += red[index] * rbs;
                gsum += green[index] * rbs;
                bsum += blue[index] * rbs;
                if (offset > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (offset < heightMax) {
                    yp += width;
                }
            }
            int stackPointer = radius;
            int pixelIndex = x;
            for (int y = 0; y < height; y++) {
                // Writes the RGB values back while keeping each pixel's alpha byte, since
                // ~0xffffff clears only the colour bits.
                pixels[pixelIndex] = pixels[pixelIndex] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackPointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (x == 0) {
                    // Row offset of the incoming pixel, clamped to the last row. Like vmin in the
                    // first pass, it is cached on the first column only.
                    vmin[y] = Math.min(y + r1, heightMax) * width;
                }
                int index = vmin[y] + x;
                sir[0] = red[index];
                sir[1] = green[index];
                sir[2] = blue[index];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                pixelIndex += width;
            }
        }
        // The blurred pixels go back into bitmap, which is either the input itself or its copy.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static int i0(String name) {
        // Blank names return -1 without a query. Otherwise the task's target is unboxed as an
        // Integer, so the task must return one.
        if (!CommonUtils.isBlank(name)) {
            return (Integer) MediaDbManager.getInstance().runInTransaction(new com.android.billingclient.api.m_2(name)).target;
        }
        return -1;
    }

    public static boolean j0(int type, List list) {
        // Mode 0 of the playlist update, read as a Boolean; no target gives false.
        Object target = MediaDbManager.getInstance().runInTransaction(new PlaylistUpdateTask(type, 0, list)).target;
        return target != null ? ((Boolean) target).booleanValue() : false;
    }

    public static boolean k(BaseActivity activity) {
        // Exactly the negation of q. True only on Android 13 and later, when the app has neither
        // all-files access nor READ_MEDIA_AUDIO.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        if (Environment.isExternalStorageManager()) {
            return false;
        }
        return !AppUtils.hasPermissions(activity, "android.permission.READ_MEDIA_AUDIO");
    }

    public static void l0(PlayOrder playOrder) {
        // Source type 1 stores the index under the video list key through b_2.r, and any other
        // type stores it under preference_play_mode. Either way the stored value is D's index,
        // which s can turn back into an order.
        if (PlaybackController.getInstance().sourceType == 1) {
            PlayerPrefs playerPrefs = PlayerPrefs.getInstance();
            int mode = D(playOrder);
            android.support.v4.media.b_2.r(playerPrefs.prefs, "video_list_preference_play_mode", mode);
        } else {
            PreferenceHelper.getInstance().putInt(D(playOrder), "preference_play_mode");
        }
    }

    public static void n0(Activity activity, List list) {
        // Fills the config from c_2.p with title, message and button texts. The list goes to a
        // MultiActionClickListener, together with the activity and 5, set as positiveListener.
        MessageDialogConfig config = c_2.p(activity);
        config.title = activity.getString(com.elift.hdplayer.R.string.delete_duplicate_files_dialog_title);
        config.message = activity.getString(com.elift.hdplayer.R.string.delete_video);
        config.positiveText = activity.getString(com.elift.hdplayer.R.string.ok);
        config.negativeText = activity.getString(com.elift.hdplayer.R.string.cancel);
        config.positiveListener = new MultiActionClickListener(activity, list, 5);
        TypedDialog.showMessage(activity, config);
    }

    /**
     * Unhide confirmation for a list. MediaActionListener gets the list, the type and 1; p0 passes
     * 0 instead, and r0 passes a single item with 2.
     */
    public static void o0(Activity activity, ArrayList list, int type) {
        MessageDialogConfig config = c_2.p(activity);
        config.title = activity.getString(com.elift.hdplayer.R.string.video_unlock);
        config.message = activity.getString(com.elift.hdplayer.R.string.unhide_media_dialog_msg);
        config.positiveText = activity.getString(com.elift.hdplayer.R.string.ok);
        config.negativeText = activity.getString(com.elift.hdplayer.R.string.cancel);
        config.positiveListener = new MediaActionListener(activity, list, type, 1);
        TypedDialog.showMessage(activity, config);
    }

    public static void p0(Activity activity, ArrayList list, int type) {
        MessageDialogConfig config = c_2.p(activity);
        // Type 0 uses song wording, and any other type uses video wording. One item picks the
        // singular string; any other count, including 0, picks the plural. The count is passed as
        // the format argument.
        if (type == 0) {
            config.title = activity.getString(list.size() == 1 ? com.elift.hdplayer.R.string.lock_song
                    : com.elift.hdplayer.R.string.lock_songs, Integer.valueOf(list.size()));
        } else {
            config.title = activity.getString(list.size() == 1 ? com.elift.hdplayer.R.string.lock_video
                    : com.elift.hdplayer.R.string.lock_videos, Integer.valueOf(list.size()));
        }
        // The message tests for type 1 to choose the video text. Every other type, 0 included,
        // gets the music text.
        config.message = activity.getString(type == 1 ? com.elift.hdplayer.R.string.hide_video_dialog_msg
                : com.elift.hdplayer.R.string.hide_music_dialog_msg);
        config.positiveText = activity.getString(com.elift.hdplayer.R.string.ok);
        config.negativeText = activity.getString(com.elift.hdplayer.R.string.cancel);
        config.positiveListener = new MediaActionListener(activity, list, type, 0);
        TypedDialog.showMessage(activity, config);
    }

    /**
     * Audio storage access is always granted below Android 13 and granted with all-files access.
     * Otherwise it is granted only with READ_MEDIA_AUDIO.
     */
    public static boolean q(BaseActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        if (Environment.isExternalStorageManager()) {
            return true;
        }
        return AppUtils.hasPermissions(activity, "android.permission.READ_MEDIA_AUDIO");
    }

    public static void q0(BActivity activity) {
        // Shows the video permission dialog in the activity's fragment manager under the tag
        // DialogOpenVideoPermission.
        new VideoPermissionDialog().show(activity.getSupportFragmentManager(), "DialogOpenVideoPermission");
    }

    public static boolean r(Context context) {
        // Unlike q, levels below Android 14 return false, because READ_MEDIA_VISUAL_USER_SELECTED
        // exists only from that level. All-files access counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return false;
        }
        if (Environment.isExternalStorageManager()) {
            return true;
        }
        return AppUtils.hasPermissions(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
    }

    public static void r0(BActivity activity, MediaItem item, int type) {
        MessageDialogConfig config = c_2.p(activity);
        config.title = activity.getString(com.elift.hdplayer.R.string.video_unlock);
        config.message = activity.getString(com.elift.hdplayer.R.string.unhide_media_dialog_msg);
        config.positiveText = activity.getString(com.elift.hdplayer.R.string.ok);
        config.negativeText = activity.getString(com.elift.hdplayer.R.string.cancel);
        // Single-item unhide: the same texts as o0, with MediaActionListener built from the item
        // and 2.
        config.positiveListener = new MediaActionListener(activity, item, type, 2);
        TypedDialog.showMessage(activity, config);
    }

    /** Maps a play-mode index (0..4) back to a play order. */
    public static PlayOrder s(int index) {
        // Index 1 and any value outside 0..4 fall to the default, PlayOrder.create(1, 2).
        switch (index) {
            case 0:
                return PlayOrder.create(1, 0);
            case 2:
                return PlayOrder.create(1, 1);
            case 3:
                return PlayOrder.create(0, 1);
            case 4:
                return PlayOrder.create(1, 3);
            default:
                return PlayOrder.create(1, 2);
        }
    }

    public static void s0(BActivity activity, MediaItem item, int type, boolean flag) {
        MessageDialogConfig config = c_2.p(activity);
        // Handles one item only, so the singular lock string always gets a count of 1. Type 0
        // picks song wording, and any other type picks video wording.
        Integer count = 1;
        if (type == 0) {
            config.title = activity.getString(com.elift.hdplayer.R.string.lock_song, count);
            config.message = activity.getString(com.elift.hdplayer.R.string.hide_music_dialog_msg);
        } else {
            config.title = activity.getString(com.elift.hdplayer.R.string.lock_video, count);
            config.message = activity.getString(com.elift.hdplayer.R.string.hide_video_dialog_msg);
        }
        config.positiveText = activity.getString(com.elift.hdplayer.R.string.ok);
        config.negativeText = activity.getString(com.elift.hdplayer.R.string.cancel);
        // MediaLockListener receives the flag unchanged.
        config.positiveListener = new MediaLockListener(activity, item, type, flag);
        TypedDialog.showMessage(activity, config);
    }

    /** Deletes files recursively; directories themselves are kept. */
    public static boolean t(File file) {
        // The recursion visits every child even after a failure, because t(child) is called before
        // success is tested. The result is false only when some directory in the tree cannot be
        // listed, that is, listFiles returns null. A plain file reports true whatever delete()
        // returns.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return false;
            }
            boolean success = true;
            for (File child : files) {
                if (t(child) && success) {
                    success = true;
                } else {
                    success = false;
                }
            }
            return success;
        }
        file.delete();
        return true;
    }

    public static void u(List list, boolean visible) {
        // Runs MediaRemovalTask with leading 0, the list and visible; nothing is returned.
        MediaDbManager.getInstance().runInTransaction(new MediaRemovalTask(0, list, visible));
    }

    public static void v(List list) {
        // Same PlaylistCleanupTask as D0, but with mode 0 and no null or empty check.
        MediaDbManager.getInstance().runInTransaction(new PlaylistCleanupTask(list, 0));
    }

    public static GiftDbManager w(DbTransaction task) {
        // Runs any DbTransaction and returns the raw result wrapper; callers read its target
        // themselves.
        return MediaDbManager.getInstance().runInTransaction(task);
    }

    public static void w0(MediaSet set, String path, boolean flag) {
        // Builds an h_2 task from the set's name and id, the new path and the flag, and drops the
        // Boolean result. C0 calls this before its updates when the album paths pass c_2.Z.
        MediaDbManager manager = MediaDbManager.getInstance();
        int setId = set.mediaSetId;
        String name = set.name;
        Object target = manager.runInTransaction(new com.android.billingclient.api.h_2(name, setId, path, flag)).target;
        if (target != null) {
            ((Boolean) target).booleanValue();
        }
    }

    public static void x0(List list) {
        MediaDbManager.getInstance().runInTransaction(new DatabaseWriter(list, 3));
    }

    public static void y0(int setId, String value) {
        // LrcUpdateTask with a string value. z0 below uses the int form, with -1 and 0 as further
        // arguments. Both drop the result.
        Object target = MediaDbManager.getInstance().runInTransaction(new LrcUpdateTask(setId, value)).target;
        if (target != null) {
            ((Boolean) target).booleanValue();
        }
    }

    public static void z0(int setId, int value) {
        Object target = MediaDbManager.getInstance().runInTransaction(new LrcUpdateTask(setId, value, -1, 0)).target;
        if (target != null) {
            ((Boolean) target).booleanValue();
        }
    }

    public Object Q() {
        InputStream stream = null;
        // Opens the asset named by z() from the application's assets and parses it with T. Any
        // exception is swallowed and gives null, including UnsupportedOperationException from a z
        // or T left unoverridden. The stream is closed in every case.
        try {
            stream = ActivityLifecycleTracker.getInstance().getApplication().getAssets().open(z());
            return T(stream);
        } catch (Exception e) {
            boolean logEnabled = LogUtil.inCompany;
        } finally {
            CommonUtils.closeQuietly(stream);
        }
        return null;
    }

    public Object R(ThreadSafeFlag flag, boolean temporary) {
        String path;
        // With temporary set, the download goes to J() + ".tmp" and must later be moved into place
        // by m0. Otherwise it goes straight to J().
        if (temporary) {
            path = J() + ".tmp";
        } else {
            path = J();
        }
        // The first download always runs. When the network check reports a connection, a second
        // download to the same path runs, and its result decides success.
        boolean downloaded = app.thread.CommonUtils.downloadFile(I(), path, flag);
        boolean success = AppUtils.isNetworkConnected(ActivityLifecycleTracker.getInstance().getApplication())
                ? app.thread.CommonUtils.downloadFile(I(), path, flag) : downloaded;
        boolean logEnabled = LogUtil.inCompany;
        // On success, the file just written is parsed by S; a failed download gives null. I() and
        // J() are called outside any try, so a subclass that does not provide them makes R throw.
        if (success) {
            return S(path);
        }
        return null;
    }

    public Object S(String path) {
        FileInputStream stream = null;
        // Parses a local file through T. On any failure it logs and returns null, and the stream
        // is closed either way.
        try {
            stream = new FileInputStream(path);
            return T(stream);
        } catch (Exception e) {
            LogUtil.error(getClass().getSimpleName(), e);
        } finally {
            CommonUtils.closeQuietly(stream);
        }
        return null;
    }

    @Override
    public float getGoneX(ViewGroup parent, View child) {
        // Uses the child's current horizontal translation as its gone position, so the child keeps
        // its horizontal place when it slides out.
        return child.getTranslationX();
    }

    @Override
    public Object execute2(SQLiteDatabase database) {
        // Database entry point that delegates the query to x_3 with the database it receives.
        return x_3(database);
    }

    /**
     * Defaults for subclasses: j() reports false, and k0() does nothing.
     */
    public boolean j() {
        return false;
    }

    public void k0() {
    }

    @Override
    public boolean useTransaction() {
        return false;
    }

    /** Replaces the cache file with its downloaded temporary copy. */
    public void m0() {
        // Moves the .tmp file written by R(flag, true) onto J(). FileUtils.createFile runs on the
        // target path before the rename. Call this only after that download has finished.
        File tempFile = new File(J() + ".tmp");
        File targetFile = new File(J());
        FileUtils.createFile(targetFile.getAbsolutePath(), true);
        tempFile.renameTo(targetFile);
    }

    public List x_3(SQLiteDatabase database) {
        ArrayList list = new ArrayList<>();
        List result = list;
        Cursor cursor = null;
        try {
            // A blank K() returns the empty list without touching the database.
            if (CommonUtils.isBlank(K())) {
                return result;
            }
            // Runs the SQL from K() with A() as selection arguments. Y fills the given list, and
            // its return value becomes the result.
            cursor = database.rawQuery(K(), A());
            result = Y(cursor, list);
        } catch (Exception e) {
            boolean logEnabled = LogUtil.inCompany;
        } finally {
            AppUtils.closeCursor(cursor);
        }
        return result;
    }

    /** Collects up to limit usable gifts, starting with the one at position. */
    public ArrayList y(ArrayList gifts, int position, int limit) {
        // A negative limit means 1000.
        if (limit < 0) {
            limit = 1000;
        }
        ArrayList results = new ArrayList<>();
        // The item at position goes first if the position is valid, the item is not blocked, and
        // GiftUtils.hasClicksLeft accepts it. The size check comes after the add, so a limit of 0
        // still returns that one item.
        if (!CommonUtils.isIndexOutOfBounds(position, gifts)) {
            GiftEntity anchor = (GiftEntity) gifts.get(position);
            if (!anchor.blocked && GiftUtils.hasClicksLeft(anchor)) {
                results.add(anchor);
                if (results.size() >= limit) {
                    return results;
                }
            }
        }
        for (GiftEntity entity : (ArrayList<GiftEntity>) gifts) {
            // Skips items whose index field equals position, which matches the anchor only when
            // index holds the list position. Blocked items and items without clicks left are
            // skipped too.
            if (entity.index == position || entity.blocked || !GiftUtils.hasClicksLeft(entity)) {
                continue;
            }
            results.add(entity);
            if (results.size() >= limit) {
                break;
            }
        }
        return results;
    }

    /** The gift pickers' selection over the loaded gift list. */
    public Object m(ArrayList items) {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("m");
    }

    /**
     * Selection arguments for the SQL text from K, used by x_3.
     */
    public String[] A() {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("A");
    }

    /**
     * Download source that R hands to downloadFile.
     */
    public String I() {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("I");
    }

    /**
     * Local file path that R downloads to and S reads. m0 also derives the .tmp path from it.
     */
    public String J() {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("J");
    }

    /**
     * SQL text run by x_3; a blank value means no query runs.
     */
    public String K() {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("K");
    }

    /**
     * Parser shared by Q and S. The checked exceptions it declares are caught there and turn into
     * null.
     */
    public Object T(InputStream stream) throws IOException, JSONException, XmlPullParserException {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("T");
    }

    /**
     * Turns cursor rows into the list that x_3 returns; it receives a new empty list to fill.
     */
    public List Y(Cursor cursor, ArrayList list) {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("Y");
    }

    public void Z(Object node, Object next) {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("Z");
    }

    public void a0(Object node, Thread thread) {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("a0");
    }

    public boolean n(androidx.concurrent.futures.AbstractResolvableFuture<?> helper, Object expect, Object update) {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("n");
    }

    public boolean o(androidx.concurrent.futures.AbstractResolvableFuture<?> helper, Object expect, Object update) {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("o");
    }

    public boolean p(androidx.concurrent.futures.AbstractResolvableFuture<?> helper, Object expect, Object update) {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("p");
    }

    public void t0() {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("t0");
    }

    public void u0() {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("u0");
    }

    public FileEntry v0(FileEntry entry, File file) {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("v0");
    }

    /**
     * Name of the asset file that Q opens.
     */
    public String z() {
        // Only the subclasses that play this role implement it.
        throw new UnsupportedOperationException("z");
    }
}
