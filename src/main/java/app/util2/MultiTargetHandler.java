/*
 * One class implements many unrelated callback interfaces, and each instance wraps a single target
 * object whose type depends on which constructor built it, plus an int kind. Methods that use
 * target cast it to the type they need: a main-looper Handler, ContentResolver, ByteBuffer,
 * String, gift database helper, Set, bitmap pool, UpdateManager, ProfileInstallReceiver or
 * activity. Calling one of these methods on an instance built around another type throws
 * ClassCastException. Outside the constructors, only update branches on kind. getInstance lazily
 * shares a main-thread Handler wrapper, and getAltInstance shares a gift database wrapper for
 * saveGifts and countByVersion.
 */
package app.util2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.VideoSettingsActivity;

import app.gift2.GiftDbOpener;
import app.gift2.GiftDbManager;
import app.playback.PlaybackController;
import app.util4.BitmapResource;
import app.util4.BitmapWrapper;
import app.util4.DensityUtils;
import ui.desklyric.RennoVioManager;
import com.bumptech.glide.load.engine.Resource;
import image.core.Options;
import app.digest.Digest;
import app.objpool.ObjectPool;
import app.callback.RateCallback;
import update.UpdateManager;
import app.database.GiftDatabaseHelper;
import androidx.palette.graphics.Palette;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import androidx.core.provider.FontsContractCompat.FontInfo;
import okhttp3.Route;



