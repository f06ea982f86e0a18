/*
 * One-shot pre-draw hook: on the next pre-draw pass it unregisters itself from the view's live
 * observer and runs the callback.
 */
package app.util2;

import android.view.View;
import android.view.ViewTreeObserver;

import app.ui.misc.ActionRunnable;

public final class PreDrawRunner implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Runnable callback;

    public PreDrawRunner(View view, ActionRunnable actionRunnable) {
        this.view = view;
        this.callback = actionRunnable;
    }

    @Override
    public final boolean onPreDraw() {
        ViewTreeObserver viewTreeObserver = this.view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(this);
        }
        this.callback.run();
        // Returning false cancels the current drawing pass instead of letting it proceed.
        return false;
    }
}
