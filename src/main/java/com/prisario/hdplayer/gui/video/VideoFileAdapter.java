/*
 * Shows groups of videos in a RecyclerView, as list rows or as grid cards, and hands a group's
 * media list to the fragment's playList when its item is clicked or long-clicked. The groups live
 * in a SortedList whose callback is the nested comparator. The listMode flag decides which layout
 * createHolder inflates, which container the ViewHolder looks up, and which view bindItem wires
 * for clicks. For that reason the mode must not change between creating holders and binding them.
 * bindItem fills the data binding first, then sets the file count and the file name taken from the
 * group's decoded URI path.
 */
package com.prisario.hdplayer.gui.video;

import android.content.Context;
import android.databinding.VideoRowBinding;
import android.databinding.VideoRowBindings;
import android.net.Uri;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.SortedList;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.hdplayer.gui.helpers.FocusColors;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.hdplayer.media.VideoGroup;
import app.util2.FileUtils;

import java.util.ArrayList;
import java.util.Collection;

public class VideoFileAdapter extends RecyclerView.Adapter {

    /**
     * Supplies playList, the grid's column width and string resources.
     */
    private VideoGridFragment fragment;
    private boolean listMode = false;
    private VideoComparator comparator = new VideoComparator();
    /**
     * Backs getItem and getItemCount; the comparator serves as its ordering and identity callback.
     */
    private volatile SortedList<VideoGroup> videoList = new SortedList<>(VideoGroup.class, comparator);
    /**
     * Overwritten by each grid holder created, so it refers to the most recently inflated
     * thumbnail.
     */
    private ImageView thumbnail;

    /**
     * SortedList callback; its move, insert, remove and change hooks have empty bodies.
     */
    public class VideoComparator extends SortedList.Callback<VideoGroup> {
        private int direction = 1;
        private int flags = 0;


        public int compareItems(VideoGroup item1, VideoGroup item2) {
            return 0 * direction;
        }

        @Override
        public boolean areContentsTheSame(VideoGroup oldItem, VideoGroup newItem) {
            // Contents count as the same exactly when the items are the same.
            return contentsEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(VideoGroup item1, VideoGroup item2) {
            return itemsEqual(item1, item2);
        }

        public boolean contentsEqual(VideoGroup item1, VideoGroup item2) {
            return itemsEqual(item1, item2);
        }

        /**
         * Returns true for the same reference, including two nulls; otherwise null-checks before
         * delegating to equals.
         */
        public boolean itemsEqual(VideoGroup item1, VideoGroup item2) {
            if (item1 != item2) {
                // XOR is true when exactly one side is null, e.g. (null, g) gives false, so equals
                // only runs on two non-null items.
                if ((item1 == null) ^ (item2 == null)) {
                    return false;
                }
                return item1.equals(item2);
            }
            return true;
        }

        @Override
        public int compare(VideoGroup o1, VideoGroup o2) {
            return compareItems(o1, o2);
        }

        @Override
        public void onInserted(int position, int count) {
        }

        @Override
        public void onRemoved(int position, int count) {
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
        }

        @Override
        public void onChanged(int position, int count) {
        }

    }

