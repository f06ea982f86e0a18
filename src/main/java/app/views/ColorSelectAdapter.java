/*
 * Adapter for the swatch list in ScrollColorSelectView. The colors array supplies the items, and
 * selectedColor marks the chosen one. ColorViewHolder reads both when bound and writes
 * selectedColor when tapped. Each bind paints the swatch as a rounded GradientDrawable, shows a
 * tag frame on black, and shows a selection frame when the swatch matches selectedColor.
 */
package app.views;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.view.ScrollColorSelectView;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

public final class ColorSelectAdapter extends RecyclerView.Adapter {
	/**
	 * A null array gives zero items. After replacing the array, the caller must notify the
	 * adapter.
	 */
	public int[] colors;
	/**
	 * Compared by value, so duplicate entries in colors show as selected together.
	 */
	public int selectedColor;
	public final ScrollColorSelectView view;

	public ColorSelectAdapter(ScrollColorSelectView view) {
		this.view = view;
	}

	@Override
	public final int getItemCount() {
		int[] colors = this.colors;
		return colors == null ? 0 : colors.length;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
		int color = colors[position];
		colorViewHolder.color = color;
		colorViewHolder.tagFrame.setVisibility(color == Color.BLACK ? View.VISIBLE : View.INVISIBLE);
		colorViewHolder.selectFrame.setVisibility(colorViewHolder.adapter.selectedColor == colorViewHolder.color ? View.VISIBLE : View.INVISIBLE);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
		// Both gradient stops are the same color, so the BL_TR orientation still gives a flat
		// fill.
		drawable.setColors(new int[]{color, color});
		drawable.setCornerRadius(DensityUtils.dpToPx(colorViewHolder.colorFrame.getContext(), 20.0f));
		colorViewHolder.colorFrame.setBackground(drawable);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Large screens use a separate item layout. Both layouts must contain the ids
		// ColorViewHolder looks up.
		return new ColorViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(CommonUtils.isLargeScreen(parent.getContext()) ? R.layout.layout_ipad_color_select_item : R.layout.layout_color_select_item, parent, false));
	}
}
