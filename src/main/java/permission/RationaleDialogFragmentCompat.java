/*
 * AndroidX counterpart of the rationale dialog. It fetches its RationaleRequest from ObjectStore
 * under the key RationaleDialogFragmentCompat when the dialog is created and stores it again on
 * state save. The request's callbacks build the dialog around a RationaleDialogClickListener that
 * holds this fragment, the request and the PermissionCallbacks resolved on attach.
 */
package permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.RationaleDialogClickListener;

import app.util2.ObjectStore;

public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {
    public PermissionCallbacks callbacks;
    public RationaleRequest request;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof PermissionCallbacks) {
                this.callbacks = (PermissionCallbacks) getParentFragment();
            }
            getParentFragment();
        }
        // This check runs after the parent check, so an implementing context replaces a callbacks
        // value already taken from the parent fragment.
        if (context instanceof PermissionCallbacks) {
            this.callbacks = (PermissionCallbacks) context;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The dialog is made non-cancelable, so back presses and outside touches cannot dismiss
        // it; it closes only through its buttons.
        setCancelable(false);
        this.request = (RationaleRequest) ObjectStore.get("RationaleDialogFragmentCompat", true);
        if (this.request == null) {
            return super.onCreateDialog(bundle);
        }
        RationaleDialogClickListener clickListener = new RationaleDialogClickListener(this, this.request, this.callbacks);
        return this.request.callbacks.showPermissionDialog(getActivity(), false, clickListener, clickListener);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // The callbacks reference is cleared on detach, so the host is not kept alive by this
        // fragment.
        this.callbacks = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Putting the request back under the same key lets onCreateDialog find it after the
        // fragment is recreated.
        ObjectStore.put(this.request, "RationaleDialogFragmentCompat");
        super.onSaveInstanceState(bundle);
    }
}
