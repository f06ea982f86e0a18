/*
 * Value object for one permission request: the helper, the permission names, a request code and
 * the ResourceAdapter callbacks. Equality and hashing use only the permission array and the code.
 */
package permission;

import java.util.Arrays;

import app.network.ResourceAdapter;

public final class PermissionRequest {
    public final PermissionHelper helper;
    public final ResourceAdapter callbacks;
    public final String[] permissions;
    public final int requestCode;

    public PermissionRequest(PermissionHelper permissionHelper, String[] strArr, int i, ResourceAdapter resourceAdapter) {
        helper = permissionHelper;
        // The array is cloned so later changes to the caller's array cannot alter this request or
        // its hash.
        permissions = strArr.clone();
        requestCode = i;
        callbacks = resourceAdapter;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PermissionRequest.class != obj.getClass()) {
            return false;
        }
        PermissionRequest permissionRequest = (PermissionRequest) obj;
        // Helper and callbacks are ignored here. Two requests are equal when they have the same
        // names in the same positions and the same code; a different order makes them unequal,
        // because Arrays.equals compares by position.
        return Arrays.equals(permissions, permissionRequest.permissions) && requestCode == permissionRequest.requestCode;
    }

    @Override
    public final int hashCode() {
        // For example, an array hashing to 10 with code 7 gives 10*31+7 = 317. This agrees with
        // equals because both use the same two fields.
        return (Arrays.hashCode(permissions) * 31) + requestCode;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PermissionRequest{mHelper=");
        stringBuilder.append(this.helper);
        stringBuilder.append(", mPerms=");
        stringBuilder.append(Arrays.toString(this.permissions));
        stringBuilder.append(", mRequestCode=");
        stringBuilder.append(this.requestCode);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
