/*
 * Framework DialogFragment that shows a permission rationale. Its RationaleRequest travels through
 * ObjectStore under the key RationaleDialogFragment: it is read when the dialog is created and
 * written back when state is saved. The request's callbacks build the dialog, with a
 * RationaleDialogClickListener that holds this fragment, the request and the PermissionCallbacks
 * found on attach.
 */
package permission;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.RationaleDialogClickListener;

import app.util2.ObjectStore;

public final class RationaleDialogFragment extends DialogFragment {
    public PermissionCallbacks callbacks;
    public RationaleRequest request;
    public boolean stateSaved = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof PermissionCallbacks) {
                this.callbacks = (PermissionCallbacks) getParentFragment();
            }
            getParentFragment();
        }
        // This check runs after the parent check. When both the parent fragment and the context
        // implement PermissionCallbacks, the context wins.
        if (context instanceof PermissionCallbacks) {
            this.callbacks = (PermissionCallbacks) context;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        this.request = (RationaleRequest) ObjectStore.get("RationaleDialogFragment", true);
        // With nothing stored under the key, the default dialog from the superclass is returned
        // and no listener is created.
        if (this.request == null) {
            return super.onCreateDialog(bundle);
        }
        RationaleDialogClickListener clickListener = new RationaleDialogClickListener(this, this.request, this.callbacks);
        return this.request.callbacks.showPermissionDialog(getActivity(), false, clickListener, clickListener);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // The callbacks reference is dropped on detach, so the host is not held after this point.
        this.callbacks = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        this.stateSaved = true;
        // Writing the request back under the same key lets a recreated fragment read it again in
        // onCreateDialog.
        ObjectStore.put(this.request, "RationaleDialogFragment");
        super.onSaveInstanceState(bundle);
    }
}
