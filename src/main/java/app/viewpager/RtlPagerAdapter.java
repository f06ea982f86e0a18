/*
 * Presents a wrapped PagerAdapter's pages in reverse order for RtlViewPager. Every method that
 * takes a position maps it with count - position - 1 against the wrapped adapter's current count
 * before delegating. The other methods, including state saving and observer registration, pass
 * straight through. Observers therefore live on the wrapped adapter, and its notifications reach
 * the pager directly.
 */
package app.viewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prisario.music.view.viewpager.RtlViewPager;

/**
 * Wraps another PagerAdapter and exposes its pages in reversed order.
 */
public final class RtlPagerAdapter extends PagerAdapter {

    public final PagerAdapter adapter;
    public final RtlViewPager pager;
    public int initialCount;

    public RtlPagerAdapter(RtlViewPager pager, PagerAdapter adapter) {
        this.pager = pager;
        this.adapter = adapter;
        // The count is captured once here. No method mirrors against it; every
        // method uses the live getCount().
        initialCount = getCount();
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Only real indexes are mirrored; negative values, which include
        // PagerAdapter.POSITION_UNCHANGED and POSITION_NONE, pass through unchanged.
        int index = adapter.getItemPosition(object);
        return (index >= 0)? getCount() - index - 1 : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 4 pages, pager position 0 asks the wrapped adapter for its page 3, and pager
        // position 3 asks for page 0.
        position = getCount() - position - 1;
        return adapter.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        position = getCount() - position - 1;
        adapter.destroyItem(container, position, object);
    }

    @Override
    public float getPageWidth(int position) {
        position = getCount() - position - 1;
        return adapter.getPageWidth(position);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        position = getCount() - position - 1;
        return adapter.getPageTitle(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Mirrors against the current count.
        position = getCount() - position - 1;
        adapter.setPrimaryItem(container, position, object);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public void notifyDataSetChanged() {
        // Observers registered through this wrapper sit on the wrapped adapter, so notifying it
        // reaches all of them.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

}
