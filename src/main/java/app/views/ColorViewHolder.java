/*
 * Holds one swatch's frames and color value, and handles taps on the item. A tap on a swatch other
 * than the current selection stores its color as the adapter's selectedColor. It then rebinds all
 * items so the selection frame moves, and notifies the listener of the owning
 * ScrollColorSelectView if one is set.
 */
package app.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.view.square.SquareFrameLayout;

public final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public final ColorSelectAdapter adapter;
	public final SquareFrameLayout colorFrame;
	/**
	 * Rewritten on each bind, so it follows the holder through recycling.
	 */
	public int color;
	public final SquareFrameLayout selectFrame;
	public final SquareFrameLayout tagFrame;

	public ColorViewHolder(ColorSelectAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		this.colorFrame = view.findViewById(R.id.fl_color);
		this.selectFrame = view.findViewById(R.id.color_select);
		this.tagFrame = view.findViewById(R.id.black_tag);
		view.setOnClickListener(this);
	}

	public final void onClick(View v) {
		// Tapping the already selected color does nothing, which avoids a rebind and a repeat
		// listener call.
		if (this.adapter.selectedColor != this.color) {
			ColorSelectAdapter colorSelectAdapter = this.adapter;
			colorSelectAdapter.selectedColor = this.color;
			colorSelectAdapter.notifyDataSetChanged();
			ColorSelectListener listener = adapter.view.listener;
			if (listener != null) {
				listener.onColorSelected(this.color);
			}
		}
	}
}
