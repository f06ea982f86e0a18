/*
 * Shows one circular swatch per entry of colors, plus a trailing custom-color cell, and tracks the
 * chosen swatch in selectedIndex. The last position gets view type 2 and a CustomColorHolder;
 * every earlier position gets a ColorItemHolder. A ColorItemHolder click writes selectedIndex and
 * calls notifyDataSetChanged, so every row rebinds its selection mark. Holders read listener on
 * click.
 */
package adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import app.util4.CommonUtils;

public final class AccentColorAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public AccentColorListener listener;
    /**
     * Starts at -1, meaning no preset swatch is chosen; the custom cell binds its mark from that
     * state.
     */
    public int selectedIndex;
    public final int[] colors;

    public AccentColorAdapter(LayoutInflater layoutInflater, int[] colorList) {
        this.selectedIndex = -1;
        inflater = layoutInflater;
        colors = colorList;
    }

    @Override
    public final int getItemCount() {
        // One extra slot for the custom cell, so an empty colors array still yields one item.
        return colors.length + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        // Only the last index is type 2; with 5 colors, position 5 returns 2 and positions 0 to 4
        // fall back to the default type.
        if (i == (colors.length + 1) - 1) { return 2; }
        return super.getItemViewType(i);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int itemViewType = holder.getItemViewType();
        boolean isSelected = false;
        if (itemViewType == 2) {
            CustomColorHolder customColorHolder = (CustomColorHolder) holder;
            // The custom cell's mark depends only on whether selectedIndex is -1, not on any color
            // value.
            if (selectedIndex == -1) {isSelected = true;}
            CommonUtils.setVisibleOrGone(customColorHolder.select, !isSelected);
            return;
        }

        ColorItemHolder colorItemHolder = (ColorItemHolder) holder;
        int color = colors[i];
        boolean z = selectedIndex == i;

        colorItemHolder.color = color;
        // A fresh oval drawable is built on every bind, so a recycled holder never keeps the
        // previous row's swatch.
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        colorItemHolder.image.setImageDrawable(d);

        CommonUtils.setVisibleOrGone(colorItemHolder.select, !z);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = inflater;
        // Both view types inflate the same layout; only the holder class differs.
        if (i == 2) {
            return new CustomColorHolder(this, layoutInflater.inflate(R.layout.dialog_accent_color_picker_item, viewGroup, false));
        }
        return new ColorItemHolder(this, layoutInflater.inflate(R.layout.dialog_accent_color_picker_item, viewGroup, false));
    }
}
