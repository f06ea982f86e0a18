package app.dialog;

import app.binding.BaseDialogBinding;

import dialog.SelectedMedia;

/**
 * A CommonDialog question about a selection of media (data): one item, a list or a set. kind
 * tells the questions of one subclass apart.
 */
public abstract class MediaDialogBinding extends BaseDialogBinding {

    public final Object data;
    public final int kind;

    public MediaDialogBinding(SelectedMedia data, int kind) {
        this.data = data;
        this.kind = kind;
    }
}
