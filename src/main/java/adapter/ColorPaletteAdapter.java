package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import app.callback.ResultListener;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import java.util.List;

/**
 * Adapter for a list of selectable colors
 */
public final class ColorPaletteAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * This holds a color value, not an index. It starts at 0, so no cell is marked unless the
     * palette contains 0.
     */
    public int selected;
    public ResultListener listener;
    public final int[] colors;

    /**
     * Constructor
     * @param context context
     * @param list the list of colors
     */
    public ColorPaletteAdapter(Context context, int[] list) {
        this.context = context;
        this.colors = list;
    }

    /**
     * Get # of items
     * @return item count
     */
    @Override
    public final int getItemCount() {
        return this.colors.length;
    }

    /**
     * Called to bind view
     * @param holder view holder
     * @param i index
     * @param list list
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
        // An "updateState" payload redraws only the border and keeps the existing image.
        if (list.contains("updateState")) {
            ((ColorCellHolder) holder).updateBorder();
        } else {
            // Without that payload, the base class falls through to the two-argument bind.
            super.onBindViewHolder(holder, i, list);
        }
    }

    /**
     * Create item view holder
     * @param viewGroup group
     * @param i item type
     * @return item cell holder
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorCellHolder(this, LayoutInflater.from(this.context).inflate(R.layout.activity_sbar_lyric_color_item, viewGroup, false));
    }

    /**
     * Bind view
     * @param holder view cell holder
     * @param i index
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ColorCellHolder cellHolder = (ColorCellHolder) holder;
        {
            // color must be set before updateBorder, which compares it to selected.
            cellHolder.color = this.colors[i];
            cellHolder.image.setImageDrawable(CommonUtils.createRoundRectDrawable(
                    DensityUtils.dpToPx(cellHolder.adapter.context, 4.0f),
                    cellHolder.color
            ));
            cellHolder.updateBorder(); //draw the border if it's the selected color
        }
    }
}
