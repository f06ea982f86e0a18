/*
 * Hosts the onboarding guide pages in a ViewPager2 backed by GuidePagerAdapter, with a page-change
 * callback that is registered in bindView and unregistered in onDestroy. A back press calls
 * goToNextPage. That method moves one page forward while pagingEnabled is true, and otherwise
 * shows an interstitial ad with a follow-up task. The static AdController state is written into
 * the saved instance state and read back when the activity is recreated.
 */
package com.prisario.video.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.TaskRunnable;
import androidx.viewpager2.adapter.GuidePageChangeCallback;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.state.AdController;
import app.common.AppHelper;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import java.util.List;

import app.guide.GuidePagerAdapter;

/**
 * Shows the guide pages in a ViewPager2.
 */
public class GuideActivity extends BaseActivity {

  public static final int INITIAL_PAGE = 0;

  public ViewPager2 viewPager;
  public GuidePagerAdapter pagerAdapter;
  /**
   * Only read in this class. While it is true, goToNextPage and back presses move forward a page
   * instead of going to the ad step.
   */
  public boolean pagingEnabled = true;

  public final GuidePageChangeCallback pageChangeCallback =
      new GuidePageChangeCallback(this, 2);

  /**
   * Moves to the next guide page while paging is enabled, otherwise hands over to the
   * closing step.
   */
  public void goToNextPage() {
    if (pagingEnabled) {
      // ViewPager2 clamps the index to the adapter range, so on the last page this leaves the
      // pager where it is.
      viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    } else {
      AppHelper.showInterstitialAd(
          this, true, new TaskRunnable(this, 24));
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_guide;
  }

  @Override
  public void bindView(View view, Bundle savedInstanceState) {
    // Runs only when the bundle saved by onSaveInstanceState carried true. The controller is
    // reset, and hasShownAd is then forced to true.
    if (savedInstanceState != null && savedInstanceState.getBoolean("save_ad_state")) {
      AdController.reset();
      if (!AdController.hasShownAd) {
        AdController.hasShownAd = true;
      }
    }

    final Window window = getWindow();
    if (window != null) {
      AppUtils.setLightSystemUi(window.getDecorView(), true);
    }

    viewPager = findViewById(R.id.guide_pager);

    // Cleared each time the guide is bound.
    PlayerPrefs.getInstance().prefs.edit().putBoolean("key_video_enter_guide_activity", false).apply();

    pagerAdapter = new GuidePagerAdapter(this);
    viewPager.setAdapter(pagerAdapter);
    // Keeps up to two pages on each side of the current one created.
    viewPager.setOffscreenPageLimit(2);
    viewPager.registerOnPageChangeCallback(pageChangeCallback);
  }

  @Override
  public void onDestroy() {
    // Pairs with the registration in bindView, so the callback does not stay attached to the pager
    // after the activity is gone.
    viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    super.onDestroy();
  }

  @Override
  public boolean onHandleBackPressed() {
    goToNextPage();
    // Back is always consumed, so this activity never finishes directly on back.
    return true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Reset runs before hasShownAd is read, so the value saved is the one left after the reset.
    AdController.reset();
    outState.putBoolean("save_ad_state", AdController.hasShownAd);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onScreenOrientationChanged(boolean portrait) {
    super.onScreenOrientationChanged(portrait);
    Bundle b = new Bundle();
    b.putBoolean("KEY_SCREEN_ORIENTATION", true);
    prepareContentView(b);
  }

  @Override
  public boolean isFirstActivity() {
    return true;
  }
}
