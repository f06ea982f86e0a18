/*
 * ViewPager2 adapter with two pages, or one when singlePage is set; position 0 creates a
 * GiftWallFragment and any other position a GiftListFragment, so a single-page pager shows only
 * the wall.
 */
package appwall.gift;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class GiftPagerAdapter extends FragmentStateAdapter {

  public final boolean singlePage;
  public final FragmentActivity activity;

  public GiftPagerAdapter(FragmentActivity activity, boolean singlePage) {
    super(activity);
    this.activity = activity;
    this.singlePage = singlePage;
  }

  @Override
  public int getItemCount() {
    return singlePage ? 1 : 2;
  }

  /** Page 0 is the app wall, page 1 the list of games. */
  @Override
  public Fragment createFragment(int position) {
    return position == 0 ? new GiftWallFragment() : new GiftListFragment();
  }
}
