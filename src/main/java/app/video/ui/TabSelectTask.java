/*
 * Runnable that calls the fragment's onTabSelected with the tab at the pager's current page;
 * tabLayout and viewPager must already be set when it runs.
 */
package app.video.ui;

public final class TabSelectTask implements Runnable {
   public final LocalMediaFragment owner;

   public TabSelectTask(LocalMediaFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      LocalMediaFragment fragment = this.owner;
      fragment.onTabSelected(fragment.tabLayout.getTabAt(fragment.viewPager.getCurrentItem()));
   }
}
