/*
 * Adapts search results to a RecyclerView using one of three row layouts. Every position reports
 * the adapter-wide viewType, so all rows share one layout at a time. onCreateViewHolder maps 0 to
 * the grid holder, 1 to the list holder and any other value to the full-name holder. All three
 * extend SearchVideoViewHolder, which onBindViewHolder casts to before calling bind.
 */
package app.ui4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.SearchVideoActivity;

import java.util.List;

public final class VideoListAdapter extends RecyclerView.Adapter {
    public final SearchVideoActivity activity;
    public final LayoutInflater inflater;
    /**
     * May be null; getItemCount then reports 0 items.
     */
    public List items;
    /**
     * Returned for every position, so changing it switches the whole list's layout.
     */
    public int viewType;

    public VideoListAdapter(SearchVideoActivity activity, LayoutInflater inflater) {
        super();
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public final long getItemId(int position) {
        // An empty list falls back to the position as the id; otherwise the base adapter's id is
        // used.
        if (this.items.size() == 0) {
            return position;
        }
        return super.getItemId(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaItem mediaItem = (MediaItem) this.items.get(position);
        SearchVideoViewHolder viewHolder = (SearchVideoViewHolder) holder;
        viewHolder.bind(mediaItem);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 0 selects grid and 1 selects list; any other value, for example 2, falls through to the
        // full-name layout.
        if (viewType == 0) {
            View gridView = this.inflater.inflate(R.layout.layout_video_list_item_grid, parent, false);
            viewHolder = new VideoGridViewHolder(this.activity, gridView);
        } else if (viewType == 1) {
            View listView = this.inflater.inflate(R.layout.layout_video_list_item_list, parent, false);
            viewHolder = new VideoListViewHolder(this.activity, listView);
        } else {
            View fullNameView = this.inflater.inflate(R.layout.layout_video_list_item_full_name, parent, false);
            viewHolder = new VideoFullNameViewHolder(this.activity, fullNameView);
        }
        return viewHolder;
    }
}
