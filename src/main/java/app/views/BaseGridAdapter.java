/*
 * Routes RecyclerView's adapter callbacks into three abstract hooks, count, createItem and
 * bindItem, which subclasses fill with their data and holders. Item count, holder creation and
 * binding are final here, so every subclass goes through these hooks. When attached to a
 * GridLayoutManager it installs a GridSpanSizeLookup. With a staggered grid, only the item at
 * layout position 0 spans the full width.
 */
package app.views;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui4.GridSpanSizeLookup;

public abstract class BaseGridAdapter extends RecyclerView.Adapter {
	public abstract int count();
	public abstract void bindItem(BaseViewHolder holder, int offset);
	public abstract BaseViewHolder createItem(ViewGroup parent);
	@Override
	public final int getItemCount() {
		return this.count();
	}

	@Override
	public int getItemViewType(int offset) {
		// Default type 1. onBindViewHolder skips type 0, so a subclass that returns 0 leaves those
		// rows unbound.
		return 1;
	}

	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, gridLayoutManager, 1));
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		BaseViewHolder openFeedsViewHolder;
		openFeedsViewHolder = (BaseViewHolder) holder;
		if (getItemViewType(position) != 0) {
			// Binds by the holder's layout position rather than the position argument, and the two
			// can differ while adapter changes are still pending.
			this.bindItem(openFeedsViewHolder, openFeedsViewHolder.getLayoutPosition());
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		// The int parameter is the view type and is ignored: every holder comes from createItem.
		return this.createItem(parent);
	}

	@Override
	public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow((BaseViewHolder) holder);
		ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
		// Passing false for every other position clears full span from a recycled view that last
		// showed position 0.
		if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
			((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(holder.getLayoutPosition() == 0);
		}
	}
}
