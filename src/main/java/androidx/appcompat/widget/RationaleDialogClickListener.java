/*
 * Routes a click on the permission rationale dialog. The positive button sends the stored request
 * code and permissions to the system, and any other button reports them as denied. Both
 * constructors keep their dialog fragment in one field, and onClick tells the two kinds apart with
 * instanceof.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

import permission.PermissionCallbacks;
import permission.RationaleDialogFragment;
import permission.RationaleDialogFragmentCompat;
import permission.RationaleRequest;

/**
 * Buttons of the permission rationale dialog: the positive button makes the system permission
 * request for the dialog's host (its parent fragment, else its activity), the other button
 * reports the requested permissions as denied to the callbacks.
 */
public final class RationaleDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Typed Object so that either the androidx or the platform dialog fragment fits.
     */
    public final Object dialogFragment;
    public final RationaleRequest request;
    public final PermissionCallbacks callbacks;

    public RationaleDialogClickListener(RationaleDialogFragmentCompat dialogFragment, RationaleRequest request, PermissionCallbacks callbacks) {
        this.dialogFragment = dialogFragment;
        this.request = request;
        this.callbacks = callbacks;
    }

    public RationaleDialogClickListener(RationaleDialogFragment dialogFragment, RationaleRequest request, PermissionCallbacks callbacks) {
        this.dialogFragment = dialogFragment;
        this.request = request;
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read before the branch because both the system request and the denial report carry it,
        // so results can be matched to this request.
        int requestCode = request.requestCode;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String[] permissions = request.permissions;
            if (dialogFragment instanceof Fragment) {
                Fragment fragment = (Fragment) dialogFragment;
                Fragment parent = fragment.getParentFragment();
                // A nested dialog asks through its parent fragment, so the result reaches that
                // fragment instead of the activity.
                if (parent != null) {
                    parent.requestPermissions(permissions, requestCode);
                } else {
                    ActivityCompat.requestPermissions(fragment.requireActivity(), permissions, requestCode);
                }
            } else {
                Activity activity = ((RationaleDialogFragment) dialogFragment).getActivity();
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } else if (callbacks != null) {
            callbacks.onPermissionsDenied(requestCode, Arrays.asList(request.permissions));
        }
    }
}
