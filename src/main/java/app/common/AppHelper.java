package app.common;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import app.ads2.AdsManager;
import app.core.LoadOptions;
import app.rate.RateDialog;
import app.ui.misc.PreferenceHelper;

import ads.interstitial.GiftInterstitialAd;
import ads.interstitial.GuideInterstitialAd;

import com.elift.hdplayer.R;

import java.lang.reflect.Method;
import java.util.Locale;

import permission.check.PermissionChecker;

import status.PermissionStatus;

/**
 * Common helpers of the app: Android version checks, screen and bar sizes, version comparison,
 * the interstitial and rating entry points, the attribute sets read when inflating animators, and
 * the default permission checks that PermissionChecker refines per ROM. An instance also keeps a
 * time stamp (getPosition / setPosition) that subclasses may store elsewhere.
 */
public class AppHelper {
    /** Animator attributes: interpolator, duration, startOffset, repeatCount, repeatMode, valueFrom, valueTo, valueType. */
    public static final int[] animatorAttrs = {android.R.attr.interpolator, android.R.attr.duration,
            android.R.attr.startOffset, android.R.attr.repeatCount, android.R.attr.repeatMode,
            android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType};
    /** AnimatorSet attribute: ordering. */
    public static final int[] ordering = {android.R.attr.ordering};
    /** PropertyValuesHolder attributes: valueFrom, valueTo, valueType, propertyName. */
    public static final int[] propertyValuesAttrs = {android.R.attr.valueFrom, android.R.attr.valueTo,
            android.R.attr.valueType, android.R.attr.propertyName};
    /** Keyframe attributes: value, interpolator, valueType, fraction. */
    public static final int[] keyframeAttrs = {android.R.attr.value, android.R.attr.interpolator,
            android.R.attr.valueType, android.R.attr.fraction};
    /** ObjectAnimator path attributes: propertyName, pathData, propertyXName, propertyYName. */
    public static final int[] pathMotionAttrs = {android.R.attr.propertyName, android.R.attr.pathData,
            android.R.attr.propertyXName, android.R.attr.propertyYName};

    /** Marks a coroutine that completed but still waits for its children. */
    public static final Object completingWaitingChildrenState = new Object() {
        @Override
        public String toString() {
            return "COMPLETING_WAITING_CHILDREN";
        }
    };

    /** Set once the user has opened a video or an editor from a list. */
    public static boolean isInitialized;
    /** Whether the promotion entries (hot apps, app wall) are shown. */
    public static boolean promotionVisible;

    public static PermissionChecker romChecker;

    /** Time stamp kept in memory; subclasses may persist it. */
    public long position;

