/*
 * Holds a request code, the permission names and the ResourceAdapter whose showPermissionDialog
 * the rationale dialogs call to build their dialog.
 */
package permission;

import app.network.ResourceAdapter;

public final class RationaleRequest {
    public final ResourceAdapter callbacks;
    public final String[] permissions;
    public final int requestCode;

    public RationaleRequest(int i, ResourceAdapter resourceAdapter, String[] strArr) {
        this.callbacks = resourceAdapter;
        this.requestCode = i;
        // The caller's array is stored as given, not copied.
        this.permissions = strArr;
    }
}
