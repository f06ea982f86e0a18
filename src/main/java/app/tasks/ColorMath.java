package app.tasks;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.skin.Theme;
import app.skin.ThemeManager;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Colour, drawable and small file helpers shared by the screens: alpha and lightness of colours,
 * drawables loaded with vector support, toolbar tinting from the theme, document columns read
 * through the ContentResolver, names and bucket ids of media paths, and the process-wide
 * downloader. Subclasses are page transformers of a ViewPager.
 */
public abstract class ColorMath implements ViewPager.PageTransformer {
    public static volatile download2.DownloadManager downloader;

    /** The colour with its alpha replaced by alpha (0..1). */
    public static int applyAlpha(float alpha, int color) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return (color & 0x00FFFFFF) | (a << 24);
    }

    public static int withAlpha(float alpha, int color) {
        return applyAlpha(alpha, color);
    }

    /** True for colours on which dark text reads better (perceived brightness at least half). */
    public static boolean isLightColor(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness < 0.5;
    }

    /** A palette colour too light to colour the notification. */
    public static boolean isExcluded(int rgb) {
        return isLightColor(rgb);
    }

    /** Loads the drawable (vector drawables included); null for resource 0. */
    public static Drawable getDrawable(Context context, int resId) {
        return resId == 0 ? null : AppCompatResources.getDrawable(context, resId);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return getDrawable(context, resId);
    }

    public static Drawable resolveDrawable(Context context, int resId) {
        return getDrawable(context, resId);
    }

    public static Drawable getTintedDrawable(Context context, int resId) {
        return getDrawable(context, resId);
    }

    /** Tints the navigation, overflow and menu icons and the titles of the toolbar from the theme. */
    public static void applyTheme(Toolbar toolbar, Theme theme) {
        int iconColor = theme.getIconColor();
        Drawable navigation = toolbar.getNavigationIcon();
        if (navigation != null) {
            navigation.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }
        Drawable overflow = toolbar.getOverflowIcon();
        if (overflow != null) {
            overflow.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }
        }
        toolbar.setTitleTextColor(theme.getTextColorPrimary());
        toolbar.setSubtitleTextColor(theme.getTextColorSecondary());
    }

    public static void applyToolbarTheme(Toolbar toolbar) {
        applyTheme(toolbar, ThemeManager.getInstance().getCurrentTheme());
    }

    public static void setupToolbar(Toolbar toolbar) {
        applyToolbarTheme(toolbar);
    }

    public static void tintToolbar(Toolbar toolbar) {
        applyToolbarTheme(toolbar);
    }

    /** Last segment of the path. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? path : path.substring(index + 1);
    }

    public static String getDisplayName(String path) {
        return getFileName(path);
    }

    public static String toDisplayName(String path) {
        return getFileName(path);
    }

    /** MediaStore's BUCKET_ID of a folder: the hash of its lower-case path. */
    public static long getBucketId(String folderPath) {
        return folderPath.toLowerCase(Locale.ROOT).hashCode();
    }

    /** The column of the document, or null when it can not be read. */
    public static String queryForString(Context context, Uri uri, String column) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The column of the document as a number, or defaultValue when it can not be read. */
    public static long queryForLong(Context context, Uri uri, String column, long defaultValue) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return defaultValue;
        } catch (Exception e) {
            return defaultValue;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Whether the document behind the uri exists. */
    public static boolean exists(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"document_id"}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The downloader of the process, made on first use. */
    public static download2.DownloadManager getDownloader() {
        if (downloader == null) {
            synchronized (ColorMath.class) {
                if (downloader == null) {
                    downloader = new download2.DownloadManager();
                }
            }
        }
        return downloader;
    }

    /** Runs a request task on the calling thread; its result, or null when it failed. */
    public static Object execute(Callable<?> task) {
        try {
            return task.call();
        } catch (Exception e) {
            return null;
        }
    }
}