    public VideoFileAdapter(VideoGridFragment fragment) {
        this.fragment = fragment;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnLongClickListener, View.OnFocusChangeListener {
        private TextView fileNumView, titleView;
        public VideoRowBinding binding;
        private CardView cardView;
        private LinearLayout layoutItem;
        /**
         * Set from viewType == 1; the layout lookups below follow isListMode() instead.
         */
        boolean listLayout;

        public ViewHolder(View v, boolean secondary) {
            super(v);
            // Only one of layoutItem and cardView is assigned, and the other stays null, so
            // bindItem must see the same mode.
            if (isListMode())
                layoutItem = (LinearLayout) v.findViewById(R.id.layout_item);
            else
                cardView = (CardView) v.findViewById(R.id.card_view);
            fileNumView = (TextView) v.findViewById(R.id.file_num);
            titleView = (TextView) v.findViewById(R.id.ml_item_title);
            binding = VideoRowBindings.bind(v);
            this.listLayout = secondary;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder that is detached or pending layout reports NO_POSITION (-1);
                    // returning avoids videoList.get(-1).
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION)
                        return;
                    ArrayList<MediaItem> medias = videoList.get(pos).getMedias();
                    fragment.playList(medias);
                }
            });
            v.setOnLongClickListener(this);
            v.setOnFocusChangeListener(this);
        }

        public void onClick(View view) {
            ArrayList<MediaItem> medias = videoList.get(getAdapterPosition()).getMedias();
            fragment.playList(medias);
        }
        @Override
        public boolean onLongClick(View view) {
            // Does the same as a click; returning true consumes the long press.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION)
                return true;
            ArrayList<MediaItem> medias = videoList.get(pos).getMedias();
            fragment.playList(medias);
            return true;
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            // b is true when the item gains focus.
            if (b) {
                itemView.setBackgroundColor(FocusColors.focusedColor);
            } else {
                itemView.setBackgroundColor(FocusColors.unfocusedColor);
            }
        }
    }

    // Resets the data binding variables, identified by their generated ids
    private void bindItemVariables(ViewHolder holder, VideoGroup item, int position) {
        holder.binding.setVariable(18, "");
        holder.binding.setVariable(22, "");
        holder.binding.setVariable(13, Integer.valueOf(0));
        holder.binding.setVariable(16, Integer.valueOf(0));
        // True for every row except the last: with 5 groups, position 4 gives false and positions
        // 0 to 3 give true.
        holder.binding.setVariable(9, Boolean.valueOf(position != videoList.size() - 1));
    }


    /**
     * viewType 1 marks the holder as list layout. In grid mode the thumbnail is sized from the
     * grid's column width.
     */
    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        boolean listLayout = viewType == 1;
        // Not attached to the parent here, since RecyclerView attaches the view itself.
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(isListMode() ? R.layout.video_file_list_card : R.layout.video_file_grid_card, viewGroup, false);
        if (!isListMode()) {
            thumbnail = (ImageView) v.findViewById(R.id.ml_item_thumbnail);
            int width = fragment.gridView.getColumnWidth();
            // thumbnail keeps a 16:10 aspect ratio
            int height = width * 10 / 16;
            // For example, width 320 gives height 200, and width 300 gives 187, because integer
            // division truncates 187.5.
            LinearLayout.LayoutParams thumbnailLP = new LinearLayout.LayoutParams(width, height);
            thumbnail.setLayoutParams(thumbnailLP);
        }
        return new ViewHolder(v, listLayout);
    }

    @Nullable
    public VideoGroup getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return (position >= 0 && position < videoList.size()) ? videoList.get(position) : null;
    }

    public void clear() {
        videoList.clear();
    }

    /**
     * Skips positions with no group. It binds the variables, forces the pending bindings to run
     * now, and then wires the click and the text views.
     */
    public void bindItem(final ViewHolder holder, final int position) {
        final VideoGroup item = getItem(position);
        if (item == null)
            return;

        holder.binding.setVariable(19, ImageView.ScaleType.FIT_CENTER);
        bindItemVariables(holder,item,position);
        // Requires the group to hold at least one media item, since get(0) throws on an empty
        // list.
        holder.binding.setVariable(14, item.getMedias().get(0));
        holder.binding.executePendingBindings();
        if (isListMode()) {
            // This listener captures the position at bind time, while the ViewHolder's own
            // listener reads getAdapterPosition when clicked.
            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<MediaItem> medias = videoList.get(position).getMedias();
                    fragment.playList(medias);
                }
            });
        }
        else
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<MediaItem> medias = videoList.get(position).getMedias();
                    fragment.playList(medias);
                }
            });
        // For a group of 3 media this gives "3 " followed by the fileNum string.
        holder.fileNumView.setText(videoList.get(position).getMedias().size() + " " + fragment.getString(R.string.fileNum));
        // The path is percent-decoded before the file name is taken from it.
        String uri = Uri.decode(videoList.get(position).getUri().getPath());
        holder.titleView.setText(FileUtils.getFileName(uri, true));
    }

    public void addItems(Collection<VideoGroup> addList) {
        // SortedList places each added group using the comparator.
        videoList.addAll(addList);
    }

    /**
     * Set before holders are created, because holders and bindItem both read this flag.
     */
    public void setListMode(boolean b) {
        listMode = b;
    }

    public boolean isListMode() {
        return listMode;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The base implementation returns 0, so createHolder receives viewType 0.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        bindItem((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
