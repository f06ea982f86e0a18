/*
 * Holds one video row of VideoListAdapter; both the whole row and its more button send the bound
 * ItemNode to the adapter's listener.
 */
package app.ui.files;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import app.playlist.tree.ItemNode;

public final class VideoFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView frameView;
    public final TextView titleView;
    public final TextView descView;
    public final View divider;
    /**
     * Assigned on each bind; the thumbnail loaded into frameView comes from the same ItemNode.
     */
    public ItemNode file;
    public final VideoListAdapter adapter;

    public VideoFileViewHolder(VideoListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        frameView = itemView.findViewById(R.id.file_item_video_frame);
        ImageView moreView = itemView.findViewById(R.id.file_item_more);
        titleView = itemView.findViewById(R.id.file_item_title);
        descView = itemView.findViewById(R.id.file_item_desc);
        divider = itemView.findViewById(R.id.divider);
        itemView.setOnClickListener(this);
        // The more button shares the row's handler, so the listener receives the tapped view and
        // can tell the more button from the row by it.
        moreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ItemClickListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemClick(file, v);
        }
    }
}
