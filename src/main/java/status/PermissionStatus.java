package status;

import app.common.AppHelper;
import app.util2.ActivityLifecycleTracker;

/**
 * Result of a permission check of AppHelper / PermissionChecker. status 0 means nothing is
 * missing, 1 that the user has to grant it in the system settings, 2 that it may be missing (it
 * can not be read on this system). type is the permission asked for (4 overlay / lock screen,
 * 16 home screen shortcut, 32 notification); flags are the missing parts and label names them
 * for the dialogs.
 */
public final class PermissionStatus {
    public final int status;
    public final int type;
    public final int flags;
    public final String label;

    public PermissionStatus(int status, int type, int flags, String label) {
        this.status = status;
        this.type = type;
        this.flags = flags;
        this.label = label;
    }

    /** A granted permission of the given type, labelled with the type's name. */
    public static PermissionStatus of(int type) {
        return new PermissionStatus(0, type, type,
                AppHelper.buildPermissionDescription(type, ActivityLifecycleTracker.getInstance().getApplication()));
    }
}
