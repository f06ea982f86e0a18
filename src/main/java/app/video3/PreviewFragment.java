/*
 * Shows two tabs, one with DownloadPreviewFragment and one with WatchHistoryFragment, and a
 * see-more view beside them. A background load caches the download and watch lists, and the
 * see-more view is shown only when the list for the current tab is non-empty. Download or
 * watch-history update events, and a PlaybackFilter event that is not none, trigger a reload. Page
 * changes re-check visibility against the cached lists without reloading.
 */
package app.video3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elift.hdplayer.R;
import com.google.android.material.tabs.TabLayout;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.viewpager.RtlViewPager;
import com.prisario.video.view.ScaledTextTabLayout;

import adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.event.DownloadsUpdatedEvent;
import app.event.SeeMoreEvent;
import app.event.WatchHistoryUpdatedEvent;
import app.model2.PlaybackFilter;
import app.playback2.PlayerManager;
import app.skin.Theme;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

public class PreviewFragment extends BaseFragment implements View.OnClickListener, androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    public ScaledTextTabLayout tabLayout;
    public RtlViewPager viewPager;

    /**
     * Filled by loadInBackground; null until the first load finishes.
     */
    public List downloadTasks;
    public List watchItems;

    public View seeMoreView;
    /**
     * Index of the selected tab, kept up to date by onPageSelected.
     */
    public int currentPage;
    public TabPagerAdapter pagerAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_preview_layout;
    }

    @Override
    public final Object loadInBackground(Object obj) {
        downloadTasks = AppUtils.queryListAlternate();
        watchItems = CommonUtils.loadCachedList(true);
        return null;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater layoutInflater, Bundle bundle) {
        seeMoreView = view.findViewById(R.id.see_more);
        seeMoreView.setOnClickListener(this);
        // Fragments and titles are parallel lists: index 0 is downloads, index 1 is watch history.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new DownloadPreviewFragment());
        arrayList.add(new WatchHistoryFragment());
        ArrayList arrayList2 = new ArrayList(2);
        arrayList2.add(getString(R.string.download));
        arrayList2.add(getString(R.string.video_download_watch_history));
        viewPager = (RtlViewPager) view.findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), arrayList, arrayList2);
        viewPager.setEnableExactlyMeasure(true);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (ScaledTextTabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator_drawable);
        tabLayout.setSelectedTabIndicatorHeight(DensityUtils.dpToPx(activity, 3.0f));
        tabLayout.setupWithViewPager(viewPager);
        startLoad((Object) null);
    }

    @Override
    public final void onLoadFinished(Object obj, Object obj2) {
        updateSeeMoreVisibility();
    }

    public final void updateSeeMoreVisibility() {
        // 8 and 0 are View.GONE and View.VISIBLE. Page 0 follows downloadTasks and any other page
        // follows watchItems; for example, an empty history on page 1 hides the view.
        int visibility = 8;
        boolean hasItems = true;
        if (currentPage == 0) {
            seeMoreView.setVisibility(!CommonUtils.isEmptyCollection(downloadTasks) ? View.VISIBLE : View.GONE);
            return;
        }
        View view = seeMoreView;
        if (CommonUtils.isEmptyCollection(watchItems)) {
            hasItems = false;
        }
        if (hasItems) {
            visibility = 0;
        }
        view.setVisibility(visibility);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.see_more) {
            // Dispatches a SeeMoreEvent carrying the current tab index, 0 for downloads and 1 for
            // watch history.
            PlayerManager.getInstance().dispatchCustomEvent(new SeeMoreEvent(viewPager.getCurrentItem()));
        }
    }

    @Override
    public final void onCustomEvent(Object obj) {
        if ((obj instanceof DownloadsUpdatedEvent)) {
            startLoad((Object) null);
        } else if ((obj instanceof WatchHistoryUpdatedEvent)) {
            startLoad((Object) null);
        }
    }

    @app.event.EventHandler
    public void onMediaQueueChanged(PlaybackFilter filter) {
        if (filter.isNotNone()) {
            startLoad((Object) null);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.currentPage = position;
        updateSeeMoreVisibility();
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        // After the base theme change, each tab is restyled according to whether it is selected;
        // positions where getTabAt returns null are skipped.
        super.onThemeChanged(theme);
        ScaledTextTabLayout tabLayou = this.tabLayout;
        if (tabLayou != null) {
            int tabCount = tabLayou.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tabAt = tabLayou.getTabAt(i);
                if (tabAt != null) {
                    tabLayou.updateTabStyle(tabAt, tabAt.isSelected());
                }
            }
        }
    }
}
