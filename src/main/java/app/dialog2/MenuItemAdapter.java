/*
 * RecyclerView adapter for the DialogItem rows of a VideoBottomDialog: each row is inflated from
 * one layout, bound to its item's icon and text, and given a holder that reports taps back to the
 * dialog.
 */
package app.dialog2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util4.CommonUtils;

import com.elift.hdplayer.R;

import java.util.List;

public final class MenuItemAdapter extends RecyclerView.Adapter {
    public final VideoBottomDialog listener;
    public final LayoutInflater inflater;
    public final List items;

    public MenuItemAdapter(VideoBottomDialog listener, LayoutInflater inflater, List dialogItems) {
        this.listener = listener;
        this.inflater = inflater;
        items = dialogItems;
    }

    @Override
    public int getItemCount() {
        return CommonUtils.sizeOf(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder menuViewHolder, int index) {
        MenuItemViewHolder holder = (MenuItemViewHolder) menuViewHolder;
        DialogItem item = (DialogItem) items.get(index);
        // Storing the item on the holder lets MenuItemViewHolder.onClick report the item the row
        // shows now, even after the view is recycled.
        holder.item = item;
        holder.icon.setImageResource(item.iconRes);
        holder.textView.setText(item.textRes);
        // Every row shows its divider and hides the right icon, whatever the item.
        CommonUtils.setVisibleOrGone(holder.divider, true);
        holder.rightIcon.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent keeps
        // the layout's own params.
        View view = inflater.inflate(R.layout.dialog_video_base_bottom_list_item, parent, false);
        VideoBottomDialog dialogVideoBottomBase = listener;
        return new MenuItemViewHolder(dialogVideoBottomBase, view);
    }
}
