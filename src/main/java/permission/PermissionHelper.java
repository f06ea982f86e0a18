package permission;

import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.prisario.music.activity.base.BaseActivity;

import app.network.ResourceAdapter;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import dialog2.MessageDialogConfig;

/**
 * Asks for runtime permissions on behalf of an activity (the host): it tells whether a
 * permission needs a rationale, shows the rationale dialog, and makes the system request whose
 * result comes back to the host's onRequestPermissionsResult with the request code.
 */
public final class PermissionHelper {
    public final FragmentActivity host;

    public PermissionHelper(FragmentActivity host) {
        this.host = host;
    }

    /**
     * Requests the permissions for the activity: permissions it already holds are reported to it
     * at once as granted, otherwise the rationale dialog or the system prompt is shown.
     */
    public static void requestPermissions(BaseActivity activity, String[] permissions, int requestCode) {
        ResourceAdapter dialog = new ResourceAdapter(activity, new MessageDialogConfig());
        AppUtils.handlePermissionRequest(new PermissionRequest(new PermissionHelper(activity), permissions, requestCode, dialog));
    }

    public Context getContext() {
        return host;
    }

    public boolean shouldShowRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(host, permission);
    }

    /**
     * Shows the rationale dialog; its buttons go on to the system request or report the
     * permissions as denied.
     */
    public void showRationaleDialog(int requestCode, ResourceAdapter callbacks, String... permissions) {
        if (host.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        ObjectStore.put(new RationaleRequest(requestCode, callbacks, permissions), "RationaleDialogFragmentCompat");
        new RationaleDialogFragmentCompat().show(host.getSupportFragmentManager(), "RationaleDialogFragmentCompat");
    }

    public void requestPermissions(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(host, permissions, requestCode);
    }
}
