package com.lb.library.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

import permission.PermissionCallbacks;

/**
 * Checks and requests runtime permissions. The result comes back to the activity's
 * onRequestPermissionsResult, from where the activity reports it to its PermissionCallbacks.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * True when every permission is granted; an empty list counts as granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for the permissions. When the user turned them down before and the request
     * has a dialog, the dialog explains first; cancelling it reports the permissions as denied.
     */
    public static void requestPermissions(final PermissionRequest request) {
        final Activity activity = request.activity;
        boolean explain = false;
        for (String permission : request.permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                explain = true;
                break;
            }
        }
        if (!explain || request.dialogBuilder == null) {
            ActivityCompat.requestPermissions(activity, request.permissions, request.requestCode);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(request.dialogBuilder.title)
                .setMessage(request.dialogBuilder.message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, request.permissions, request.requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activity instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) activity).onPermissionsDenied(request.requestCode, Arrays.asList(request.permissions));
                        }
                    }
                })
                .create();
        dialog.show();
        PermissionDialog.tintButtons(dialog, request.dialogBuilder);
    }
}
