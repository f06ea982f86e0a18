/*
 * Adapts a ViewPager page listener to a right-to-left pager by mirroring page positions and scroll
 * offsets before forwarding them. All three callbacks are dropped while the pager's
 * suppressCallbacks is set.
 */
package app.viewpager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisario.music.view.viewpager.RtlViewPager;

public final class RtlPageChangeListener implements ViewPager.OnPageChangeListener {

    public final RtlViewPager pager;
    public final ViewPager.OnPageChangeListener listener;
    public int lastPosition;

    public RtlPageChangeListener(RtlViewPager pager, ViewPager.OnPageChangeListener listener) {
        this.pager = pager;
        this.listener = listener;
        this.lastPosition = -1;
    }

    /**
     * Mirrors an index against the current count, so with 5 pages 1 becomes 3. Without an adapter
     * the index is returned unchanged.
     */
    public int toRtlPosition(int position) {
        PagerAdapter adapter = pager.getAdapter();
        return (adapter != null)? adapter.getCount() - position - 1 : position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (!pager.suppressCallbacks) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.suppressCallbacks) return;

        // At rest the position maps directly. Mid-scroll, the page coming in from the right is
        // position + 1, which mirrors to the page on the left. With 5 pages, position 1 at offset
        // 0.25 is reported as position 2 at offset 0.75, while the pixel offset is passed on
        // unchanged.
        if (positionOffset == 0 && positionOffsetPixels == 0) {
            lastPosition = toRtlPosition(position);
        } else {
            lastPosition = toRtlPosition(position + 1);
        }
        position = lastPosition;
        positionOffset = (positionOffset > 0)? 1 - positionOffset : positionOffset;
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        if (!pager.suppressCallbacks) {
            listener.onPageSelected(toRtlPosition(position));
        }
    }
}
