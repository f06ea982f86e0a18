package target;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Pre-draw listener of a SizeDeterminer: on each draw pass it asks the determiner to check the
 * view's size. The determiner is held weakly so the listener does not keep the view alive.
 */
public final class PreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    public final WeakReference<SizeDeterminer> sizer;

    public PreDrawSizeListener(SizeDeterminer sizer) {
        this.sizer = new WeakReference<>(sizer);
    }

    @Override
    public boolean onPreDraw() {
        SizeDeterminer determiner = sizer.get();
        if (determiner != null) {
            determiner.checkCurrentDimens();
        }
        return true;
    }
}
