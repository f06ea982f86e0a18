/*
 * When a view gains focus, calls the target dialog's onClick with the parent of its editText;
 * losing focus is ignored.
 */
package app.dialog;

import android.view.View;

public final class ParentClickFocusListener implements View.OnFocusChangeListener {

    public final PlaylistLimitDialog target;

    public ParentClickFocusListener(PlaylistLimitDialog target) {
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            target.onClick((View) target.editText.getParent());
        }
    }

}
