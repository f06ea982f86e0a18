/*
 * Specializes the AppHelper permission checks for the device family chosen by romType. The checks
 * cover opening the app's permission screen, overlay and background-start access, notification
 * access and shortcut creation. Each method switches on romType and falls back to the AppHelper
 * version for values it does not handle, and for some handled outcomes too. Handled branches probe
 * system settings through intents, content providers, app-op checks or reflection. They report a
 * problem as a PermissionStatus whose description comes from buildPermissionDescription.
 */
package permission.check;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.common.AppHelper;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util4.CommonUtils;

import status.PermissionStatus;

public final class PermissionChecker extends AppHelper {
    /**
     * Selects the branch in every override and is set once in the constructor.
     */
    public final int romType;

    public PermissionChecker(int i) {
        this.romType = i;
    }

    /**
     * Returns the app's visible label, which the shortcut check matches against a launcher's
     * favorites titles. It is null when getPackageInfo returns null and empty when the package is
     * not found.
     */
    public static String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            return packageInfo == null ? null : packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public final boolean openAppSettings(Activity activity) {
        switch (this.romType) {
            // Only romType 7 is handled here. It runs the inner branch for 7 and returns whether
            // the permission editor started. Every other value uses the AppHelper screen.
            case 7:
                boolean z = false;
                switch (this.romType) {
                    case 0:
                        double d = 0.0d;
                        try {
                            String systemProperty = CommonUtils.getSystemProperty("ro.build.version.emui");
                            String substring = systemProperty.substring(systemProperty.indexOf("_") + 1);
                            int indexOf = substring.indexOf(".");
                            if (indexOf != substring.lastIndexOf(".")) {
                                substring = substring.substring(0, indexOf + 2);
                            }
                            d = Double.parseDouble(substring);
                        } catch (Exception e) {
                            if (LogUtil.inCompany) {
                            }
                            if (d == 0.0d) {
                                d = 4.0d;
                            }
                        }
                        ComponentName componentName = d >= 3.1d && d < 3.2d
                                ? new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity")
                                : new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                        z = CommonUtils.startComponentSafely(activity, componentName);
                        if (!z) {
                            ComponentName componentName2 = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                            z = CommonUtils.startComponentSafely(activity, componentName2);
                            if (!z) {
                                ComponentName componentName3 = new ComponentName("com.Android.settings", "com.android.settings.permission.TabItem");
                                z = CommonUtils.startComponentSafely(activity, componentName3);
                            }
                        }
                        break;
                    case 1:
                        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
                        intent.putExtra("packageName", activity.getPackageName());
                        z = CommonUtils.startActivitySafely(activity, intent);
                        break;
                    case 3:
                        Intent intent2 = new Intent();
                        intent2.putExtra("packageName", activity.getPackageName());
                        intent2.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
                        z = CommonUtils.startActivitySafely(activity, intent2);
                        break;
                    case 4:
                        Intent intent3 = new Intent();
                        intent3.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
                        z = CommonUtils.startActivitySafely(activity, intent3);
                        break;
                    case 6:
                        Intent intent4;
                        if ((Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")) || Build.MODEL.contains("vivo Y53L")) {
                            intent4 = new Intent();
                            intent4.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                            intent4.putExtra("packagename", activity.getPackageName());
                            intent4.putExtra("tabId", "1");
                        } else {
                            intent4 = new Intent();
                            intent4.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                            intent4.setAction("secure.intent.action.softPermissionDetail");
                            intent4.putExtra("packagename", activity.getPackageName());
                        }
                        z = CommonUtils.startActivitySafely(activity, intent4);
                        break;
                    case 7:
                        // Opens the system permission editor for this package and picks the target
                        // activity from a UI version system property.
                        Intent intent5 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent5.putExtra("extra_pkgname", activity.getPackageName());
                        String systemProperty2 = CommonUtils.getSystemProperty("ro.miui.ui.version.name");
                        int parseIntOrDefault = -1;
                        // The first character is dropped before parsing, so a value such as V8
                        // gives 8. A missing, one-character or unparsable value gives -1.
                        if (systemProperty2 != null && systemProperty2.length() > 1) {
                            parseIntOrDefault = CommonUtils.parseIntOrDefault(-1, systemProperty2.substring(1));
                        }
                        // Versions 6 and 7 get one editor activity and versions 8 and 9 get
                        // another. Any other value leaves only the action set, so the system
                        // resolves the target.
                        if (parseIntOrDefault != 6 && parseIntOrDefault != 7) {
                            if (parseIntOrDefault == 8 || parseIntOrDefault == 9) {
                                intent5.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                            }
                        } else {
                            intent5.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                        }
                        z = CommonUtils.startActivitySafely(activity, intent5);
                        break;
                }
                return z;
            default:
                return super.openAppSettings(activity);
        }
    }

    @Override
    public final PermissionStatus checkOverlayPermission(Context context) {
        switch (this.romType) {
            case 3:
                // Starts at 1, becomes 3 when the overlay is denied, and gains 4 below SDK 30. For
                // example, SDK 29 with the overlay denied gives 7, and SDK 30 with the overlay
                // allowed stays 1.
                int i = 1;
                if (!Settings.canDrawOverlays(context)) {
                    i = 3;
                }
                if (!isSdkAtLeast(30)) {
                    i |= 4;
                }
                // The first PermissionStatus argument is 1 only on Android Q or later when
                // hasFlag(i, 2) holds, and 2 otherwise.
                int i2 = (!isAndroidQOrLater() || !app.thread.CommonUtils.hasFlag(i, 2)) ? 2 : 1;
                // The AppHelper check decides only when i is still 1, meaning the overlay is
                // allowed on SDK 30 or later.
                return i != 1 ? new PermissionStatus(i2, 4, i, buildPermissionDescription(i, context)) : super.checkOverlayPermission(context);
            case 6:
                // Starts at 12. On Android P and later a denied overlay gives 6 without querying
                // the provider.
                int i3 = 12;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !Settings.canDrawOverlays(context)) {
                    i3 = 6;
                } else {
                    Uri parse = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
                    Cursor cursor = null;
                    try {
                        try {
                            // Reads this package's currentstate from the permission provider. No
                            // row, a zero value or any failure gives 4; a null cursor counts as a
                            // failure because it throws on moveToFirst. A nonzero value keeps 12.
                            cursor = context.getContentResolver().query(parse, new String[]{"currentstate"}, "pkgname = ?", new String[]{context.getPackageName()}, null, null);
                            if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
                                i3 = 4;
                            }
                        } catch (Exception e) {
                            if (LogUtil.inCompany) {
                            }
                            i3 = 4;
                        }
                    } finally {
                        // The cursor is handed to closeCursor on every path, including when it is
                        // still null.
                        AppUtils.closeCursor(cursor);
                    }
                }
                int i4 = (!isAndroidQOrLater() || !app.thread.CommonUtils.hasFlag(i3, 2)) ? 2 : 1;
                // Passes 16 as the second argument where the other overlay branches pass 4, and
                // never defers to AppHelper.
                return new PermissionStatus(i4, 16, i3, buildPermissionDescription(i3, context));
            case 7:
                int i5 = Build.VERSION.SDK_INT;
                // Gives 4 when the app op named OP_BACKGROUND_START_ACTIVITY is allowed and 12
                // otherwise. A denied overlay on Q or later adds 2, giving 6 or 14.
                int i6 = isOpAllowed(context, 10021, "OP_BACKGROUND_START_ACTIVITY") ? 4 : 12;
                if (i5 >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(context)) {
                    i6 |= 2;
                }
                int i7 = (!isAndroidQOrLater() || !app.thread.CommonUtils.hasFlag(i6, 2)) ? 2 : 1;
                return new PermissionStatus(i7, 4, i6, buildPermissionDescription(i6, context));
            default:
                return super.checkOverlayPermission(context);
        }
    }

    @Override
    public final PermissionStatus checkNotificationPermission(Context context) {
        // Before Oreo, romType 3 and 6 report status 32 directly. On Oreo and later, and for all
        // other values, AppHelper decides.
        switch (this.romType) {
            case 3:
                if (!isOreoOrLater()) {
                    return PermissionStatus.of(32);
                }
                break;
            case 6:
                if (!isOreoOrLater()) {
                    return PermissionStatus.of(32);
                }
                break;
        }
        return super.checkNotificationPermission(context);
    }

    @Override
    public final PermissionStatus checkShortcutPermission(Context context) {
        // In each branch, 0 means no problem was found and AppHelper decides. A nonzero result is
        // reported with 16 as both the second and third arguments.
        switch (this.romType) {
            case 0:
                int i = 0;
                Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                try {
                    Class<?> cls = Class.forName("com.huawei.hsm.permission.PermissionManager");
                    // Calls canSendBroadcast reflectively with an install-shortcut intent: true
                    // gives 0 and false gives 1. If the class or method is missing, the caught
                    // exception leaves 0.
                    i = ((Boolean) cls.getDeclaredMethod("canSendBroadcast", Context.class, Intent.class).invoke(cls, context, intent)).booleanValue() ? 0 : 1;
                } catch (Exception e) {
                }
                if (i != 0) {
                    return new PermissionStatus(i, 16, 16, buildPermissionDescription(16, context));
                }
                break;
            case 3: {
                int i2 = 2;
                Cursor cursor = null;
                // Starts at 2, or at 0 before Marshmallow or on SDK 30 and later. It keeps that
                // value when the settings query fails.
                if (!isMarshmallowOrLater() || isSdkAtLeast(30)) {
                    i2 = 0;
                }
                try {
                    Uri parse = Uri.parse("content://settings/secure/launcher_shortcut_permission_settings");
                    String packageName = context.getApplicationContext().getPackageName();
                    cursor = context.getContentResolver().query(parse, null, null, null, null);
                    // Without a matching entry the current value is kept
                    int found = i2;
                    // The first row whose value mentions this package decides: the package name
                    // followed by ", 1" gives 0, and followed by ", 0" gives 1. Example: for
                    // package a.b, a row reading "a.b, 0" gives 1, so a status is reported.
                    while (cursor.moveToNext()) {
                        String string = cursor.getString(cursor.getColumnIndex("value"));
                        if (!TextUtils.isEmpty(string)) {
                            if (string.contains(packageName + ", 1")) {
                                found = 0;
                                break;
                            } else if (string.contains(packageName + ", 0")) {
                                found = 1;
                                break;
                            }
                        }
                    }
                    i2 = found;
                } catch (Exception e2) {
                    if (LogUtil.inCompany) {
                    }
                } finally {
                    AppUtils.closeCursor(cursor);
                }
                if (i2 != 0) {
                    return new PermissionStatus(i2, 16, 16, buildPermissionDescription(16, context));
                }
                break;
            }
            case 6: {
                int i2 = 2;
                Cursor cursor = null;
                try {
                    Uri parse = Uri.parse("content://com.bbk.launcher2.settings/favorites");
                    // Looks up the launcher favorite whose title equals the app label.
                    cursor = context.getContentResolver().query(parse, null, "title = ?", new String[]{getAppLabel(context)}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int i3 = cursor.getInt(cursor.getColumnIndexOrThrow("shortcutPermission"));
                        // A shortcutPermission of 1 or 17 gives 1, and 16 gives 0. Any other
                        // value, no row or an error keeps 2, which is also reported.
                        if (i3 == 1 || i3 == 17) {
                            i2 = 1;
                        } else if (i3 == 16) {
                            i2 = 0;
                        }
                    }
                } catch (Exception e3) {
                    if (LogUtil.inCompany) {
                    }
                } finally {
                    AppUtils.closeCursor(cursor);
                }
                return i2 != 0 ? new PermissionStatus(i2, 16, 16, buildPermissionDescription(16, context)) : super.checkShortcutPermission(context);
            }
            case 7:
                // Denial of the app op named OP_INSTALL_SHORTCUT is reported as status 1. When the
                // op is allowed, AppHelper decides.
                if (!isOpAllowed(context, 10017, "OP_INSTALL_SHORTCUT")) {
                    return new PermissionStatus(1, 16, 16, buildPermissionDescription(16, context));
                }
                break;
        }
        return super.checkShortcutPermission(context);
    }
}
