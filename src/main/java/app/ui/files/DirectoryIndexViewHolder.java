/*
 * Holds one folder-index row and forwards taps to whatever listener its adapter holds at click
 * time, so a listener set after binding still receives them.
 */
package app.ui.files;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import app.playlist.tree.GroupNode;

/**
 * One entry of the folder index. A tap passes its GroupNode to the listener.
 */
public final class DirectoryIndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView titleView;

    public final DirectoryIndexAdapter adapter;
    /**
     * Set on every bind by DirectoryIndexAdapter; a tap before the first bind would pass null to
     * the listener.
     */
    public GroupNode directory;

    public DirectoryIndexViewHolder(DirectoryIndexAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        titleView = itemView.findViewById(R.id.file_item_title);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ItemClickListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemClick(directory, v);
        }
    }
}
