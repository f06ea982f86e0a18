/*
 * After each global layout, checks whether the window's visible frame is at least 148 dp shorter
 * than the root view, such as when an on-screen keyboard covers part of it. Only changes of that
 * state are passed to the listener.
 */
package app.ui.misc;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Starts false, so the first layout reports only if the frame is already shrunk.
     */
    public boolean visible;
    public final View view;
    public final VisibilityListener listener;

    public ViewVisibilityWatcher(View view, VisibilityListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onGlobalLayout() {
        boolean shown = true;
        Rect rect = new Rect();
        DisplayMetrics displayMetrics = this.view.getResources().getDisplayMetrics();
        // 148 dp becomes pixels. At density 2.0 that is 296 px.
        int bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48 + 100, displayMetrics);
        this.view.getWindowVisibleDisplayFrame(rect);
        View decorView = this.view.getRootView();
        // Example: root height 2000 px with a frame from 0 to 1500 gives 500, which is at least
        // 296 px at density 2.0, so shown stays true.
        int heightDiff = decorView.getHeight() - (rect.bottom - rect.top);
        if (heightDiff < bottomPadding) {
            shown = false;
        }
        boolean isChanged = shown != this.visible;
        this.visible = shown;
        // A null listener is allowed; the state is still tracked.
        if (isChanged && this.listener != null) {
            this.listener.onVisibilityChanged(this.visible);
        }
    }
}
