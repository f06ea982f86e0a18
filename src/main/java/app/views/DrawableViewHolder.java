/*
 * Holds one entry's frames and value, and handles taps. A tap on an entry that is not selected
 * stores its value as the adapter's selectedColor and rebinds every item. It then passes the host
 * view's drawableId and that value to the view's listener if one is set.
 */
package app.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.view.ScrollDrawableSelectView;
import com.prisario.music.view.square.SquareFrameLayout;

public final class DrawableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public final DrawableSelectAdapter adapter;
	public final SquareFrameLayout colorFrame;
	public int color;
	/**
	 * Shown instead of colorFrame when the value is 0.
	 */
	public final SquareFrameLayout noneFrame;
	public final SquareFrameLayout selectFrame;
	public final SquareFrameLayout tagFrame;

	public DrawableViewHolder(DrawableSelectAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		this.colorFrame = view.findViewById(R.id.fl_color);
		this.noneFrame = view.findViewById(R.id.fl_none);
		this.selectFrame = view.findViewById(R.id.color_select);
		this.tagFrame = view.findViewById(R.id.black_tag);
		view.setOnClickListener(this);
	}

	public final void onClick(View view) {
		if (this.adapter.selectedColor != this.color) {
			DrawableSelectAdapter drawableSelectAdapter = this.adapter;
			drawableSelectAdapter.selectedColor = this.color;
			drawableSelectAdapter.notifyDataSetChanged();
			ScrollDrawableSelectView selectView = adapter.view;
			DrawableSelectListener drawableSelectListener = selectView.listener;
			if (drawableSelectListener != null) {
				// The second argument is read back from the adapter just after assignment, so it
				// equals this.color.
				drawableSelectListener.onDrawableSelected(selectView.drawableId, this.adapter.selectedColor);
			}
		}
	}
}
