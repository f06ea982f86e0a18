/*
 * Runnable posted by PlaceholderStateView that applies one visibility change to its owner's views
 * when the queue runs it; the mode is fixed at construction.
 */
package app.ui.placeholder;

import com.prisario.music.view.CustomRingProgressBar;
import android.view.View;

public final class PlaceholderVisibilityTask implements Runnable {
   public final int index;
   public final PlaceholderStateView owner;

   public PlaceholderVisibilityTask(PlaceholderStateView owner, int index) {
      this.index = index;
      this.owner = owner;
   }

   // 0 shows the loading indicator, 1 shows the empty view, anything else shows the list
   @Override
   public final void run() {
      PlaceholderStateView view = this.owner;
      switch (this.index) {
         case 0:
            CustomRingProgressBar progressBar = view.progressBar;
            // The bar can be null here after hideProgress(false).
            if (progressBar != null) {
               progressBar.setVisibility(View.VISIBLE);
            }
            break;
         case 1:
            // This branch and the default read emptyView without a null check, so they are posted
            // only after showEmpty has inflated it.
            view.emptyView.setVisibility(View.VISIBLE);
            view.recyclerView.setVisibility(View.GONE);
            break;
         default:
            view.emptyView.setVisibility(View.GONE);
            view.recyclerView.setVisibility(View.VISIBLE);
      }
   }
}
