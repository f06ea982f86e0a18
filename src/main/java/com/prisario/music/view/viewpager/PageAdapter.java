package com.prisario.music.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

import app.viewpager.PageHolder;

/**
 * A ViewPager adapter that works with PageHolders: pages taken off the pager are kept and reused
 * for the next page instead of inflating a new view.
 */
public abstract class PageAdapter extends PagerAdapter {
    /** The holders currently shown by the pager. */
    public final ArrayList<PageHolder> holders = new ArrayList<>();
    public final LinkedList<PageHolder> recycled = new LinkedList<>();

    public abstract PageHolder createHolder();

    public abstract void bindHolder(PageHolder holder);

    public abstract int getItemCount();

    /** True when the holder must be bound again for the item now at its position. */
    public abstract boolean checkHolder(PageHolder holder);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageHolder holder = recycled.poll();
        if (holder == null) {
            holder = createHolder();
        }
        holder.position = position;
        bindHolder(holder);
        container.addView(holder.view);
        holders.add(holder);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageHolder holder = (PageHolder) object;
        container.removeView(holder.view);
        holders.remove(holder);
        recycled.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PageHolder) object).view == view;
    }

    @Override
    public int getItemPosition(Object object) {
        PageHolder holder = (PageHolder) object;
        if (holder.position >= getItemCount()) {
            return POSITION_NONE;
        }
        if (checkHolder(holder)) {
            bindHolder(holder);
        }
        return POSITION_UNCHANGED;
    }
}
