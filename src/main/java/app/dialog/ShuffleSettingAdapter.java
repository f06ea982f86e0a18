/*
 * Shows ShuffleItem entries as checkable rows for ShuffleSettingDialog. It creates a
 * ShuffleItemViewHolder for each row and binds it to its item, so taps update that item.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.ThemeManager;
import com.elift.hdplayer.R;

import java.util.List;

public final class ShuffleSettingAdapter extends RecyclerView.Adapter {

    /**
     * The dialog, used as the theme tag interpreter for each row.
     */
    public final ShuffleSettingDialog listener;
    public final List items;
    public final LayoutInflater inflater;

    public ShuffleSettingAdapter(ShuffleSettingDialog dialog, LayoutInflater inflater, List list) {
        this.listener = dialog;
        this.items = list;
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShuffleItemViewHolder itemViewHolder = (ShuffleItemViewHolder) viewHolder;
        // The theme is reapplied on every bind, because rows are recycled, and the dialog
        // interprets the tags.
        ThemeManager.getInstance().applyWithInterpreter(itemViewHolder.itemView, listener);
        ShuffleItem item = (ShuffleItem) items.get(position);
        itemViewHolder.item = item;
        itemViewHolder.titleView.setText(item.labelRes);
        // The check state comes from the model, replacing whatever state a recycled row still
        // carries.
        itemViewHolder.checkIcon.setSelected(item.checked);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShuffleItemViewHolder(inflater.inflate(R.layout.dialog_shuffle_setting_item, parent, false));
    }
}
