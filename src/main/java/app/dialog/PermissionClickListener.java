/*
 * Handles the floating-window permission dialog's buttons. Action 0 dismisses the dialog, and any
 * other action tries to open a screen where the overlay permission can be granted. When
 * AppHelper.isAtLeastM() is true the platform overlay screen is used; otherwise manufacturer
 * strings and system properties pick a device-specific page, tested in a fixed order so the first
 * match wins. Each branch leaves its outcome in request: on success a shared GiftUtils flag is set
 * and the dialog closes, otherwise a toast reports the failure and the dialog stays open.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.elift.hdplayer.R;

import app.common.AppHelper;
import app.gift5.GiftUtils;
import app.thread.CommonUtils;

public final class PermissionClickListener implements View.OnClickListener {
    public final int action;
    public final FloatWindowPermissionDialog dialog;

    public PermissionClickListener(FloatWindowPermissionDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        boolean request;
        if (action == 0) {
            dialog.dismiss();
        } else {
            // Opens the overlay permission screen, using vendor-specific settings pages where needed
            if (AppHelper.isAtLeastM()) {
                // The standard overlay settings action is given a package: URI built from the
                // activity's package name, so the page opens on this app's entry.
                Intent localIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                localIntent.setData(Uri.parse("package:" + dialog.activity.getPackageName()));
                request = GiftUtils.startActivitySafely(dialog.activity, localIntent);
            } else if (Build.MANUFACTURER.contains("HUAWEI")) {
                try {
                    Intent intent = new Intent();
                    ComponentName comp = null;
                    // The version is compared against exact double values. 3.1 and 4.0 both pick
                    // the same monitor page, and any other value picks the notification management
                    // page.
                    if (GiftUtils.getEmuiVersion() == 3.1) {
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");//悬浮窗管理页面
                    } else if (GiftUtils.getEmuiVersion() == 4.0) {
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");//悬浮窗管理页面
                    } else {
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");//悬浮窗管理页面
                    }
                    intent.setComponent(comp);
                    request = GiftUtils.startActivitySafely(dialog.activity, intent);
                } catch (SecurityException e) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                    request = GiftUtils.startActivitySafely(dialog.activity, intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.Android.settings", "com.android.settings.permission.TabItem"));
                    request = GiftUtils.startActivitySafely(dialog.activity, intent);
                }
            } else if (!TextUtils.isEmpty(GiftUtils.getSystemProperty("ro.miui.ui.version.name"))) {
                Intent intent = null;
                // The property is read a second time here. A value such as "V8" becomes 8 by
                // dropping its first character, and any value that fails to parse leaves the code
                // at -1.
                String miuiVersion = GiftUtils.getSystemProperty("ro.miui.ui.version.name");
                int miuiVersionCode = -1;

                if (miuiVersion != null) {
                    try {
                        miuiVersionCode = Integer.parseInt(miuiVersion.substring(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only codes 5 to 8 have a page. Any other code, including -1 or 10, leaves intent
                // null, so request becomes false and the failure toast is shown.
                if (miuiVersionCode == 5) {
                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", dialog.activity.getPackageName(), null);
                    intent.setData(uri);
                } else if (miuiVersionCode == 6) {
                    // Codes 6 and 7 build identical intents, while 8 targets a different editor
                    // component. Each passes the package name in the extra_pkgname extra.
                    intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", dialog.activity.getPackageName());
                } else if (miuiVersionCode == 7) {
                    intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", dialog.activity.getPackageName());
                } else if (miuiVersionCode == 8) {
                    intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("extra_pkgname", dialog.activity.getPackageName());
                }
                if (intent != null) {
                    request = GiftUtils.startActivitySafely(dialog.activity, intent);
                } else {
                    request = false;
                }
            } else if (Build.MANUFACTURER.contains("QiKU")) {
                // A second manufacturer match goes directly to an overlay settings activity inside
                // the stock settings package.
                Intent intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
                request = GiftUtils.startActivitySafely(dialog.activity, intent);
            } else {
                boolean isFlymeOS = false;
                String buildNumber = GiftUtils.getSystemProperty("ro.build.display.id");

                // The display id is also lowercased before the check, so any casing of the token
                // selects the security page below.
                if ((!TextUtils.isEmpty(buildNumber)) && ((buildNumber.contains("flyme")) || (buildNumber.toLowerCase().contains("flyme")))) {
                    isFlymeOS = true;
                }
                if (isFlymeOS) {
                    Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                    intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
                    intent.putExtra("packageName", dialog.activity.getPackageName());
                    request = GiftUtils.startActivitySafely(dialog.activity, intent);
                } else if (!(TextUtils.isEmpty(GiftUtils.getSystemProperty("ro.build.version.opporom")))) {
                    Intent intent = new Intent();
                    intent.putExtra("packageName", dialog.activity.getPackageName());
                    intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
                    request = GiftUtils.startActivitySafely(dialog.activity, intent);
                } else {
                    request = false;
                }
            }

            if (request) {
                // Records in the shared GiftUtils.cachedFlag that a settings page was launched,
                // before the dialog closes.
                GiftUtils.cachedFlag = true;
                dialog.dismiss();
            } else {
                // The dialog is not dismissed on failure, so the user can press the button again
                // or cancel.
                CommonUtils.showToastResId(R.string.open_permission_failed, dialog.activity);
            }
        }
    }
}
