/*
 * Delivers whether a requested permission was granted.
 */
package permission.check;

public interface PermissionCallback {

    void onPermissionResult(boolean allowed);
}
