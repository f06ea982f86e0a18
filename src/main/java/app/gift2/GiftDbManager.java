/*
 * Stores promoted-app ("gift") entries in a SQLite table named gift and serves several unrelated
 * callback interfaces from one class. The kind field records which constructor built the instance,
 * and target holds the object that role works on. Most methods cast target to the type they need,
 * so calling a method that does not match the constructor used throws ClassCastException. The gift
 * methods upsert rows by package inside transactions and close the database helper when they
 * finish. loadGifts reads the rows for one version, moves cached images into place, checks install
 * and file state, and swaps in localized titles and details by gift type.
 */
package app.gift2;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.video.overlay.EqualizerPanel;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.m_2;
import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.music.ThemeActivity;

import app.billing.BillingManager;
import app.billingconfig.BillingConfig;
import app.billingflags.BillingFlags;

import app.cache.GiftCache;

import app.database.GiftDatabaseHelper;

import app.gift5.GiftUtils;

import app.schedule.AppHelper;


import ui.desklyric.RennoVioManager;

import app.playback2.ValueUpdater;

import app.callback.ProgressListener;

import app.ui2.PurchaseUpdateListener;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

import equalizer.ui.SelectionListener;

import app.loader.DataFetcher;
import app.loader.Loader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.stream.MediaStoreVideoThumbLoader;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.task.GiftCallback;
import app.task.ProviderQuery;

import app.util2.ActivityLifecycleTracker;
import app.util2.ContentValuesMapper;
import app.util2.FileUtils;
import app.util2.Filter;
import app.util2.LogUtil;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

import permission.check.PermissionCallback;

import popup.BasePopupWindow;

import app.media4.MediaScanner;

/**
 * One type implements eleven interfaces, and only the ones that match the constructor used can be
 * called safely.
 */
public final class GiftDbManager implements PurchaseUpdateListener, DataFetcher, Loader, ProviderQuery, Filter, SelectionListener, ValueUpdater, Observer, ProgressListener, PermissionCallback, PurchasesUpdatedListener {

    /**
     * Created lazily by getInstance. It is volatile so the double-checked locking there publishes
     * a fully built object to other threads.
     */
    public static volatile GiftDbManager instance;
    // Selects which of the shared callbacks this instance serves.
    public final int kind;
    /**
     * Its runtime type depends on the constructor: a GiftDatabaseHelper for most numeric kinds, a
     * HashMap for kind 4, null for kind 15, a Vibrator, a ContentProviderClient, a proxy, or
     * whatever the caller passed to the two-argument constructor.
     */
    public Object target;

    /**
     * Stores both values without checks. The caller must pass a target whose type matches the
     * methods that will be called on this instance.
     */
    public GiftDbManager(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a database helper. The shared instance is kind 0, so its target is a
     * GiftDatabaseHelper.
     */
    public static GiftDbManager getInstance() {
        if (instance == null) {
            synchronized (GiftDbManager.class) {
                if (instance == null) {
                    instance = new GiftDbManager(0);
                }
            }
        }
        return instance;
    }

    /**
     * Sets the flag to 1 for each package: the update runs first, and when it matches no row
     * (count ≤ 0) a row holding only the package and that flag is inserted. A package in both
     * lists ends up with both flags on the same row, because the second loop updates the row the
     * first loop made. Any exception, including one from a null list, is logged, and the
     * transaction ends without being marked successful, so the whole batch rolls back.
     */
    public void markClickedAndSubmitted(ArrayList clicked, ArrayList submitted) {
        GiftDatabaseHelper dbHelper = (GiftDatabaseHelper) target;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // One argument array is reused for every package, because each update call reads it
            // when it runs.
            String[] args = new String[1];
            for (Object obj : clicked) {
                String pkg = (String) obj;
                args[0] = pkg;
                // Clearing matters because the insert path adds "package"; without it the next
                // update would also rewrite the package column to the previous name.
                values.clear();
                values.put("clicked", 1);
                if (db.update("gift", values, "package=?", args) <= 0) {
                    values.put("package", pkg);
                    db.insert("gift", null, values);
                }
            }
            for (Object obj : submitted) {
                String pkg = (String) obj;
                args[0] = pkg;
                values.clear();
                values.put("submitted", 1);
                if (db.update("gift", values, "package=?", args) <= 0) {
                    values.put("package", pkg);
                    db.insert("gift", null, values);
                }
            }
            // Reached only when every update and insert succeeded, so a partial batch is never
            // committed.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            app.util3.AppUtils.logException("GiftDBManager", e);
        } finally {
            // The transaction is ended before the helper is closed. A null db (getDatabase failed)
            // is passed through to the quiet helper.
            app.util2.AppUtils.endTransactionQuietly(db);
            dbHelper.close();
        }
    }

