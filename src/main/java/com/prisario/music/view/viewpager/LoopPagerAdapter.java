package com.prisario.music.view.viewpager;

import android.view.ViewGroup;

import app.viewpager.PageHolder;
import app.viewpager.PagerAdapter;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Pager adapter of the mini player (LoopViewPager) that recycles its page holders: a destroyed
 * page goes to cachedHolders and is bound again for the next page, and a data change rebinds only
 * the shown pages whose item changed.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    /** Holders of the pages now in the pager. */
    public final LinkedList<PageHolder> activeHolders = new LinkedList<>();
    /** Holders of removed pages, ready for reuse. */
    public final LinkedList<PageHolder> cachedHolders = new LinkedList<>();

    public abstract boolean isItemChanged(PageHolder pageHolder);

    public abstract void bindHolder(PageHolder pageHolder);

    public abstract PageHolder createHolder();

    @Override
    public PageHolder instantiateItem(ViewGroup container, int position) {
        PageHolder holder = cachedHolders.poll();
        if (holder == null) {
            holder = createHolder();
        }
        holder.position = position;
        bindHolder(holder);
        container.addView(holder.view);
        activeHolders.add(holder);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, PageHolder page) {
        container.removeView(page.view);
        activeHolders.remove(page);
        cachedHolders.add(page);
    }

    /**
     * Rebinds the shown pages whose item changed, then tells the pager the data changed.
     */
    public final void notifyDataSetChanged() {
        int count = getCount();
        Iterator<PageHolder> iterator = activeHolders.iterator();
        while (iterator.hasNext()) {
            PageHolder holder = iterator.next();
            if (holder.position < count && isItemChanged(holder)) {
                bindHolder(holder);
            }
        }
        notifyDataChanged();
    }
}
