package com.prisario.music.view.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.viewpager.PageHolder;
import app.viewpager.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the mini player (MusicControlFragment) whose pages go round: after the last song comes
 * the first again. It shows the pages of a holder-based adapter (app.viewpager.PagerAdapter, such
 * as ControlPagerAdapter) on many repeated virtual positions and hands real positions to its
 * listeners; notifyPageSelected is told whether the user swiped to the page.
 */
public class LoopViewPager extends ViewPager {
    /** Number of times the real pages are repeated, so a swipe never reaches an end. */
    private static final int LOOP_COUNT = 1000;

    /** Listeners of page changes, in real positions; made when the first one is added. */
    public List<app.viewpager.OnPageChangeListener> onPageChangeListeners;
    /** While set, a programmatic page move waits for the next frame instead of running at once. */
    public boolean populatePending;
    public PagerAdapter pageAdapter;
    /** Scroll state as told to the listeners (0 idle, 1 dragging, 2 settling). */
    public int scrollState;
    /** Set while the user drags, until the pager settles, so the selection counts as the user's. */
    public boolean userScroll;
    /** Number of real pages the virtual pages were laid out for. */
    private int knownCount;
    /** Set while a programmatic page move must not tell the listeners of the selection. */
    private boolean silentMove;

    private final LoopAdapter loopAdapter = new LoopAdapter();
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onPagesChanged();
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListeners != null) {
                    int real = toReal(position);
                    for (app.viewpager.OnPageChangeListener listener : new ArrayList<>(onPageChangeListeners)) {
                        listener.onPageScrolled(real, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListeners != null && !silentMove) {
                    int real = toReal(position);
                    for (app.viewpager.OnPageChangeListener listener : new ArrayList<>(onPageChangeListeners)) {
                        listener.notifyPageSelected(real, userScroll);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_DRAGGING) {
                    userScroll = true;
                }
                setScrollState(state);
                if (state == SCROLL_STATE_IDLE) {
                    checkPosition();
                }
            }
        });
    }

    /**
     * Shows the pages of the given adapter; null removes them.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (pageAdapter != null) {
            pageAdapter.observable.unregisterObserver(dataObserver);
        }
        pageAdapter = adapter;
        if (adapter != null) {
            adapter.observable.registerObserver(dataObserver);
        }
        knownCount = realCount();
        super.setAdapter(adapter == null ? null : loopAdapter);
        if (adapter != null) {
            checkPosition();
        }
    }

    /**
     * With the same number of pages the shown ones stay (their adapter rebinds them); a new number
     * changes every virtual position, so the pages are laid out again.
     */
    private void onPagesChanged() {
        if (realCount() == knownCount) {
            loopAdapter.notifyDataSetChanged();
            return;
        }
        int real = knownCount == 0 ? 0 : getCurrentItem() % knownCount;
        knownCount = realCount();
        super.setAdapter(null);
        super.setAdapter(loopAdapter);
        if (knownCount > 1) {
            moveTo(middle(knownCount) + Math.min(real, knownCount - 1), false);
        }
        checkPosition();
    }

    private int realCount() {
        return pageAdapter == null ? 0 : pageAdapter.getCount();
    }

    private int toReal(int virtualPosition) {
        int count = realCount();
        return count == 0 ? 0 : virtualPosition % count;
    }

    /**
     * Tells the listeners the scroll state; back at rest (0) the next selection is no longer the
     * user's.
     */
    public void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onPageChangeListeners != null) {
                for (app.viewpager.OnPageChangeListener listener : new ArrayList<>(onPageChangeListeners)) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        }
        if (state == SCROLL_STATE_IDLE) {
            userScroll = false;
        }
    }

    /**
     * At rest, moves back to the middle repetition of the same page when the pager has come near
     * either end of the virtual pages.
     */
    public void checkPosition() {
        int count = realCount();
        if (count <= 1 || scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        int current = getCurrentItem();
        int virtualCount = loopAdapter.getCount();
        if (current < count || current >= virtualCount - count) {
            moveTo(middle(count) + toReal(current), false);
        }
    }

    private int middle(int count) {
        return count * (LOOP_COUNT / 2);
    }

    /**
     * Moves to the real position item, in the repetition nearest to the current page. velocity
     * and always are kept for the callers; the listeners hear the selection unless dispatchSelected
     * is false.
     */
    public void setCurrentItemInternal(int item, int velocity, boolean smoothScroll, boolean always, boolean dispatchSelected) {
        int count = realCount();
        if (count == 0 || item < 0 || item >= count) {
            return;
        }
        int current = getCurrentItem();
        int offset = item - toReal(current);
        if (offset > count / 2) {
            offset -= count;
        } else if (offset < -count / 2) {
            offset += count;
        }
        int target = current + offset;
        if (populatePending) {
            post(() -> moveTo(target, smoothScroll, dispatchSelected));
        } else {
            moveTo(target, smoothScroll, dispatchSelected);
        }
    }

    private void moveTo(int virtualPosition, boolean smoothScroll, boolean dispatchSelected) {
        silentMove = !dispatchSelected;
        try {
            moveTo(virtualPosition, smoothScroll);
        } finally {
            silentMove = false;
        }
    }

    private void moveTo(int virtualPosition, boolean smoothScroll) {
        userScroll = false;
        setCurrentItem(virtualPosition, smoothScroll);
    }

    /** Hands the holder-based adapter's pages to the ViewPager on repeated virtual positions. */
    private final class LoopAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public int getCount() {
            int count = realCount();
            return count <= 1 ? count : count * LOOP_COUNT;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return pageAdapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pageAdapter.destroyItem(container, (PageHolder) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((PageHolder) object).view == view;
        }

        /**
         * Pages past the new end are dropped; the others are rebound in place by their adapter.
         */
        @Override
        public int getItemPosition(Object object) {
            return ((PageHolder) object).position < realCount() ? POSITION_UNCHANGED : POSITION_NONE;
        }
    }
}
