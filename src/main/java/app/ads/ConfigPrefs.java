package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.common.AppHelper;
import app.objpool.ObjectPool;
import app.prefs.PreferenceEditor;
import app.ads.state.AdController;

import com.elift.hdplayer.R;

import java.util.HashSet;

import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;
import factory.ObjectFactory;
import permission.check.PermissionCallback;

/**
 * Store of the ad and gift configuration that the server sends ("ad_config": intervals, limits,
 * click and open counts), with the flow that asks for the overlay (floating window) permission:
 * a request shows the reason and opens the system page, and the screen's check on resume reports
 * the result of that request code once.
 */
public final class ConfigPrefs extends PreferenceEditor {
    public static volatile ConfigPrefs instance;
    /** max_click_count as last read; -1 makes GiftUtils read it again. */
    public static int maxClickCount = -1;
    /** Request codes sent to the system settings whose result is still to be reported. */
    public static final HashSet<Integer> pendingRequests = new HashSet<>();

    public ConfigPrefs(String name) {
        super(name);
    }

    public static ConfigPrefs getInstance() {
        if (instance == null) {
            synchronized (ConfigPrefs.class) {
                if (instance == null) {
                    instance = new ConfigPrefs("ad_config");
                }
            }
        }
        return instance;
    }

    /** How often the app was opened before this launch. */
    public static int getAppOpenCount() {
        return getInstance().getInt("app_open_count", 0);
    }

    /** Number of this launch of the app (1 for the first). */
    public static int getAppCount() {
        AdController.reset();
        return AdController.launchCount;
    }

    /** Show limit of the ad slot; -1 when the server set none. */
    public static int getLimit(String slot) {
        return getInstance().getInt("limit_" + slot, -1);
    }

    /** A pool of at most size objects made by the factory. */
    public static Object createPool(int size, ObjectFactory factory) {
        return new ObjectPool(size, factory);
    }

    public static boolean isActivityReady(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        return canDrawOverlays(context);
    }

    public static boolean hasPermission(Context context) {
        return canDrawOverlays(context);
    }

    /** Explains why the floating window is needed and, when accepted, opens the overlay setting. */
    public static void requestOverlayPermission(Activity activity, String message, int requestCode) {
        MessageDialogConfig config = new MessageDialogConfig();
        config.title = activity.getString(R.string.float_window_permission_title);
        config.message = message;
        config.positiveText = activity.getString(R.string.permission_open);
        config.negativeText = activity.getString(R.string.cancel);
        config.positiveListener = (dialog, which) -> {
            dialog.dismiss();
            openOverlaySettings(activity, requestCode);
        };
        config.negativeListener = (dialog, which) -> dialog.dismiss();
        TypedDialog.showMessage(activity, config);
    }

    /** Tells the user a permission is off and, when accepted, opens the app's settings. */
    public static void showPermissionDeniedDialog(Activity activity, String message, int requestCode) {
        MessageDialogConfig config = new MessageDialogConfig();
        config.title = activity.getString(R.string.permission_title);
        config.message = message;
        config.positiveText = activity.getString(R.string.permission_open);
        config.negativeText = activity.getString(R.string.cancel);
        config.positiveListener = (dialog, which) -> {
            dialog.dismiss();
            if (AppHelper.getRomType().openAppSettings(activity)) {
                pendingRequests.add(requestCode);
            }
        };
        config.negativeListener = (dialog, which) -> dialog.dismiss();
        TypedDialog.showMessage(activity, config);
    }

    /** Opens the overlay setting of this app (or its details page) for the request code. */
    public static void openOverlaySettings(Activity activity, int requestCode) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri), requestCode);
            pendingRequests.add(requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            if (AppHelper.getRomType().openAppSettings(activity)) {
                pendingRequests.add(requestCode);
            }
        }
    }

    /** After a request with this code, reports once whether the overlay may now be drawn. */
    public static void checkOverlayPermission(Activity activity, int requestCode, PermissionCallback callback) {
        if (pendingRequests.remove(requestCode)) {
            callback.onPermissionResult(canDrawOverlays(activity));
        }
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback) {
        checkOverlayPermission(activity, requestCode, callback);
    }

    /** After a request with this code, reports once whether the lock screen may be shown. */
    public static void checkPermissionResult(Activity activity, int requestCode, PermissionCallback callback) {
        if (pendingRequests.remove(requestCode)) {
            callback.onPermissionResult(AppHelper.getRomType().checkPermission(4, activity).status == 0);
        }
    }
}
