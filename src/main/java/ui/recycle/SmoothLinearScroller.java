/*
 * Smooth scroller whose mode changes where the target lands and how long the scroll takes; mode 1
 * relies on the SmoothLinearLayoutManager's pendingScroll flag.
 */
package ui.recycle;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.prisario.music.view.recycle.SmoothLinearLayoutManager;

public final class SmoothLinearScroller extends LinearSmoothScroller {
    public final int mode;
    public final LinearLayoutManager layoutManager;

    public SmoothLinearScroller(LinearLayoutManager linearLayoutManager,
                                Context selectQueueFragment, int kind) {
        super(selectQueueFragment);
        this.mode = kind;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public final int calculateDtToFit(int targetStart, int targetEnd,
                                      int boxStart, int boxEnd, int preference) {
        switch (mode) {
            case 1:
                // centres the target inside the box
                int centerOffset = (boxEnd - boxStart) / 2 + boxStart - ((targetEnd - targetStart) / 2 + targetStart);
                // Mode 1 needs a SmoothLinearLayoutManager; without a pending scroll it falls
                // through to the default placement.
                if (((SmoothLinearLayoutManager) layoutManager).pendingScroll) {
                    return centerOffset;
                }
            default:
                return super.calculateDtToFit(targetStart, targetEnd, boxStart, boxEnd, preference);
        }
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (mode) {
            case 0:
                // 0.01 ms per pixel, so a 1000 px scroll takes about 10 ms.
                return 0.01f;
            default:
                // 25 ms per inch of screen: at 480 dpi that is about 0.052 ms per pixel.
                return 25.0f / ((float) displayMetrics.densityDpi);
        }
    }

    @Override
    public final int calculateTimeForScrolling(int i) {
        switch (mode) {
            case 1:
                // Mode 1 ignores the distance: 100 ms while a scroll is pending, 1000 ms
                // otherwise.
                return ((SmoothLinearLayoutManager) layoutManager).pendingScroll ? 100 : 1000;
            default:
                return super.calculateTimeForScrolling(i);
        }
    }
}
