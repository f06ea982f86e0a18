package androidx.appcompat.view.menu;

import android.widget.PopupWindow;

import com.prisario.music.view.CustomInterfaceSpinner;

/**
 * Dismiss listener of a spinner popup. Kind 2 (CustomInterfaceSpinner) shows the spinner's current
 * selection again once its list closes.
 */
public final class SpinnerDismissListener implements PopupWindow.OnDismissListener {
    public final Object target;
    public final int kind;

    public SpinnerDismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDismiss() {
        if (kind == 2) {
            ((CustomInterfaceSpinner) target).updateText();
        }
    }
}
