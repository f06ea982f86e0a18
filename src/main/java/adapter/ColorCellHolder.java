/*
 * Holds one palette cell. ColorPaletteAdapter sets color on bind and calls updateBorder, which
 * compares that color with adapter.selected to choose between a stroked rounded ripple background
 * and a transparent one. A click forwards the cell's color to the adapter's ResultListener; the
 * holder does not change adapter.selected itself.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import app.callback.ResultListener;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

/**
 * Viewholder for a palette color
 */
public final class ColorCellHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView image;
    public final ColorPaletteAdapter adapter;
    /**
     * Assigned by the adapter on each bind and read both for the border check and for the click
     * result.
     */
    public int color;

    public ColorCellHolder(ColorPaletteAdapter colorPaletteAdapter, View view) {
        super(view);
        this.adapter = colorPaletteAdapter;
        this.image = (ImageView) view.findViewById(R.id.item_image);
        view.setOnClickListener(this);
    }

    public final void updateBorder() {
        ColorPaletteAdapter adapter = this.adapter;
        // Compares color values, not positions, so if the palette repeats a color, every copy of
        // it gets the border.
        if (adapter.selected == color) {
            Context context = adapter.context;
            image.setBackground(CommonUtils.createStrokedRoundRectRipple(
                    DensityUtils.dpToPx(context, 4.0f),
                    DensityUtils.dpToPx(context, 2.0f),
                    color,
                    0,
                    0x33ffffff)
            );
        } else {
            // The transparent background removes a border left behind when a recycled holder was
            // showing the selected color.
            image.setBackground(new ColorDrawable(0x0));
        }
    }

    @Override
    public final void onClick(View view) {
        ResultListener listener = adapter.listener;
        // Without a listener the click has no effect.
        if (listener != null) {
            Integer selectedColor = Integer.valueOf(this.color);
            getAdapterPosition();
            listener.onResult(selectedColor);
        }
    }
}
