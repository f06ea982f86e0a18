/*
 * Switches a RecyclerView between its list, an empty-state view inflated lazily from a ViewStub,
 * and a ring progress bar looked up in the list's parent. Callers set the public empty-state
 * fields before the first showEmpty, because they are read only when the stub is inflated.
 * Visibility changes are posted to the list or the progress bar as PlaceholderVisibilityTask
 * runnables carrying a mode number, so they run later on the view's message queue instead of
 * inline. hideEmpty does nothing until showEmpty has inflated the view.
 */
package app.ui.placeholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.view.CustomRingProgressBar;

import app.skin.Theme;
import app.skin.ThemeManager;

import app.ui2.MultiActionHandler;

public final class PlaceholderStateView {
   public View.OnClickListener emptyButtonListener;
   public String emptyMessage;
   public String emptyTitle;
   public boolean hasEmptyButton;
   /**
    * Mode 0 task, which sets the progress bar visible; kept as a single instance so hideProgress
    * can cancel it with removeCallbacks before posting it again.
    */
   public final PlaceholderVisibilityTask hideProgressTask = new PlaceholderVisibilityTask(this, 0);
   public CustomRingProgressBar progressBar;
   public final RecyclerView recyclerView;
   public boolean showEmptyExtra;
   public View emptyView;
   public int emptyImageRes;
   public Theme emptyState;
   public final ViewStub emptyStub;

   public PlaceholderStateView(RecyclerView recyclerView, ViewStub emptyStub) {
      this.recyclerView = recyclerView;
      this.emptyStub = emptyStub;
      // If the list has no parent yet, progressBar stays null and every progress method becomes a
      // no-op.
      View parent = (View)recyclerView.getParent();
      if (parent != null) {
         this.progressBar = (CustomRingProgressBar)parent.findViewById(R.id.loading_progress_bar);
      }

   }

   /**
    * Posts mode 2, which falls into the task's default branch. Skipped until the empty view
    * exists, because that branch dereferences emptyView.
    */
   public final void hideEmpty() {
      if (this.emptyView != null) {
         PlaceholderVisibilityTask task = new PlaceholderVisibilityTask(this, 2);
         this.recyclerView.post(task);
      }

   }

   /**
    * The theme is stored even when the view is not inflated yet, so showEmpty applies it later;
    * only an existing view is themed right away.
    */
   public final void bindEmptyState(Theme theme) {
      this.emptyState = theme;
      if (this.emptyView != null) {
         MultiActionHandler handler = new MultiActionHandler(this, 10);
         ThemeManager.getInstance().applyWithInterpreter(this.emptyView, handler);
      }

   }

   /**
    * Pending runs of hideProgressTask are cancelled first, so repeated calls never stack. With
    * delayed true it is reposted after 1000 ms. Otherwise the bar is gone at once and the field is
    * nulled, making later progress calls no-ops.
    */
   public final void hideProgress(boolean delayed) {
      if (this.progressBar != null) {
         PlaceholderVisibilityTask task = this.hideProgressTask;
         this.progressBar.removeCallbacks(task);
         if (delayed) {
            this.progressBar.postDelayed(task, 1000L);
         } else {
            this.progressBar.setVisibility(View.GONE);
            this.progressBar = null;
         }
      }

   }

   public final void showEmpty() {
      // Inflation happens once, since a ViewStub can be inflated only a single time; later calls
      // just repost the visibility task.
      if (this.emptyView == null) {
         this.emptyView = this.emptyStub.inflate();
         TextView emptyButton = (TextView)this.emptyView.findViewById(R.id.empty_button);
         // The button stays hidden unless hasEmptyButton is set; without emptyTitle it keeps the
         // layout's own text.
         if (!this.hasEmptyButton) {
            emptyButton.setVisibility(View.GONE);
         } else {
            if (this.emptyTitle != null) {
               emptyButton.setText(this.emptyTitle);
            }

            emptyButton.setVisibility(View.VISIBLE);
            if (this.emptyButtonListener != null) {
               emptyButton.setOnClickListener(this.emptyButtonListener);
            }
         }

         this.emptyView.findViewById(R.id.empty_text_extra).setVisibility(this.showEmptyExtra ? View.VISIBLE : View.GONE);
         if (this.emptyMessage != null) {
            ((TextView)this.emptyView.findViewById(R.id.empty_text)).setText(this.emptyMessage);
         }

         ImageView emptyImage = (ImageView)this.emptyView.findViewById(R.id.empty_image);
         // An image resource of 0 means no image, so the image view is hidden.
         if (this.emptyImageRes != 0) {
            emptyImage.setImageResource(this.emptyImageRes);
         } else {
            emptyImage.setVisibility(View.GONE);
         }

         // With no theme bound yet, the current theme is used, and bindEmptyState stores it in
         // emptyState.
         if (this.emptyState == null) {
            Theme theme = ThemeManager.getInstance().getCurrentTheme();
            this.bindEmptyState(theme);
         } else {
            this.bindEmptyState(this.emptyState);
         }
      }

      // Posted on every call, so showEmpty after hideEmpty brings the empty view back.
      PlaceholderVisibilityTask task = new PlaceholderVisibilityTask(this, 1);
      this.recyclerView.post(task);
   }
}
