/*
 * Provides a base for queries that read one row from SQLite, plus static helpers for view state
 * colors, playlist backups, device ROM detection, removable storage lookup and launcher shortcuts.
 * Subclasses supply the SQL text, its arguments and a row reader, and execute2 passes only the
 * first result row to readRow. backupDatabase writes every playlist song into a new timestamped
 * database under getBackupDirectory, then uses listBackupFiles to trim the folder to five files.
 * getRomInfo caches its result in a static field and reads version strings through
 * getSystemProperty. requestPinShortcut uses ShortcutManager on API 26 and later, and below that
 * sends an install-shortcut broadcast gated by canPinShortcut.
 */
package app.common;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.PersistableBundle;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.coordinatorlayout.widget.FileListComparator;
import androidx.core.graphics.drawable.IconCompat;

import app.anim.AnimationListener;
import androidx.core.content.ContextCompat;
import app.gift2.BackupDbHelper;
import app.icon.IconConverter;
import app.localdata.BackupData;
import app.localdata.BackupFileFilter;
import app.localdata.DatabaseContext;
import app.localdata.LocalDataQuery;
import app.media.db.DbTransaction;
import app.shortcut.ForegroundServiceStarter;
import app.shortcut.ShortcutApi26;
import app.shortcut.ShortcutApi29;
import app.shortcut.ShortcutApi33;
import shortcut.ShortcutData;
import app.tasks.ColorMath;
import app.ui.misc.StorageHelper;
import app.ui.misc.StoragePaths;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util4.CommonUtils;

