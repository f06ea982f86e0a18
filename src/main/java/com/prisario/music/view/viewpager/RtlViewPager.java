/*
 * Mirrors page order when the layout direction is right-to-left. setAdapter wraps the adapter, and
 * getAdapter, getCurrentItem and setCurrentItem convert through toLogical, so callers keep working
 * in logical positions. Listeners added while in right-to-left mode are wrapped, and their
 * wrappers are remembered so that removal can find them. The direction is checked when the adapter
 * is set or a listener is added, not later.
 */
package com.prisario.music.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

import app.viewpager.RtlPageChangeListener;
import app.viewpager.RtlPagerAdapter;

/**
 * ViewPager that keeps the first page on the right in right-to-left layouts. Callers see logical
 * positions and the unwrapped adapter; the pages are mirrored through RtlPagerAdapter and the
 * listeners through RtlPageChangeListener. With exact measuring on, a wrap_content height takes
 * the tallest page.
 */
public class RtlViewPager extends ViewPager {
    /**
     * Keys are the listeners callers passed in, and values are the wrappers actually registered.
     * Only listeners added while in right-to-left mode get an entry.
     */
    public final HashMap<OnPageChangeListener, RtlPageChangeListener> rtlListeners = new HashMap<>();
    /** Set while the pager moves pages itself (adapter swap), so listeners hear nothing. */
    public boolean suppressCallbacks;
    /**
     * When true and the height spec is not EXACTLY, onMeasure sizes the pager to its tallest
     * child.
     */
    public boolean enableExactlyMeasure;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isRtl() {
        // Reads the resolved direction of this view, so a parent's right-to-left direction counts
        // too.
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public void setEnableExactlyMeasure(boolean enable) {
        this.enableExactlyMeasure = enable;
        requestLayout();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // In left-to-right mode the adapter is passed through unwrapped, and toLogical becomes the
        // identity.
        if (adapter != null && isRtl()) {
            adapter = new RtlPagerAdapter(this, adapter);
        }
        // The flag is raised only for the adapter swap and the jump to the mirrored first page.
        // The finally block lowers it even if either step throws.
        suppressCallbacks = true;
        try {
            super.setAdapter(adapter);
            if (adapter != null && isRtl()) {
                // The logical first page is the last one of the mirrored adapter.
                super.setCurrentItem(adapter.getCount() - 1, false);
            }
        } finally {
            suppressCallbacks = false;
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // Unwraps the adapter so callers get back the adapter they set, never the mirror.
        return adapter instanceof RtlPagerAdapter ? ((RtlPagerAdapter) adapter).adapter : adapter;
    }

    /**
     * Converts between raw and logical positions in either direction, because the mapping is its
     * own inverse. With 5 mirrored pages, raw 0 is logical 4 and raw 4 is logical 0.
     */
    public final int toLogical(int position) {
        PagerAdapter adapter = super.getAdapter();
        if (adapter instanceof RtlPagerAdapter) {
            return adapter.getCount() - position - 1;
        }
        return position;
    }

    @Override
    public int getCurrentItem() {
        return toLogical(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        // The logical item is turned into the raw position before the base pager moves.
        super.setCurrentItem(toLogical(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toLogical(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Wrapping happens only in right-to-left mode, so the wrapper can report mirrored
        // positions.
        if (isRtl()) {
            RtlPageChangeListener rtlListener = new RtlPageChangeListener(this, listener);
            rtlListeners.put(listener, rtlListener);
            listener = rtlListener;
        }
        super.addOnPageChangeListener(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        RtlPageChangeListener rtlListener = rtlListeners.remove(listener);
        // A listener added in left-to-right mode has no wrapper, so the listener itself is
        // removed.
        super.removeOnPageChangeListener(rtlListener != null ? rtlListener : listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        super.clearOnPageChangeListeners();
        // Clears the map as well, so wrappers of listeners that were already dropped are not kept.
        rtlListeners.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Covers AT_MOST and UNSPECIFIED height specs, such as wrap_content.
        if (enableExactlyMeasure && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child gets the pager's width spec and an unbounded height, so it reports
                // its natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Children measuring 120 and 200 give EXACTLY 200. With no children the height is 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
