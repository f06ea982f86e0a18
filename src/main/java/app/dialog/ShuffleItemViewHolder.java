/*
 * Holds one checkable shuffle-setting row. A tap anywhere on the row flips both the check icon and
 * the bound ShuffleItem.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

public final class ShuffleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView checkIcon;
    public final TextView titleView;
    public ShuffleItem item;

    public ShuffleItemViewHolder(View itemView) {
        super(itemView);
        checkIcon = (ImageView) itemView.findViewById(R.id.shuffle_setting_item_image);
        titleView = (TextView) itemView.findViewById(R.id.shuffle_setting_item_text);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        ImageView imageView = this.checkIcon;

        // Writing the new value into the model as well keeps it when the row is rebound. item has
        // to be set by the adapter before any tap.
        boolean z = !imageView.isSelected();
        imageView.setSelected(z);
        item.checked = z;
    }
}
