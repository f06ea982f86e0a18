/*
 * Holds a folder row of VideoListAdapter and also serves as the background job that scans that
 * folder. A tap forwards the bound GroupNode to the adapter's listener. run() fills the node's
 * children and counts through VideoScanner, then posts a TaskRunnable through MultiTargetHandler
 * carrying this holder and the node.
 */
package app.ui.files;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import app.playlist.tree.GroupNode;
import app.util2.MultiTargetHandler;
import app.video.ui.TaskRunnable;

public final class DirectoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Runnable {
    public GroupNode directory;

    public final VideoListAdapter adapter;
    public final TextView titleView;
    public final TextView descView;
    public final View divider;

    public DirectoryViewHolder(VideoListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        ImageView iconView = itemView.findViewById(R.id.file_item_icon);
        titleView = itemView.findViewById(R.id.file_item_title);
        descView = itemView.findViewById(R.id.file_item_desc);
        divider = itemView.findViewById(R.id.divider);
        itemView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        ItemClickListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemClick(directory, v);
        }
    }

    // Runs on the executor started from VideoListAdapter.onBindViewHolder
    @Override
    public void run() {
        // The flag is set before scanning so that a rebind during the scan sees loaded and does
        // not queue the same folder again.
        directory.loaded = true;
        VideoScanner.loadFolder(adapter.context, directory);
        MultiTargetHandler.getInstance().post2(new TaskRunnable(1, this, directory));
    }
}
