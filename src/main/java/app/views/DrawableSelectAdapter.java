/*
 * Adapter for ScrollDrawableSelectView that works like the color adapter, except that value 0 is a
 * "none" entry. That entry shows a vector icon in noneFrame instead of a swatch in colorFrame.
 * DrawableViewHolder writes selectedColor on tap, and each bind compares against it to decide what
 * is highlighted.
 */
package app.views;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.view.ScrollDrawableSelectView;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

public final class DrawableSelectAdapter extends RecyclerView.Adapter {
	/**
	 * Values to show, with 0 as the none entry. Null means an empty list.
	 */
	public int[] colors;
	public int selectedColor;
	public final ScrollDrawableSelectView view;

	public DrawableSelectAdapter(ScrollDrawableSelectView view) {
		this.view = view;
	}

	@Override
	public final int getItemCount() {
		int[] colors = this.colors;
		return colors == null ? 0 : colors.length;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DrawableViewHolder drawableViewHolder = (DrawableViewHolder) holder;
		int color = this.colors[position];
		drawableViewHolder.color = color;
		drawableViewHolder.tagFrame.setVisibility(color == Color.BLACK ? View.VISIBLE : View.INVISIBLE);
		// Compared by value, so duplicate values show as selected together.
		boolean selected = color == drawableViewHolder.adapter.selectedColor;
		drawableViewHolder.selectFrame.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		// Color 0 stands for the "none" entry
		if (color == 0) {
			drawableViewHolder.noneFrame.setVisibility(View.VISIBLE);
			drawableViewHolder.colorFrame.setVisibility(View.GONE);
			// For the none entry the selection frame stays hidden. Selection is shown instead by
			// the icon choice below.
			drawableViewHolder.selectFrame.setVisibility(View.INVISIBLE);
			View view = drawableViewHolder.noneFrame;
			Resources resources = drawableViewHolder.adapter.view.getResources();
			int drawableRes;
			// For example, selectedColor 0 gives vector_none, and any other selection gives
			// vector_none_gray.
			if (color == drawableViewHolder.adapter.selectedColor) {
				drawableRes = R.drawable.vector_none;
			} else {
				drawableRes = R.drawable.vector_none_gray;
			}
			view.setBackground(resources.getDrawable(drawableRes));
			// Returns early so the swatch drawing below is skipped.
			return;
		}
		drawableViewHolder.selectFrame.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		// A recycled holder may last have shown the none entry, which hid colorFrame and showed
		// noneFrame, so both are restored here.
		drawableViewHolder.colorFrame.setVisibility(View.VISIBLE);
		drawableViewHolder.noneFrame.setVisibility(View.GONE);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
		// Equal stops give a flat fill in the rounded shape.
		drawable.setColors(new int[]{color, color});
		drawable.setCornerRadius(DensityUtils.dpToPx(drawableViewHolder.colorFrame.getContext(), 20.0f));
		drawableViewHolder.colorFrame.setBackground(drawable);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DrawableViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(CommonUtils.isLargeScreen(parent.getContext()) ? R.layout.layout_ipad_color_select_item : R.layout.layout_color_select_item, parent, false));
	}
}
