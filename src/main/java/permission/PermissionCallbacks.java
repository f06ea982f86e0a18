/*
 * Callback contract that reports, per request code, which permissions were denied or granted.
 */
package permission;

import java.util.List;

public interface PermissionCallbacks {
    void onPermissionsDenied(int requestCode, List perms);

    void onPermissionsGranted(int requestCode, List perms);
}
