package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.video.activity.GuideActivity;

/**
 * Page-change callback of GuideActivity's pager (kind 2): paging stays on until the last guide
 * page is shown; from there GuideActivity.goToNextPage closes the guide instead.
 */
public final class GuidePageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final Object target;
    public final int kind;

    public GuidePageChangeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        GuideActivity activity = (GuideActivity) target;
        activity.pagingEnabled = position < activity.pagerAdapter.getItemCount() - 1;
    }
}