import com.android.billingclient.api.w_2;
import com.bumptech.glide.e_2;
import com.prisario.base.activity.BActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public abstract class BaseSingleDbQuery implements AnimationListener, DbTransaction
{
    public static final com.android.billingclient.api.a_2 CLOSED_EMPTY = new com.android.billingclient.api.a_2("CLOSED_EMPTY");
    /**
     * A negative attribute id matches when that state is absent, so this set matches any view that
     * is not enabled.
     */
    public static final int[] stateDisabled = new int[]{-android.R.attr.state_enabled};
    public static final int[] stateEnabled = new int[]{android.R.attr.state_enabled};
    /**
     * emptyStateSet matches every state, and state lists use the first entry that matches, so it
     * is always added last as the fallback.
     */
    public static final int[] stateFocusedEnabled = new int[]{android.R.attr.state_focused, android.R.attr.state_enabled},
            emptyStateSet = new int[]{},
            statePressedEnabled = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
            stateSelectedEnabled = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};
    /**
     * Stays null until the first getRomInfo call fills it, then is reused for the life of the
     * process, with no locking.
     */
    public static w_2 cachedRomInfo;
    /**
     * Set to true when backupDatabase starts and back to false just before it returns.
     */
    public static boolean backupInProgress;

    /**
     * The first argument is the enabled color and the second the disabled color. For example,
     * (black, grey) gives grey when disabled and black otherwise, because the disabled entry is
     * checked first.
     */
    public static ColorStateList buildColorStateList(int i, int j) {
        return new ColorStateList(new int[][]{stateDisabled, stateEnabled}, new int[]{j, i});
    }

    /**
     * Only a pressed and enabled view shows the given color, and every other state falls to a
     * transparent color 0. The setState call starts the drawable on that fallback.
     */
    public static StateListDrawable createColorStateDrawable(int i) {
        StateListDrawable stateListdrawable = new StateListDrawable();
        stateListdrawable.addState(statePressedEnabled, new ColorDrawable(i));
        stateListdrawable.addState(emptyStateSet, new ColorDrawable(0));
        stateListdrawable.setState(emptyStateSet);
        return stateListdrawable;
    }

    /**
     * The second argument is used when the view is selected and enabled, and the first argument in
     * every other state.
     */
    public static ColorStateList buildSelectedColorStateList(int i, int j) {
        return new ColorStateList(new int[][]{stateSelectedEnabled, emptyStateSet}, new int[]{j, i});
    }

    /**
     * Entries are checked in order disabled, selected and enabled, then enabled, mapping to k, j
     * and i. So a disabled view that is also selected still gets k.
     */
    public static ColorStateList buildThreeStateColorList(int i, int j, int k) {
        return new ColorStateList(new int[][]{stateDisabled, stateSelectedEnabled, stateEnabled}, new int[]{k, j, i});
    }

    /**
     * resIds must hold at least two ids. Index 1 is shown when selected and enabled, and index 0
     * in every other state.
     */
    public static StateListDrawable createResourceStateDrawable(Context context, int[] resIds) {
        StateListDrawable stateListdrawable = new StateListDrawable();
        stateListdrawable.addState(stateSelectedEnabled, ColorMath.getDrawable(context, resIds[1]));
        stateListdrawable.addState(emptyStateSet, ColorMath.getDrawable(context, resIds[0]));
        stateListdrawable.setState(emptyStateSet);
        return stateListdrawable;
    }

    /**
     * drawable1 is the optional disabled image. When it is null, a disabled view fails the
     * selected entry, which needs enabled, and shows drawable.
     */
    public static StateListDrawable createStateDrawable(Drawable drawable, LayerDrawable layerdrawable, Drawable drawable1) {
        StateListDrawable stateListdrawable = new StateListDrawable();
        if (drawable1 != null)
            stateListdrawable.addState(stateDisabled, drawable1);
        stateListdrawable.addState(stateSelectedEnabled, layerdrawable);
        stateListdrawable.addState(emptyStateSet, drawable);
        stateListdrawable.setState(emptyStateSet);
        return stateListdrawable;
    }

    public static boolean backupDatabase(Context context) {
        SQLiteOpenHelper dbHelper;
        String backupDir;
        SQLiteDatabase database;
        ArrayList<File> backupFiles;
        List<BackupData> backups;
        boolean success;
        backupInProgress = true;
        success = true;
        database = null;
        backupDir = getBackupDirectory(context);
        // The file name carries the current time in milliseconds, so every call creates a separate
        // database file inside backupDir instead of overwriting an older one.
        DatabaseContext databaseContext = new DatabaseContext(context, backupDir, 0);
        dbHelper = new BackupDbHelper(databaseContext, "backup_" + System.currentTimeMillis() + ".db");
        backups = (List<BackupData>) e_2.w(new LocalDataQuery(0)).target;
        try {
            boolean inCompany = LogUtil.inCompany;
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            // Each song becomes one row, so a playlist with three songs gives three rows that
            // share its name and album_pic.
            for (BackupData backup : backups) {
                for (String path : backup.songs) {
                    // The same ContentValues is reused for every row. Clearing it stops an
                    // album_pic from an earlier playlist leaking into a playlist that has none.
                    values.clear();
                    values.put("name", backup.name);
                    values.put("path", path);
                    if (backup.albumPicture != null)
                        values.put("album_pic", backup.albumPicture);
                    database.insert("music_playlist", null, values);
                }
            }
            // Reached only when every insert ran without throwing. Any exception skips it and sets
            // success to false.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            // Runs on both success and failure, and passes no cursor, only the database.
            AppUtils.closeCursorAndDatabase(null, database);
        }

        // Pruning runs only after a backup that succeeded, so a failed attempt never deletes older
        // files.
        if (success) {
            backupFiles = listBackupFiles(context);
            // keep only the five newest backups
            for (; backupFiles.size() > 5; ) {
                // Files are taken from the tail of the list, so the sort in listBackupFiles
                // decides which ones go. With seven files, two passes remove the last two.
                File backup = backupFiles.remove(backupFiles.size() - 1);
                FileUtils.deleteRecursive(backup);
                // The SQLite rollback journal sits beside each database as "<name>-journal" and is
                // removed with it.
                FileUtils.deleteRecursive(new File(backup.getParent(), backup.getName() + "-journal"));
            }
        }
        backupInProgress = false;
        return success;
    }

    public static String getBackupDirectory(Context context) {
        HashSet paths = StorageHelper.paths;
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(StorageHelper.getPath(StoragePaths.backupsDir, "Backups"));
        // The folder name is the package name's hash code, which can be negative and then starts
        // with a minus sign. The trailing slash lets DatabaseContext and File treat the result as
        // a directory.
        stringbuilder.append(context.getPackageName().hashCode());
        stringbuilder.append("/");
        return stringbuilder.toString();
    }

    public static ArrayList listBackupFiles(Context context) {
        ArrayList<File> fileList = new ArrayList();
        String backupDir = getBackupDirectory(context);
        // listFiles returns null when the folder does not exist or cannot be read, and that case
        // leaves the list empty.
        File[] files = (new File(backupDir)).listFiles(new BackupFileFilter(0));
        if (files != null && files.length != 0)
            Collections.addAll(fileList, files);
        Collections.sort(fileList, new FileListComparator(4));
        return fileList;
    }

    /**
     * Only the first call reads Build fields and properties. Later calls return the same cached
     * object.
     */
    public static w_2 getRomInfo() {
        String brand;
        String manufacturer;
        if (cachedRomInfo != null)
            return cachedRomInfo;
        cachedRomInfo = new w_2();
        // The "unknown" defaults make sure containsAnyKeyword never receives null when Build
        // fields are empty or throw.
        brand = "unknown";
        manufacturer = "unknown";
        try {
            String brandRaw = Build.BRAND;
            if (!TextUtils.isEmpty(brandRaw)) {
                brand = brandRaw.toLowerCase();
            }
        } catch (Throwable t) {
        }
        try {
            String manufacturerRaw = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturerRaw)) {
                manufacturer = manufacturerRaw.toLowerCase();
            }
        } catch (Throwable t) {
        }
        // Brands are tested in the order huawei, vivo, xiaomi, oppo, and the first substring match
        // in either the brand or the manufacturer wins.
        if (containsAnyKeyword(brand, manufacturer, "huawei")) {
            cachedRomInfo.brand = "huawei";
            String emui = getSystemProperty("ro.build.version.emui");
            // The property value is split on "_" and the part after the first underscore is kept.
            // For example, "abc_10.1" gives "10.1", while a value with no underscore, including
            // "unknown", is kept whole.
            String[] temp = emui.split("_");
            if (temp.length > 1) {
                cachedRomInfo.version = temp[1];
            } else {
                cachedRomInfo.version = emui;
            }
        } else if (containsAnyKeyword(brand, manufacturer, "vivo")) {
            cachedRomInfo.brand = "vivo";
            cachedRomInfo.version = getSystemProperty("ro.vivo.os.build.display.id");
        } else if (containsAnyKeyword(brand, manufacturer, "xiaomi")) {
            cachedRomInfo.brand = "xiaomi";
            cachedRomInfo.version = getSystemProperty("ro.build.version.incremental");
        } else if (containsAnyKeyword(brand, manufacturer, "oppo")) {
            cachedRomInfo.brand = "oppo";
            cachedRomInfo.version = getSystemProperty("ro.build.version.opporom");
        } else {
            cachedRomInfo.brand = manufacturer;
            // An empty name skips all property sources, so the version becomes the lower-cased
            // Build.DISPLAY or "unknown".
            cachedRomInfo.version = getSystemProperty("");
        }
        return cachedRomInfo;
    }

    // 获取系统属性
    public static String getSystemProperty(String propName) {
        String line = "";
        if (!TextUtils.isEmpty(propName)) {
            String value;
            BufferedReader input = null;
            try {
                Process p = Runtime.getRuntime().exec("getprop " + propName);
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                // Only the first output line is read, and readLine gives null when getprop prints
                // nothing.
                value = input.readLine();
                try {
                    input.close();
                } catch (IOException e) {
                }
                if (value == null) {
                    value = "";
                }
            } catch (IOException e3) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e4) {
                    }
                }
                value = "";
            } catch (Throwable th) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e5) {
                    }
                }
                throw th;
            }

            if (TextUtils.isEmpty(value)) {
                value = "";
                try {
                    Properties props = new Properties();
                    FileInputStream propsStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                    try {
                        props.load(propsStream);
                    } finally {
                        propsStream.close();
                    }
                    value = props.getProperty(propName, "");
                } catch (Exception e) {
                }

                // The reflective lookup runs only before Android P and only when both earlier
                // sources came back empty. Otherwise line keeps the build.prop value, which may be
                // empty.
                if (TextUtils.isEmpty(value) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    try {
                        Class<?> c = Class.forName("android.os.SystemProperties");
                        Method get = c.getMethod("get", new Class[]{String.class, String.class});
                        line = (String) get.invoke(c,
                                new Object[]{propName, ""});
                    } catch (Exception e2) {
                    }
                } else {
                    line = value;
                }
            } else {
                line = value;
            }
        }

        // A literal "unknown" result is treated like an empty one, so the lower-cased
        // Build.DISPLAY replaces it when available.
        if (TextUtils.isEmpty(line) || line.equals("unknown")) {
            try {
                String display = Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) {
                    line = display.toLowerCase();
                }
            } catch (Throwable throwable) {
            }
        }

        if (TextUtils.isEmpty(line)) {
            return "unknown";
        }
        return line;
    }

    // 获取外部存储卡路径
    public static String getRemovableStoragePath(BActivity bactivity) {
        String path = "";
        StorageManager sm = (StorageManager) bactivity.getSystemService(Context.STORAGE_SERVICE);
        try {
            // 使用getMethod方法扫描所有存储设备
            Class<?> volumeInfoClazz = Class.forName("android.os.storage.VolumeInfo");
            Class<?> diskInfoClazz = Class.forName("android.os.storage.DiskInfo");
            Class<?> storageManagerClazz = Class.forName("android.os.storage.StorageManager");
            Method getVolumes = storageManagerClazz.getMethod("getVolumes");
            Method getDisk = volumeInfoClazz.getMethod("getDisk");
            Method getPath = volumeInfoClazz.getMethod("getPath");
            Method isUsb = diskInfoClazz.getMethod("isUsb");
            Method isSd = diskInfoClazz.getMethod("isSd");

            List<?> volumes = (List<?>) getVolumes.invoke(sm);
            for (int i = 0; i < volumes.size(); i++) {
                Object volumeInfo = volumes.get(i);
                Object disk = getDisk.invoke(volumeInfo);
                if (disk == null) {
                    continue;
                }

                boolean is_sd = (Boolean) isSd.invoke(disk);
                boolean is_usb = (Boolean) isUsb.invoke(disk);
                File result = (File) getPath.invoke(volumeInfo);

                if (true == is_usb) {
                    if (result != null) {
                        path = result.getAbsolutePath();
                        break;
                    }
                } else {
                    if (!is_sd && result != null) {
                        path = result.getAbsolutePath();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure is swallowed, so the caller gets the empty path.
            boolean inCompany = LogUtil.inCompany;
        }

        return path;
    }

    //检测桌面快捷方式权限是否开启
    public static boolean canPinShortcut(ContextWrapper context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            return shortcutManager.isRequestPinShortcutSupported();
        } else {
            if (ContextCompat.checkSelfPermission(context, "com.android.launcher.permission.INSTALL_SHORTCUT") != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            PackageManager pm = context.getPackageManager();
            List receivers = pm.queryBroadcastReceivers(intent, 0);
            Iterator iterator = receivers.iterator();
            for (; iterator.hasNext(); ) {
                ResolveInfo info = (ResolveInfo) iterator.next();
                String permission = info.activityInfo.permission;
                if (TextUtils.isEmpty(permission) ||
                        "com.android.launcher.permission.INSTALL_SHORTCUT".equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matching is a case-sensitive substring test, so callers lower-case both strings first. No
     * keywords gives false.
     */
    public static boolean containsAnyKeyword(String brand, String manufacturer, String... keywords) {
        String list[];
        int i;
        int j;
        list = keywords;
        i = 0;
        j = list.length;
        for (; i < j; i++) {
            String keyword = list[i];
            if (brand.contains(keyword) || manufacturer.contains(keyword))
                return true;
        }

        return false;
    }

    @Override
    public Object execute2(SQLiteDatabase sqLiteDatabase) {
        Object result = null;
        Cursor cursor = null;
        try {
            if (CommonUtils.isBlank(getQuery()))
                return null;
            // getQuery is called twice, so it must return the same string each time.
            cursor = sqLiteDatabase.rawQuery(getQuery(), getSelectionArgs());
            if (cursor != null && cursor.moveToFirst())
                result = readRow(cursor);
        } catch (Exception exception) {
            LogUtil.error("BaseSingleDBQuery", exception);
        } finally {
            AppUtils.closeCursor(cursor);
        }

        return result;
    }

    @Override
    public void onReset() {
    }

    @Override
    public boolean useTransaction() {
        return false;
    }

    @Override
    public void onAnimationCancel() {

    }

    public abstract String getQuery();

    /**
     * Called with the cursor already on the first row. The cursor is closed afterward by execute2.
     */
    public abstract Object readRow(Cursor cursor);

    /**
     * May return null when the query has no "?" placeholders, since rawQuery accepts null
     * arguments.
     */
    public abstract String[] getSelectionArgs();

    public static boolean isDebugMode() {
        return LogUtil.inCompany;
    }

    // 请求桌面快捷方式
    public static boolean requestPinShortcut(Application application, ShortcutData request) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // getClass here only forces a NullPointerException when request is null.
            request.getClass();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = application.getSystemService(ShortcutManager.class);
            request.getClass();
            ShortcutApi26.prepare();
            ShortcutInfo.Builder builder = ShortcutApi26.newBuilder(request.context, request.id)
                    .setShortLabel(request.label)

                    .setIntents(request.intents);
            IconCompat icon = request.icon;
            if (icon != null) {
                ShortcutApi26.setIcon(builder, IconConverter.toIcon(icon, request.context));
            }
            if (!TextUtils.isEmpty(null)) {
                ShortcutApi26.setLongLabel(builder);
            }
            if (!TextUtils.isEmpty(null)) {
                ShortcutApi26.setDisabledMessage(builder);
            }
            // setCategories.
            if (request.categories != null) {
                ShortcutApi26.setCategories(builder, request.categories);
            }
            ShortcutApi26.setRank(builder);

            PersistableBundle persistableBundle = request.extras;
            if (persistableBundle != null) {
                ShortcutApi26.setExtras(builder, persistableBundle);
            }
            // From Android Q the locus id and long-lived flag are set on the builder directly.
            // Older levels carry them in extras under "extraLocusId" and "extraLongLived".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // setLocusId.
                if (request.locusId != null) {
                    ShortcutApi29.setLocusId(builder, request.locusId.toLocusId());
                }
                ShortcutApi29.setLongLived(builder, request.longLived);
            } else {
                if (request.extras == null) {
                    // This writes a new bundle back into request.extras, so the caller's request
                    // object is changed.
                    request.extras = new PersistableBundle();
                }
                if (request.locusId != null) {
                    request.extras.putString("extraLocusId", request.locusId.getId());
                }
                request.extras.putBoolean("extraLongLived", request.longLived);
                // These extras replace any set at the earlier setExtras call.
                ShortcutApi26.setExtras(builder, request.extras);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ShortcutApi33.setExcludedFromSurfaces(builder);
            }

            return ForegroundServiceStarter.requestPinShortcut(shortcutManager, builder.build());
        }

        if (!canPinShortcut(application)) {
            return false;
        }

        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra("android.intent.extra.shortcut.INTENT", request.intents[request.intents.length - 1])
                .putExtra("android.intent.extra.shortcut.NAME", request.label.toString());
        // setIcon.
        if (request.icon != null) {
            // checkResource is called before mType and the resource fields are read.
            request.icon.checkResource(request.context);
            // Types 1 and 5 are sent as a bitmap, and type 2 as a resource reference. Any other
            // type throws.
            switch (request.icon.mType) {
                case 1: {
                    IconCompat iconCompat = request.icon;
                    shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", iconCompat.getBitmap());
                    break;
                }
                case 5: {
                    IconCompat iconCompat = request.icon;
                    shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", iconCompat.getBitmap());
                    break;
                }
                case 2:
                    try {
                        // The resource id is resolved through a context for the icon's own
                        // package, so icons from another app's resources point to the right
                        // package.
                        Context packageContext =
                                request.context.createPackageContext(request.icon.getResPackage(), 0);
                        IconCompat iconCompat = request.icon;
                        shortcutIntent.putExtra(
                                "android.intent.extra.shortcut" + ".ICON_RESOURCE",
                                Intent.ShortcutIconResource.fromContext(packageContext, iconCompat.mInt1));
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new IllegalArgumentException("Can't find package " + request.icon.getResPackage(), e);
                    }
                    break;

                default:
                    throw new IllegalArgumentException("Icon type not supported for intent "
                            + "shortcuts");
            }
        }

        application.sendBroadcast(shortcutIntent);
        return true;
    }

}
