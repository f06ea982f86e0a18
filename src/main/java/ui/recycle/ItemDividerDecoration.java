/*
 * Supplies the gap size that BaseDividerDecoration uses for both its offsets and its drawing.
 */
package ui.recycle;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import app.media4.TaskHolder;

public final class ItemDividerDecoration extends BaseDividerDecoration {

    public final TaskHolder helper3;

    public ItemDividerDecoration(DividerItemBuilder dividerItemBuilder) {
        super(dividerItemBuilder);
        this.helper3 = dividerItemBuilder.helper2;
    }

    /**
     * A size provider wins; without one, the drawable's intrinsic height is used, and with neither
     * the call throws.
     */
    public final int getDividerSize(RecyclerView recyclerView, int i) {
        if (sizeProvider != null) {
            return sizeProvider.getSize();
        }
        if (divider == null) {
            throw new RuntimeException("failed to get size");
        }
        return ((Drawable) divider.owner).getIntrinsicHeight();
    }
}
