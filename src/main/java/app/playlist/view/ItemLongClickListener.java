/*
 * Long-press handler for DelegateAdapter rows; it reads the position and listener but acts on
 * neither, and returns false so the press is not consumed.
 */
package app.playlist.view;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final DelegateAdapter adapter;
    public final CommonViewHolder holder;

    public ItemLongClickListener(DelegateAdapter adapter, CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (adapter.listener != null) {
            holder.getAdapterPosition();
            adapter.listener.getClass();
        }
        return false;
    }
}
