/*
 * Abstract holder type that BaseGridAdapter casts to and hands to bindItem.
 */
package app.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected BaseViewHolder() {
        super(null);
    }

    protected BaseViewHolder(View itemView) {
        super(itemView);
    }
}
