/*
 * Binds a list of GroupNode folders to one-line rows inflated from the index item layout, each
 * backed by a DirectoryIndexViewHolder. The holder reads the public listener field only when
 * tapped, so the owner can set or replace the listener and the items list after construction.
 * After replacing items, the owner must notify the adapter itself.
 */
package app.ui.files;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import java.util.List;

import app.playlist.tree.GroupNode;
import app.skin.ThemeManager;
import app.thread.CommonUtils;

public final class DirectoryIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;

    public List items;
    public ItemClickListener listener;

    public DirectoryIndexAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DirectoryIndexViewHolder(this,
                inflater.inflate(R.layout.layout_video_index_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DirectoryIndexViewHolder holder1 = (DirectoryIndexViewHolder) holder;
        // Every element of items must be a GroupNode; anything else throws ClassCastException
        // here.
        GroupNode directory = (GroupNode) items.get(position);
        holder1.directory = directory;

        holder1.titleView.setText(directory.title);
        ThemeManager.getInstance().apply(holder1.itemView);
    }

    @Override
    public int getItemCount() {
        return app.util4.CommonUtils.sizeOf(items);
    }
}