    /**
     * Upserts full gift rows keyed by package in one transaction. The submitted flag is always
     * written from the entity's boolean. The clicked and counter columns are written only when
     * withCounts is true, so with false an existing row keeps its stored counts and a new row gets
     * column defaults. Errors are logged and roll back the batch.
     */
    public void saveGifts(ArrayList gifts, boolean withCounts) {
        GiftDatabaseHelper dbHelper = (GiftDatabaseHelper) target;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (Object obj : gifts) {
                GiftEntity gift = (GiftEntity) obj;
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
                if (withCounts) {
                    values.put("clicked", gift.clicked);
                    values.put("r_count", gift.rCount);
                    values.put("d_count", gift.dCount);
                    values.put("l_count", gift.lCount);
                    values.put("s_count", gift.sCount);
                    values.put("i_count", gift.iCount);
                    values.put("b_count", gift.bCount);
                }
                // "package" is added only on the insert path, so an update never changes a row's
                // key.
                if (db.update("gift", values, "package=?", new String[]{gift.packageName}) <= 0) {
                    values.put("package", gift.packageName);
                    db.insert("gift", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            app.util3.AppUtils.logException("GiftDBManager", e);
        } finally {
            app.util2.AppUtils.endTransactionQuietly(db);
            dbHelper.close();
        }
    }

    /**
     * Runs a single update with no transaction. The mapper fills the values and then has onReset
     * and store called before the row is written. The selection arguments for "package = ?" come
     * from mapper.getColumnNames(gift). An exception is logged, and the helper is closed either
     * way.
     */
    public void updateGift(GiftEntity gift, ContentValuesMapper mapper) {
        GiftDatabaseHelper dbHelper = (GiftDatabaseHelper) target;
        try {
            SQLiteDatabase db = dbHelper.getDatabase();
            ContentValues values = new ContentValues();
            mapper.bindValues(values, gift);
            mapper.onReset();
            mapper.store(gift);
            // update changes existing rows only, so if no row matches the package nothing is
            // written.
            db.update("gift", values, "package = ?", mapper.getColumnNames(gift));
        } catch (Exception e) {
            app.util3.AppUtils.logException("GiftDBManager", e);
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Updates only: gifts with no stored row are skipped, because no insert follows the update.
     * The early return when sizeOf reports 0 avoids opening the database at all. All updates share
     * one transaction, so any failure rolls every one of them back.
     */
    public void updateGifts(List gifts, m_2 mapper) {
        if (CommonUtils.sizeOf(gifts) == 0) {
            return;
        }
        GiftDatabaseHelper dbHelper = (GiftDatabaseHelper) target;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (Object obj : gifts) {
                GiftEntity gift = (GiftEntity) obj;
                values.clear();
                mapper.bindValues(values, gift);
                db.update("gift", values, "package = ?", mapper.getColumnNames(gift));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            app.util3.AppUtils.logException("GiftDBManager", e);
        } finally {
            app.util2.AppUtils.endTransactionQuietly(db);
            dbHelper.close();
        }
    }

    /**
     * Returns the rows stored for version, ordered by _index. Each gift's index is renumbered from
     * 0 in that order: stored 3, 7, 9 become 0, 1, 2. If an exception occurs partway, it is logged
     * and the gifts read so far are still returned. When none were read, the localization step is
     * skipped.
     */
    public ArrayList loadGifts(Context context, String version) {
        Cursor cursor = null;
        ArrayList gifts = new ArrayList();
        try {
            GiftDatabaseHelper dbHelper = (GiftDatabaseHelper) target;
            SQLiteDatabase db = dbHelper.getDatabase();
            cursor = db.rawQuery("select * from gift where version = ? order by _index asc", new String[]{version});
            // moveToFirst is false for an empty result, which leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a missing column. Only type is guarded against
                // that below; reading any other missing column throws, and the catch ends the
                // loop.
                int pkgIdx = cursor.getColumnIndex("package");
                int titleIdx = cursor.getColumnIndex("title");
                int detailsIdx = cursor.getColumnIndex("details");
                int iconIdx = cursor.getColumnIndex("icon");
                int posterIdx = cursor.getColumnIndex("poster");
                int urlIdx = cursor.getColumnIndex("url");
                int versionIdx = cursor.getColumnIndex("version");
                int clickedIdx = cursor.getColumnIndex("clicked");
                int submittedIdx = cursor.getColumnIndex("submitted");
                int rCountIdx = cursor.getColumnIndex("r_count");
                int dCountIdx = cursor.getColumnIndex("d_count");
                int lCountIdx = cursor.getColumnIndex("l_count");
                int sCountIdx = cursor.getColumnIndex("s_count");
                int iCountIdx = cursor.getColumnIndex("i_count");
                int bCountIdx = cursor.getColumnIndex("b_count");
                int targetIdx = cursor.getColumnIndex("target");
                int typeIdx = cursor.getColumnIndex("type");
                int index = 0;
                do {
                    GiftEntity gift = new GiftEntity();
                    gift.index = index++;
                    gift.packageName = cursor.getString(pkgIdx);
                    gift.title = cursor.getString(titleIdx);
                    gift.details = cursor.getString(detailsIdx);
                    gift.icon = cursor.getString(iconIdx);
                    gift.poster = cursor.getString(posterIdx);
                    gift.url = cursor.getString(urlIdx);
                    gift.version = cursor.getString(versionIdx);
                    gift.clicked = cursor.getInt(clickedIdx);
                    gift.submitted = cursor.getInt(submittedIdx) != 0;
                    gift.rCount = cursor.getInt(rCountIdx);
                    gift.dCount = cursor.getInt(dCountIdx);
                    gift.lCount = cursor.getInt(lCountIdx);
                    gift.sCount = cursor.getInt(sCountIdx);
                    gift.iCount = cursor.getInt(iCountIdx);
                    gift.bCount = cursor.getInt(bCountIdx);
                    gift.target = cursor.getString(targetIdx);
                    if (typeIdx != -1) {
                        gift.type = cursor.getString(typeIdx);
                    }
                    // Moving the files first means the existence checks below already see a
                    // relocated file.
                    moveGiftFile(gift.icon);
                    // Only the first gift's poster is relocated. For the others, posterExists
                    // holds only if the file is already at its cache path.
                    if (gift.index == 0) {
                        moveGiftFile(gift.poster);
                    }
                    gift.installed = AppHelper.isPackageInstalled(context, gift.packageName);
                    gift.iconExists = FileUtils.fileExists(GiftUtils.getGiftCachePath(gift.icon));
                    String posterPath = gift.poster;
                    // A null poster gives false without touching the file system.
                    gift.posterExists = posterPath != null && FileUtils.fileExists(GiftUtils.getGiftCachePath(posterPath));
                    gifts.add(gift);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            app.util3.AppUtils.logException("GiftDBManager", e);
        } finally {
            app.util2.AppUtils.closeCursor(cursor);
            // target is cast again here because the helper variable from the try block is out of
            // scope in finally.
            GiftDatabaseHelper dbHelper = (GiftDatabaseHelper) target;
            dbHelper.close();
        }
        if (!gifts.isEmpty()) {
            // Maps a gift type to a title resource and an array of detail resources. Gifts whose
            // type is null or not a key keep the title and details read from the database.
            HashMap categories = new HashMap();
            categories.put("music", new GiftCategory(R.string.g_music_title, new int[]{R.string.g_music_0, R.string.g_music_1, R.string.g_music_2, R.string.g_music_3, R.string.g_music_4, R.string.g_music_5, R.string.g_music_6, R.string.g_music_7}));
            categories.put("video", new GiftCategory(R.string.g_video_title, new int[]{R.string.g_video_0, R.string.g_video_1, R.string.g_video_2, R.string.g_video_3}));
            categories.put("videoHd", new GiftCategory(R.string.g_video_hd_title, new int[]{R.string.g_video_hd_0, R.string.g_video_hd_1, R.string.g_video_hd_2, R.string.g_video_hd_3}));
            categories.put("cameraHd", new GiftCategory(R.string.g_camera_hd_title, new int[]{R.string.g_camera_hd_0, R.string.g_camera_hd_1, R.string.g_camera_hd_2, R.string.g_camera_hd_3}));
            categories.put("cameraSelfie", new GiftCategory(R.string.g_camera_selfie_title, new int[]{R.string.g_camera_selfie_0, R.string.g_camera_selfie_1, R.string.g_camera_selfie_2, R.string.g_camera_selfie_3}));
            categories.put("cameraAr", new GiftCategory(R.string.g_camera_ar_title, new int[]{R.string.g_camera_ar_0, R.string.g_camera_ar_1, R.string.g_camera_ar_2, R.string.g_camera_ar_3}));
            categories.put("cameraBeauty", new GiftCategory(R.string.g_camera_beauty_title, new int[]{R.string.g_camera_beauty_0, R.string.g_camera_beauty_1, R.string.g_camera_beauty_2, R.string.g_camera_beauty_3}));
            categories.put("browserWeb", new GiftCategory(R.string.g_browser_web_title, new int[]{R.string.g_browser_web_0, R.string.g_browser_web_1, R.string.g_browser_web_2, R.string.g_browser_web_3}));
            categories.put("browser", new GiftCategory(R.string.g_browser_title, new int[]{R.string.g_browser_0, R.string.g_browser_1, R.string.g_browser_2, R.string.g_browser_3}));
            categories.put("galleryPhoto", new GiftCategory(R.string.g_gallery_photo_title, new int[]{R.string.g_gallery_photo_0, R.string.g_gallery_photo_1, R.string.g_gallery_photo_2, R.string.g_gallery_photo_3}));
            categories.put("gallery", new GiftCategory(R.string.g_gallery_title, new int[]{R.string.g_gallery_0, R.string.g_gallery_1, R.string.g_gallery_2, R.string.g_gallery_3}));
            categories.put("galleryPrivate", new GiftCategory(R.string.g_gallery_private_title, new int[]{R.string.g_gallery_private_0, R.string.g_gallery_private_1, R.string.g_gallery_private_2, R.string.g_gallery_private_3}));
            categories.put("galleryHd", new GiftCategory(R.string.g_gallery_hd_title, new int[]{R.string.g_gallery_hd_0, R.string.g_gallery_hd_1, R.string.g_gallery_hd_2, R.string.g_gallery_hd_3}));
            categories.put("gallery3d", new GiftCategory(R.string.g_gallery_3d_title, new int[]{R.string.g_gallery_3d_0, R.string.g_gallery_3d_1, R.string.g_gallery_3d_2, R.string.g_gallery_3d_3}));
            categories.put("weatherForecast", new GiftCategory(R.string.g_weather_forecast_title, new int[]{R.string.g_weather_forecast_0, R.string.g_weather_forecast_1, R.string.g_weather_forecast_2, R.string.g_weather_forecast_3}));
            categories.put("weatherRadar", new GiftCategory(R.string.g_weather_radar_title, new int[]{R.string.g_weather_radar_0, R.string.g_weather_radar_1, R.string.g_weather_radar_2, R.string.g_weather_radar_3}));
            categories.put("weather", new GiftCategory(R.string.g_weather_title, new int[]{R.string.g_weather_0, R.string.g_weather_1, R.string.g_weather_2, R.string.g_weather_3}));
            categories.put("equalizer", new GiftCategory(R.string.g_equalizer_title, new int[]{R.string.g_equalizer_0, R.string.g_equalizer_1, R.string.g_equalizer_2, R.string.g_equalizer_3}));
            categories.put("equalizerVolumeBooster", new GiftCategory(R.string.g_equalizer_volume_title, new int[]{R.string.g_equalizer_volume_0, R.string.g_equalizer_volume_1, R.string.g_equalizer_volume_2, R.string.g_equalizer_volume_3}));
            categories.put("equalizerBassBooster", new GiftCategory(R.string.g_equalizer_bass_title, new int[]{R.string.g_equalizer_bass_0, R.string.g_equalizer_bass_1, R.string.g_equalizer_bass_2, R.string.g_equalizer_bass_3}));
            categories.put("equalizerMusic", new GiftCategory(R.string.g_equalizer_music_title, new int[]{R.string.g_equalizer_music_0, R.string.g_equalizer_music_1, R.string.g_equalizer_music_2, R.string.g_equalizer_music_3}));
            categories.put("photoeditor", new GiftCategory(R.string.g_peditor_title, new int[]{R.string.g_peditor_0, R.string.g_peditor_1, R.string.g_peditor_2, R.string.g_peditor_3}));
            categories.put("collageMaker", new GiftCategory(R.string.g_collage_maker_title, new int[]{R.string.g_collage_maker_0, R.string.g_collage_maker_1, R.string.g_collage_maker_2, R.string.g_collage_maker_3}));
            categories.put("collagePhoto", new GiftCategory(R.string.g_collage_photo_title, new int[]{R.string.g_collage_photo_0, R.string.g_collage_photo_1, R.string.g_collage_photo_2, R.string.g_collage_photo_3}));
            categories.put("collagePhotoGrid", new GiftCategory(R.string.g_collage_photo_grid_title, new int[]{R.string.g_collage_photo_grid_0, R.string.g_collage_photo_grid_1, R.string.g_collage_photo_grid_2, R.string.g_collage_photo_grid_3}));
            categories.put("veditor", new GiftCategory(R.string.g_veditor_title, new int[]{R.string.g_veditor_0, R.string.g_veditor_1, R.string.g_veditor_2, R.string.g_veditor_3}));
            categories.put("veditorMaker", new GiftCategory(R.string.g_veditor_maker_title, new int[]{R.string.g_veditor_maker_0, R.string.g_veditor_maker_1, R.string.g_veditor_maker_2, R.string.g_veditor_maker_3}));
            categories.put("veditorSlideshowMaker", new GiftCategory(R.string.g_veditor_slideshow_maker_title, new int[]{R.string.g_veditor_slideshow_maker_0, R.string.g_veditor_slideshow_maker_1, R.string.g_veditor_slideshow_maker_2, R.string.g_veditor_slideshow_maker_3}));
            categories.put("veditorSlideshow", new GiftCategory(R.string.g_veditor_slideshow_title, new int[]{R.string.g_veditor_slideshow_0, R.string.g_veditor_slideshow_1, R.string.g_veditor_slideshow_2, R.string.g_veditor_slideshow_3}));
            categories.put("veditorSlideshowPhoto", new GiftCategory(R.string.g_veditor_slideshow_photo_title, new int[]{R.string.g_veditor_slideshow_photo_0, R.string.g_veditor_slideshow_photo_1, R.string.g_veditor_slideshow_photo_2, R.string.g_veditor_slideshow_photo_3}));
            categories.put("lock", new GiftCategory(R.string.g_lock_title, new int[]{R.string.g_lock_0, R.string.g_lock_1, R.string.g_lock_2, R.string.g_lock_3}));
            categories.put("cleanerPhone", new GiftCategory(R.string.g_cleaner_phone_title, new int[]{R.string.g_cleaner_phone_0, R.string.g_cleaner_phone_1, R.string.g_cleaner_phone_2, R.string.g_cleaner_phone_3}));
            categories.put("cleanerMaster", new GiftCategory(R.string.g_cleaner_master_title, new int[]{R.string.g_cleaner_master_0, R.string.g_cleaner_master_1, R.string.g_cleaner_master_2, R.string.g_cleaner_master_3}));
            categories.put("note", new GiftCategory(R.string.g_note_title, new int[]{R.string.g_note_0, R.string.g_note_1, R.string.g_note_2, R.string.g_note_3}));
            categories.put("noteBook", new GiftCategory(R.string.g_note_book_title, new int[]{R.string.g_note_book_0, R.string.g_note_book_1, R.string.g_note_book_2, R.string.g_note_book_3}));
            categories.put("ringtoneMaker", new GiftCategory(R.string.g_ringtone_maker_title, new int[]{R.string.g_ringtone_maker_0, R.string.g_ringtone_maker_1, R.string.g_ringtone_maker_2}));
            categories.put("ringtoneCutter", new GiftCategory(R.string.g_ringtone_cutter_title, new int[]{R.string.g_ringtone_cutter_0, R.string.g_ringtone_cutter_1, R.string.g_ringtone_cutter_2}));
            categories.put("barcodeScanner", new GiftCategory(R.string.g_barcode_scanner_title, new int[]{R.string.g_barcode_scanner_0, R.string.g_barcode_scanner_1, R.string.g_barcode_scanner_2, R.string.g_barcode_scanner_3}));
            categories.put("barcodeQRScanner", new GiftCategory(R.string.g_barcode_qr_title, new int[]{R.string.g_barcode_qr_0, R.string.g_barcode_qr_1, R.string.g_barcode_qr_2, R.string.g_barcode_qr_3}));
            categories.put("ebookReader", new GiftCategory(R.string.g_ebook_reader_title, new int[]{R.string.g_ebook_reader_0, R.string.g_ebook_reader_1}));
            categories.put("recorderVoice", new GiftCategory(R.string.g_recorder_voice_title, new int[]{R.string.g_recorder_voice_0, R.string.g_recorder_voice_1, R.string.g_recorder_voice_2}));
            categories.put("launcher", new GiftCategory(R.string.g_launcher_title, new int[]{R.string.g_launcher_0, R.string.g_launcher_1, R.string.g_launcher_2}));
            // A single value per call picks the same position in every detail array, reduced by
            // that array's length. With 10, music (8 entries) gets g_music_2, video (4) gets
            // g_video_2, and ebookReader (2) gets g_ebook_reader_0. If the cast yields
            // Integer.MIN_VALUE, abs stays negative, the index is out of range, and that gift
            // keeps its stored text.
            int random = Math.abs((int) SystemClock.elapsedRealtime());
            for (Object obj : gifts) {
                GiftEntity gift = (GiftEntity) obj;
                if (gift.type != null) {
                    GiftCategory category = (GiftCategory) categories.get(gift.type);
                    if (category != null) {
                        try {
                            String title = context.getString(category.titleRes);
                            // An empty resource string leaves the stored value in place.
                            if (!TextUtils.isEmpty(title)) {
                                gift.title = title;
                            }
                            int[] details = category.detailRes;
                            String detail = context.getString(details[random % details.length]);
                            if (!TextUtils.isEmpty(detail)) {
                                gift.details = detail;
                            }
                        } catch (Exception ignored) {
                            boolean logEnabled = LogUtil.inCompany;
                        }
                    }
                }
            }
        }
        return gifts;
    }

    // Moves a gift image stored under its hashed name into its current cache path.
    public static void moveGiftFile(String name) {
        // A null name means there is no image to move.
        if (name == null) {
            return;
        }
        String cachePath = GiftUtils.getGiftCachePath(name);
        File cacheFile = new File(cachePath);
        // The file is already at its cache path, so repeated loads do no further work.
        if (cacheFile.exists()) {
            return;
        }
        // Sets GiftUtils.cacheRoot once per process, with double-checked locking on
        // GiftUtils.cacheLock, which GiftUtils shares. The root is the app's folder under external
        // storage. If that folder is missing and cannot be created, getExternalCacheDir is used
        // when it is non-null; otherwise the uncreated path is kept. An exception is logged and a
        // path is still assigned.
        if (GiftUtils.cacheRoot == null) {
            synchronized (GiftUtils.cacheLock) {
                if (GiftUtils.cacheRoot == null) {
                    Context context = ActivityLifecycleTracker.getInstance().getApplication();
                    String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                            + context.getPackageName() + "/cache/";
                    File rootDir = new File(rootPath);
                    try {
                        if (!rootDir.exists() && !rootDir.mkdirs()) {
                            File externalCacheDir = context.getExternalCacheDir();
                            if (externalCacheDir != null) {
                                rootDir = externalCacheDir;
                            }
                        }
                    } catch (Exception e) {
                        app.util3.AppUtils.logException("GiftUtils", e);
                    }
                    GiftUtils.cacheRoot = rootDir.getAbsolutePath();
                }
            }
        }
        // The old copy is looked up under cacheRoot/gift/ with a name derived from the given name;
        // if it is missing there is nothing to move.
        String hashedName = com.bumptech.glide.c_2.y(FileUtils.getFileName(name, false));
        File file = new File(GiftUtils.cacheRoot + "/gift/" + hashedName);
        if (!file.exists()) {
            return;
        }
        FileUtils.createFile(GiftUtils.getGiftCachePath("test"), false);
        // Rename is tried first. When it fails, for example across file systems, the file is
        // copied, and the source is deleted only after a successful copy, so a failed copy never
        // loses the file.
        if (file.renameTo(cacheFile)) {
            return;
        }
        boolean copied = CommonUtils.copyFile(file, cacheFile);
        if (copied) {
            file.delete();
        }
    }

    /**
     * Kind 4 gets an empty HashMap and kind 15 leaves target null. Every other value opens a
     * GiftDatabaseHelper over GiftDbOpener using the application context from
     * ActivityLifecycleTracker, so the tracker must already hold the application.
     */
    public GiftDbManager(int i) {
        this.kind = i;
        if (i == 4) {
            target = new HashMap();
            return;
        }
        if (i == 15) {
            return;
        }
        target = new GiftDatabaseHelper(new GiftDbOpener(ActivityLifecycleTracker.getInstance().getApplication(), 0));
    }

    /**
     * Kind 23 holds the activity's vibrator system service.
     */
    public GiftDbManager(BActivity activity) {
        this.kind = 23;
        target = (Vibrator) activity.getSystemService("vibrator");
    }

    /**
     * Kind 3 holds an unstable client for the provider that serves uri. The client is null when no
     * provider matches, which close and queryProvider both allow for.
     */
    public GiftDbManager(Context context, Uri uri) {
        this.kind = 3;
        target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Kind 6 holds a proxy implementing WebMessagePortBoundaryInterface, created by
     * GiftUtils.createProxy around handler.
     */
    public GiftDbManager(InvocationHandler handler) {
        this.kind = 6;
        target = (WebMessagePortBoundaryInterface) GiftUtils.createProxy(WebMessagePortBoundaryInterface.class, handler);
    }

    /**
     * Target must be a ThemeActivity. Progress above 0 sets the list's bottom margin to 24 dp, and
     * 0 or below sets it to 44 dp, both converted to pixels by DensityUtils. The params are set
     * back on the view so the new margin takes effect.
     */
    @Override
    public void onProgress(int progress) {
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) ((ThemeActivity) target).findViewById(R.id.recycler_view).getLayoutParams();
        params.bottomMargin = DensityUtils.dpToPx((ThemeActivity) target, progress > 0 ? 24.0f : 44.0f);
        ((ThemeActivity) target).findViewById(R.id.recycler_view).setLayoutParams(params);
    }

    /**
     * Together with wrapBytes, byte arrays are handed out as ByteBuffer. ByteBuffer.wrap shares
     * the array instead of copying it, so later changes to the bytes show through.
     */
    @Override
    public Class getBufferType() {
        return ByteBuffer.class;
    }

    /**
     * Target must be a BillingManager. Purchases are consumed only when the result and list are
     * non-null, the response code is 0 (OK), and BillingFlags.enabled is set. Null entries are
     * skipped. The result is always logged, and a null result prints as "null" through
     * String.valueOf.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        BillingManager manager = (BillingManager) target;
        MediaScanner logger = BillingManager.logger;
        manager.getClass();
        if (billingResult != null && purchases != null) {
            try {
                int value = BillingConfig.value;
            } catch (Throwable ignored) {
            }
        }
        BillingManager manager2 = (BillingManager) target;
        manager2.getClass();
        if (billingResult != null && purchases != null && billingResult.getResponseCode() == 0 && BillingFlags.enabled) {
            for (Object obj : purchases) {
                Purchase purchase = (Purchase) obj;
                if (purchase == null) {
                    continue;
                }
                // Each purchase's token is consumed in its own single-element list, so the
                // purchases are consumed one by one.
                ArrayList consumeTokens = new ArrayList(Collections.singletonList(purchase.getPurchaseToken()));
                if (consumeTokens.isEmpty()) {
                    continue;
                }
                manager2.consumePurchase(consumeTokens);
            }
        }
        MediaScanner logger2 = BillingManager.logger;
        StringBuilder sb = new StringBuilder("on billing result: ");
        sb.append(String.valueOf(billingResult));
        logger2.logInfo(sb.toString());
    }

    /**
     * Releases the provider client taken in the Uri constructor. Call it only after the last
     * queryProvider, which returns null once the client is gone or was never acquired.
     */
    @Override
    public void close() {
        ContentProviderClient provider = (ContentProviderClient) target;
        if (provider != null) {
            provider.release();
        }
    }

    /**
     * Target must be a GiftCache. Items are removed only when isFinished is true; otherwise the
     * call changes nothing. The removal holds the lock on cache.items, so code synchronizing on
     * the same list never sees it half-changed.
     */
    @Override
    public void removeItems(ArrayList items, boolean isFinished) {
        GiftCache cache = (GiftCache) target;
        GiftCallback callback = cache.callback;
        items.size();
        if (isFinished) {
            synchronized (cache.items) {
                cache.items.removeAll(items);
            }
        }
    }

    /**
     * Target must be an EqualizerPanel; the selected index is passed on as the reverb choice.
     */
    @Override
    public void onSelected(int index) {
        ((EqualizerPanel) target).setReverbName(index);
    }

    @Override
    public Object wrapBytes(byte[] bytes) {
        return ByteBuffer.wrap(bytes);
    }

    /**
     * Only a grant shows the desktop lyric view; a denial leaves it as it is.
     */
    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            RennoVioManager.getInstance().setVisible(true);
        }
    }

    /**
     * Kind 10 needs a Resources target and returns a ResourceLoader that delegates to a loader
     * built for Uri to ParcelFileDescriptor. Every other kind needs a Context target and returns a
     * MediaStoreVideoThumbLoader.
     */
    @Override
    public ModelLoader createFetcher(MultiModelLoaderFactory registry) {
        if (this.kind != 10) {
            return new MediaStoreVideoThumbLoader((Context) target);
        }
        Class uriType = Uri.class;
        return new ResourceLoader((Resources) target, registry.build(uriType, ParcelFileDescriptor.class));
    }

    /**
     * The selection is fixed to "query = ?", so selectionArgs must hold exactly the one value for
     * that placeholder. A null client or a RemoteException (for example when the provider process
     * dies) gives null, and callers must handle that.
     */
    @Override
    public Cursor queryProvider(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient client = (ContentProviderClient) target;
        if (client == null) {
            return null;
        }
        try {
            String selectionClause = "query = ?";
            return client.query(uri, projection, selectionClause, selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    /**
     * Dismisses a popup and reports true when it is non-null and either target is null or the
     * popup belongs to the target activity. A popup owned by another activity, or a null one, is
     * left open and gives false. The dismiss listener is cleared first so the dismissal does not
     * trigger it. A failure to dismiss is logged and still counts as true.
     */
    @Override
    public boolean accept(Object obj) {
        BasePopupWindow popup = (BasePopupWindow) obj;
        if (popup != null) {
            Activity activity = (Activity) target;
            if (activity != null) {
                if (popup.activity != activity) {
                    return false;
                }
            }
            BasePopupWindow popupWindow = (BasePopupWindow) obj;
            android.widget.PopupWindow window = popupWindow.window;
            try {
                window.setOnDismissListener(null);
                window.dismiss();
            } catch (Exception e) {
                LogUtil.error("BasePopupWindow", e);
            }
            return true;
        }
        return false;
    }

    /**
     * Target must be an ActivityFeedback, and obj a list of tag strings; null is ignored. Each
     * TextView child is selected when its text is in the list, and the selected ones are joined in
     * container order. With tags [Bug, Slow] and children Bug, UI, Slow, the display shows "#Bug
     * #Slow ". Tags with no matching child are ignored.
     */
    @Override
    public void onChanged(Object obj) {
        List tags = (List) obj;
        if (tags == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < ((ActivityFeedback) target).tagContainer.getChildCount(); j++) {
            TextView tv = (TextView) ((ActivityFeedback) target).tagContainer.getChildAt(j);
            tv.setSelected(tags.contains(tv.getText().toString()));
            if (tv.isSelected()) {
                sb.append("#");
                sb.append(tv.getText().toString());
                sb.append(" ");
            }
        }
        ((ActivityFeedback) target).tagDisplayView.setText(sb.toString());
    }

    /**
     * Kind 17 copies only the artwork path (folderName). Every other kind copies the whole item.
     */
    public void mergeItem(MediaItem item, MediaItem source) {
        if (this.kind == 17) {
            item.folderName = source.folderName;
        } else {
            item.copyFrom(source);
        }
    }

    /**
     * The first argument is the destination and the second the source, and both must be MediaItem.
     */
    @Override
    public void update(Object obj, Object obj2) {
        mergeItem((MediaItem) obj, (MediaItem) obj2);
    }
}