    public AppHelper() {
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isMarshmallowOrLater() {
        return isSdkAtLeast(23);
    }

    public static boolean isAtLeastM() {
        return isMarshmallowOrLater();
    }

    public static boolean isNougatOrLater() {
        return isSdkAtLeast(24);
    }

    public static boolean isOreoOrLater() {
        return isSdkAtLeast(26);
    }

    public static boolean isAndroidQOrLater() {
        return isSdkAtLeast(29);
    }

    /** The executor for background work: the IO pool. */
    public static java.util.concurrent.ThreadPoolExecutor getIoExecutor() {
        return app.schedule.AppHelper.getIoExecutor();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean floatEquals(float a, float b) {
        return Math.abs(a - b) < 1.0E-6f;
    }

    /**
     * Orders two versions: numbers by value, text by its dot separated numeric parts (a missing
     * part counts as 0), anything else by its text.
     */
    public static int compareVersions(Object first, Object second) {
        if (first instanceof Number && second instanceof Number) {
            return Long.compare(((Number) first).longValue(), ((Number) second).longValue());
        }
        String[] a = String.valueOf(first).trim().split("\\.");
        String[] b = String.valueOf(second).trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String partA = i < a.length ? a[i] : "0";
            String partB = i < b.length ? b[i] : "0";
            int result;
            try {
                result = Long.compare(Long.parseLong(partA), Long.parseLong(partB));
            } catch (NumberFormatException e) {
                result = partA.compareTo(partB);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * Corner radii for Path.addRoundRect: one value for all corners, four values (one per corner,
     * clockwise from top left) or eight (x and y per corner).
     */
    public static float[] expandRadii(float[] radii) {
        float[] result = new float[8];
        if (radii.length >= 8) {
            System.arraycopy(radii, 0, result, 0, 8);
        } else if (radii.length >= 4) {
            for (int i = 0; i < 4; i++) {
                result[i * 2] = radii[i];
                result[i * 2 + 1] = radii[i];
            }
        } else {
            java.util.Arrays.fill(result, radii[0]);
        }
        return result;
    }

    /** The whole display of the activity in pixels, bars included: {width, height}. */
    public static int[] getRealScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return new int[]{size.x, size.y};
    }

    /** The largest {width, height} of the given aspect ratio (width / height) that fits the screen. */
    public static float[] fitSizeToRatio(Activity activity, float ratio) {
        int[] screen = getRealScreenSize(activity);
        float width = screen[0];
        float height = screen[1];
        if (width / height > ratio) {
            return new float[]{height * ratio, height};
        }
        return new float[]{width, width / ratio};
    }

    /** Height of the navigation bar that takes space from the window, 0 when there is none. */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return Math.max(real.x - usable.x, real.y - usable.y);
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Whether the notification may take the light layout on a light artwork colour. */
    public static boolean isLightLayoutEnabled() {
        return PreferenceHelper.getInstance().getBoolean("color_notification", true);
    }

    /** The state a coroutine finished with. */
    public static Object unwrapCause(Object state) {
        return state;
    }

    /** Prepares the ad SDK state of the process once at start. */
    public static void initSdks(Context context) {
        AdsManager.getInstance();
    }

    /** Shows the rating dialog. */
    public static void showConsentForm(Activity activity) {
        RateDialog.showDialog(activity, new LoadOptions(), false, false, null);
    }

    /**
     * Shows the interstitial that comes before a feature; action runs when it closes or at once
     * when no ad (and no gift) can be shown.
     */
    public static void showFeaturesInterstitial(Activity activity, Runnable action) {
        GiftInterstitialAd ad = new GiftInterstitialAd(activity);
        ad.onClosed = action;
        AdsManager.getInstance().showAd("ADMOB_INTERSTITIAL_MAIN", ad);
    }

    /**
     * Shows the interstitial at the end of the guide; onClosed runs when it closes or at once when
     * no ad can be shown. Without force the ad is only asked for while the guide ad has not shown.
     */
    public static void showInterstitialAd(Activity activity, boolean force, Runnable onClosed) {
        if (!force && GuideInterstitialAd.shown) {
            onClosed.run();
            return;
        }
        GuideInterstitialAd ad = new GuideInterstitialAd(activity);
        ad.onClosed = onClosed;
        AdsManager.getInstance().showAd("ADMOB_INTERSTITIAL_MAIN", ad);
    }

    public static PermissionChecker getPermissionChecker() {
        return getRomType();
    }

    /** The permission checker for the ROM of this device (see PermissionChecker's romType). */
    public static PermissionChecker getRomType() {
        if (romChecker == null) {
            String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
            int type;
            if (maker.contains("huawei") || maker.contains("honor")) {
                type = 0;
            } else if (maker.contains("meizu")) {
                type = 1;
            } else if (maker.contains("oppo") || maker.contains("realme")) {
                type = 3;
            } else if (maker.contains("qiku") || maker.contains("360")) {
                type = 4;
            } else if (maker.contains("vivo")) {
                type = 6;
            } else if (maker.contains("xiaomi") || maker.contains("redmi")) {
                type = 7;
            } else {
                type = 8;
            }
            romChecker = new PermissionChecker(type);
        }
        return romChecker;
    }

    /** Names the permissions in flags (2 overlay, 4 lock screen, 8 background pop-up, 16 shortcut, 32 notification). */
    public static String buildPermissionDescription(int flags, Context context) {
        int[][] names = {{2, R.string.permission_name_overlay}, {4, R.string.permission_name_lock_screen},
                {8, R.string.permission_name_background_popup}, {16, R.string.permission_name_shortcut},
                {32, R.string.permission_name_notification}};
        StringBuilder builder = new StringBuilder();
        for (int[] name : names) {
            if ((flags & name[0]) != 0) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(context.getString(name[1]));
            }
        }
        return builder.length() == 0 ? null : builder.toString();
    }

    /** Checks the permission of the given type (4 overlay / lock screen, 16 shortcut, 32 notification). */
    public PermissionStatus checkPermission(int type, Context context) {
        switch (type) {
            case 4:
                return checkOverlayPermission(context);
            case 16:
                return checkShortcutPermission(context);
            case 32:
                return checkNotificationPermission(context);
            default:
                return PermissionStatus.of(type);
        }
    }

    public PermissionStatus checkOverlayPermission(Context context) {
        if (!isMarshmallowOrLater() || Settings.canDrawOverlays(context)) {
            return PermissionStatus.of(4);
        }
        return new PermissionStatus(isAndroidQOrLater() ? 1 : 2, 4, 2, buildPermissionDescription(2, context));
    }

    public PermissionStatus checkNotificationPermission(Context context) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return PermissionStatus.of(32);
        }
        return new PermissionStatus(1, 32, 32, buildPermissionDescription(32, context));
    }

    public PermissionStatus checkShortcutPermission(Context context) {
        return PermissionStatus.of(16);
    }

    /** Whether the app op (hidden op number and name on ROMs that add their own) is allowed. */
    public boolean isOpAllowed(Context context, int op, String opName) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /** Opens the system page of this app's settings; false when none could be started. */
    public boolean openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /**
     * Sends the user to the system page where the missing permission of the result is granted:
     * the overlay page (type 4), the app's notification page (type 32) or the ROM's page for the
     * app; a toast tells when none could be opened.
     */
    public void openPermissionSettings(Activity activity, PermissionStatus result) {
        Intent intent = null;
        if (result.type == 4 && isMarshmallowOrLater()) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.fromParts("package", activity.getPackageName(), null));
        } else if (result.type == 32 && isOreoOrLater()) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        }
        if (intent != null) {
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                // The ROM lacks the page; its own settings page is tried below.
            }
        }
        if (!openAppSettings(activity)) {
            Toast.makeText(activity, R.string.open_permission_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
