package appwall.gift;

import androidx.fragment.app.FragmentActivity;

public final class GiftPagerAdapter extends androidx.viewpager2.adapter.f_2 {

  /**
   * true gives 1 page, false gives 2.
   */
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
}