import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class MultiTargetHandler implements diagnostics.DiagnosticsHandler, app.core.LoaderCallback, factory.ObjectFactory, menu.MenuVisibilityListener,
        model.UriFetcherFactory, model.LoaderFactory, com.bumptech.glide.load.data.DataRewinder, asset.CompressionListener, app.media.db.DbTransaction, app.playback2.ValueUpdater,
        result.ResultHandler, ui.recycle.DragPredicate,
        permission.check.PermissionCallback, transcode.TranscoderResult, Filter, update.Callback, typeface.FontMatcher {

    /**
     * Tag set by each constructor. After construction, only update reads it, treating 15
     * differently from every other value.
     */
    public final int kind;
    /**
     * The one object the methods act on. Its runtime type follows the constructor: for example,
     * kind 7 gets a HashMap, kind 23 a LinkedHashSet and the Glide constructor a bitmap pool.
     */
    public final Object target;
    /**
     * Shared main-thread Handler wrapper. It is volatile so the double-checked lock in getInstance
     * publishes a fully built object.
     */
    public static volatile MultiTargetHandler instance;
    public static          MultiTargetHandler altInstance;

    /**
     * Wraps any caller-supplied target under the given kind. Nothing checks that the target suits
     * the methods later called on it.
     */
    public MultiTargetHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 9: the argument is ignored, and the target is a new ObjectPool built with 10 and this
     * handler.
     */
    public MultiTargetHandler(Object ignored) {
        this.kind = 9;
        this.target = new ObjectPool(10, this);
    }

    /**
     * Builds the target from kind alone. Any kind other than 3, 7, 12 and 23 (for example 0, used
     * by getInstance) gets a Handler on the main looper, so post2, postDelayed2 and
     * removeCallbacks2 run work on the UI thread.
     */
    public MultiTargetHandler(int n) {

        this.kind = n;

        switch (this.kind) {
            case 3: {
                // The insets builder of the API level (WindowInsetsCompat.Builder picks its
                // API 30, API 29 or base implementation itself).
                this.target = new androidx.core.view.WindowInsetsCompat.Builder();
                return;
            }

            case 7:
                this.target = new HashMap();
                return;

            // Kind 12 wraps a GiftDatabaseHelper over a GiftDbOpener built from the application
            // that ActivityLifecycleTracker returns.
            case 12:
                this.target = new GiftDatabaseHelper(new GiftDbOpener(
                        ActivityLifecycleTracker.getInstance().getApplication(),
                        1
                ));
                return;

            case 23:
                this.target = new LinkedHashSet();
                return;

            default: {
                this.target = new Handler(Looper.getMainLooper());
                return;
            }
        }
    }

    /**
     * Double-checked lazy init: the unlocked read serves the common case, and the second check
     * under the class lock stops two threads from both creating an instance.
     */
    public static MultiTargetHandler getInstance() {
        if (instance == null) {
            synchronized (MultiTargetHandler.class) {
                if (instance == null) {
                    instance = new MultiTargetHandler(0);
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy pattern for the kind-12 gift database wrapper, locking on GiftDbManager.class
     * instead of this class.
     */
    public static MultiTargetHandler getAltInstance() {
        if (altInstance == null) {
            synchronized (GiftDbManager.class) {
                if (altInstance == null) {
                    altInstance = new MultiTargetHandler(12);
                }
            }
        }
        return altInstance;
    }

    /**
     * Target is a ByteBuffer. Resetting the position to 0 lets the next reader consume it from the
     * start again; the limit is untouched and the same buffer object is returned.
     */
    @Override
    public final Object rewindAndGet() {
        ByteBuffer buffer = (ByteBuffer) this.target;
        buffer.position(0);
        return buffer;
    }

    @Override
    public final void cleanup() {
    }

    /**
     * Shows the settings screen's new-version marker only when info is non-null, update type 0 or
     * 1 is allowed, installStatus is not 4 and updateAvailability is not 1. A null info hides it,
     * and nothing happens when the UpdateManager has no listener.
     */
    @Override
    public final void onUpdateInfo(com.google.android.play.core.appupdate.AppUpdateInfo info) {
        boolean isNewVersion = false;
        if (info != null) {
            boolean isS = ((info.isUpdateTypeAllowed(0)) || info.isUpdateTypeAllowed(1)) && info.installStatus() != 4 && info.updateAvailability() != 1 ;
            isNewVersion = isS;
        }
        RateCallback rateCallback = ((UpdateManager) this.target).listener;
        if (rateCallback != null) {
            VideoSettingsActivity settingsActivity = (VideoSettingsActivity) rateCallback.owner;
            settingsActivity.checkNewImage.setVisibility(isNewVersion ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Target is a string. Returns Boolean true when a mediatbl row uses it as album_pic, and
     * queries album_picture.s_pic only when that first lookup found nothing.
     */
    @Override
    public final Object execute2(SQLiteDatabase database) {
        String str = (String) this.target;
        Cursor cursor = null;
        boolean z = false;
        try {
            cursor = database.rawQuery("select _id from mediatbl where [album_pic] = ? limit 1", new String[]{str});
            if (cursor != null) {
                z = cursor.getCount() > 0;
                cursor.close();
            }
            if (!z) {
                cursor = database.rawQuery("select _id from album_picture where [s_pic] = ? limit 1", new String[]{str});
                if (cursor != null) {
                    z = cursor.getCount() > 0;
                    cursor.close();
                }
            }
        } finally {
            // Closing again in finally keeps a cursor from staying open when getCount throws
            // before the inline close.
            AppUtils.closeCursor(cursor);
        }
        return z;
    }

    @Override
    public final void onCompressedAsset() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * The checked NoSuchAlgorithmException is rethrown unchecked, so callers need no handler for
     * it.
     */
    @Override
    public final Object createSha256Digest() {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return new Digest(messageDigest);
    }

    /**
     * Logs the code, appending the payload only when it is non-null, then stores the code as the
     * target receiver's broadcast result.
     */
    @Override
    public final void onResult(int rawResponseCode, Object payload) {
        // The shared callback is told before the receiver's result code is set.
        // (ProfileInstaller's own LOG_DIAGNOSTICS is not public; it only logs the result.)
        Log.d("ProfileInstaller", "result " + rawResponseCode + (payload != null ? " " + payload : ""));
        ((ProfileInstallReceiver) this.target).setResultCode(rawResponseCode);
    }

    /**
     * A null menu item is skipped without error.
     */
    @Override
    public final void setMenuVisible(boolean z) {
        MenuItem menuItem = ((ActivityLrcNetSearch) this.target).menuItem;
        if (menuItem != null) {
            menuItem.setVisible(z);
        }
    }

    /**
     * Only a grant acts, making the RennoVioManager instance visible. A denial leaves it
     * unchanged.
     */
    @Override
    public final void onPermissionResult(boolean granted) {
        if (granted) {
            RennoVioManager.getInstance().setVisible(true);
        }
    }

    @Override
    public final com.bumptech.glide.load.model.ModelLoader createSession(com.bumptech.glide.load.model.MultiModelLoaderFactory data) {
        // A UriLoader whose fetchers stream from this handler's ContentResolver (Glide's own).
        return new com.bumptech.glide.load.model.UriLoader.StreamFactory((ContentResolver) this.target).build(data);
    }

    /**
     * Target must be a ContentResolver. Each call returns a new StreamLocalUriFetcher over it for
     * the given uri.
     */
    @Override
    public final com.bumptech.glide.load.data.DataFetcher openStream(Uri uri) {
        return new com.bumptech.glide.load.data.StreamLocalUriFetcher((ContentResolver) this.target, uri);
    }

    @Override
    public final boolean useTransaction() {
        return false;
    }

    /**
     * getPriority and isFlagged both read a FontInfo argument and ignore target. Here the weight
     * is the rank.
     */
    @Override
    public final int getPriority(Object object) {
        return ((FontInfo) object).getWeight();
    }

    /**
     * Positions 0 through 4 are not draggable: 4 gives false and 5 gives true.
     */
    @Override
    public final boolean canDrag(int n) {
        return n > 4;
    }

    @Override
    public final boolean isFlagged(Object object) {
        return ((FontInfo) object).isItalic();
    }

    /**
     * Expects target to be a Set, as kind 23 creates. Removal is synchronized on this handler
     * because LinkedHashSet itself is not thread-safe.
     */
    public final synchronized void removeRoute(Route route) {
        DensityUtils.checkNotNull(route, "route");
        ((Set) this.target).remove(route);
    }

    /**
     * Computes a Palette from the decoded bitmap synchronously on the calling thread. It then
     * returns a BitmapResource over both, tied to the bitmap pool that the Glide constructor
     * stores as target.
     */
    @Override
    public final Resource transcode(Resource resource, Options options) {
        Bitmap bitmap = (Bitmap) resource.get();
        BitmapWrapper bitmapWrapper = new BitmapWrapper(bitmap, Palette.from(bitmap).generate());
        return new BitmapResource(bitmapWrapper, (BitmapPool) this.target);
    }

    /**
     * Keeps a MediaSet whose id is 1 even when it is empty, and any other set only when it has at
     * least one music item. For example, id 7 with musicCount 0 is rejected.
     */
    @Override
    public final boolean accept(Object object) {
        MediaSet mediaSet = (MediaSet) object;
        return mediaSet.mediaSetId == 1 || mediaSet.musicCount > 0;
    }

    /**
     * Upserts every gift in one transaction, matching rows by package: it tries an update first
     * and inserts only when no row changed. An empty list commits nothing.
     */
    public final void saveGifts(ArrayList gifts) {
        GiftDatabaseHelper accessor = (GiftDatabaseHelper) this.target;
        SQLiteDatabase db = null;
        try {
            db = accessor.getDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            Iterator it = gifts.iterator();
            while (it.hasNext()) {
                GiftEntity gift = (GiftEntity) it.next();
                // One ContentValues is reused, so clearing it stops the previous gift's fields, in
                // particular its package, from carrying over.
                values.clear();
                values.put("_index", gift.index);
                values.put("title", gift.title);
                values.put("details", gift.details);
                values.put("icon", gift.icon);
                values.put("poster", gift.poster);
                values.put("url", gift.url);
                values.put("version", gift.version);
                values.put("type", gift.type);
                values.put("target", gift.target);
                values.put("submitted", gift.submitted ? 1 : 0);
                values.put("clicked", gift.clicked);
                values.put("r_count", gift.rCount);
                values.put("d_count", gift.dCount);
                values.put("l_count", gift.lCount);
                values.put("s_count", gift.sCount);
                values.put("i_count", gift.iCount);
                values.put("b_count", gift.bCount);
                // The package is added only for the insert, so an update never rewrites the key
                // column. A package with zero matching rows gets a new row.
                if (db.update("gift", values, "package=?", new String[]{gift.packageName}) <= 0) {
                    values.put("package", gift.packageName);
                    db.insert("gift", null, values);
                }
            }
            // Reached only when no update or insert threw. Otherwise the catch logs the error, and
            // ending the transaction without this mark rolls back the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            app.util3.AppUtils.logException("GameDBManager", e);
        } finally {
            // Ends the transaction and closes the helper whether or not an exception occurred.
            AppUtils.endTransactionQuietly(db);
            accessor.close();
        }
    }

    /**
     * Kind 15 stores the playback controller's current position into oldItem.bitsPerSample. Every
     * other kind copies newItem into oldItem through copyFrom.
     */
    @Override
    public final void update(Object oldItem, Object newItem) {
        switch (this.kind) {
            case 15: {
                ((MediaItem) oldItem).bitsPerSample = PlaybackController.getInstance().getPosition();
                return;
            }
            default: {
                ((MediaItem) oldItem).copyFrom((MediaItem) newItem);
            }
        }
    }

    /**
     * Target must be a Handler, as the int constructor's default branch creates. The runnable runs
     * on that handler's looper.
     */
    public final void post2(Runnable runnable) {
        ((Handler) this.target).post(runnable);
    }

    /**
     * value is the delay in milliseconds before the runnable runs on the handler's thread.
     */
    public final void postDelayed2(Runnable runnable, long value) {
        ((Handler) this.target).postDelayed(runnable, value);
    }

    /**
     * Returns the number of gift rows with this version, or 0 when the cursor has no row or the
     * query throws. The finally closes the cursor and the helper on every path, including the
     * early return.
     */
    public final int countByVersion(String version) {
        Cursor cursor = null;
        try {
             cursor = ((GiftDatabaseHelper) this.target).getDatabase().rawQuery("select count(_id) from gift where version = ?",
                    new String[]{version});
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return 0;
        }
        catch (Exception e) {
            app.util3.AppUtils.logException("GameDBManager", e);
        }
        finally {
            AppUtils.closeCursor(cursor);
            ((GiftDatabaseHelper) this.target).close();
        }
        return 0;
    }

    /**
     * Drops pending posts of this same runnable from the handler's queue. A run already in
     * progress is not stopped.
     */
    public final void removeCallbacks2(Runnable runnable) {
        ((Handler) this.target).removeCallbacks(runnable);
    }

    /**
     * Kind 20 holds Glide's bitmap pool, which transcode hands to each BitmapResource.
     */
    public MultiTargetHandler(com.bumptech.glide.Glide glide) {
        this.kind = 20;
        this.target = glide.getBitmapPool();
    }
}
