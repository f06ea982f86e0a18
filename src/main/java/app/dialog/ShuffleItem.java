/*
 * Holds one row of the shuffle-button settings: a label resource, a type code, and a checked flag
 * that starts from the stored visibility for that type and then tracks the user's unsaved choice.
 */
package app.dialog;

import app.ui.misc.PreferenceHelper;

public final class ShuffleItem {
    public final int labelRes;
    public final int type;
    public boolean checked;

    public ShuffleItem(int labelRes, int type) {
        this.labelRes = labelRes;
        this.type = type;
        this.checked = PreferenceHelper.getInstance().isShuffleButtonVisible(type);
    }
}
