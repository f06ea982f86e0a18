/*
 * Carries what is needed to send the user to an app-settings screen from an Activity, an androidx
 * Fragment or a framework Fragment. The constructor resolves a Context from the host.
 * startSettings then places this object in ObjectStore and launches
 * AppSettingsDialogHolderActivity for a result with requestCode.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lb.library.permission.AppSettingsDialogHolderActivity;

import app.util2.ObjectStore;

import app.network.ResourceAdapter;

public final class AppSettingsRequest {
    public final ResourceAdapter callbacks;
    public Object host;
    public final int requestCode;
    public final int settingsRequestCode;
    public Context context;
    /**
     * Any host other than the three supported kinds fails at once with an IllegalStateException
     * naming the object. So unless host is reassigned later, startSettings finds a matching
     * branch.
     */
    public AppSettingsRequest(Object object, ResourceAdapter resourceAdapter, int i, int i2) {
        this.host = object;
        if (object instanceof Activity) {
            this.context = (Activity) object;
        } else if (object instanceof Fragment) {
            this.context = ((Fragment) object).getContext();
        } else if (object instanceof android.app.Fragment) {
            this.context = ((android.app.Fragment) object).getActivity();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Unknown object: ");
            stringBuilder.append(object);
            throw new IllegalStateException(stringBuilder.toString());
        }
        this.callbacks = resourceAdapter;
        this.requestCode = i;
        this.settingsRequestCode = i2;
    }

    public final void startSettings() {
        Intent intent = new Intent(this.context, AppSettingsDialogHolderActivity.class);
        // The request is stored under this key before the launch, so it is already in ObjectStore
        // by the time the started activity runs.
        ObjectStore.put(this, "AppSettingsDialogHolderActivity");
        // The launch goes through the same host kind that was resolved in the constructor, so the
        // result returns to that host under requestCode.
        if (this.host instanceof Activity) {
            ((Activity) this.host).startActivityForResult(intent, this.requestCode);
        } else if (this.host instanceof Fragment) {
            ((Fragment) this.host).startActivityForResult(intent, this.requestCode);
        } else if (this.host instanceof android.app.Fragment) {
            ((android.app.Fragment) this.host).startActivityForResult(intent, this.requestCode);
        }
    }
}
