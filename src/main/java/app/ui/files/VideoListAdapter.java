/*
 * Shows one folder's contents as a mixed list of subfolder rows and video rows, choosing the row
 * kind from PlaylistNode.isGroup. Folder rows show their subfolder and video counts once scanned.
 * Until then the count line stays hidden and the holder itself is queued on the AppHelper executor
 * to do the scan. Video rows show the title, the formatted file size and a thumbnail whose
 * placeholder is chosen by media type. Both kinds of holder read the listener field when tapped.
 */
package app.ui.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;

import java.util.List;

import app.artwork2.MediaItemArtwork;
import app.playlist.tree.GroupNode;
import app.playlist.tree.ItemNode;
import app.playlist.tree.PlaylistNode;
import app.schedule.AppHelper;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import artwork.DrawableArtwork;

public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final LayoutInflater inflater;

    /**
     * Elements must be PlaylistNode instances that are a GroupNode when isGroup is true and an
     * ItemNode otherwise, because the casts in binding rely on it.
     */
    public List items;

    public VideoListAdapter(BActivity context , LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns view type 0 for groups; every other value gets a video row.
        if (viewType == 0) {
            return new DirectoryViewHolder(this,
                    inflater.inflate(R.layout.layout_video_directory_item, parent, false));
        }

        return new VideoFileViewHolder(this,
                inflater.inflate(R.layout.layout_video_file_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {

        PlaylistNode file = (PlaylistNode) items.get(position);
        return file.isGroup() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistNode model = (PlaylistNode) items.get(position);
        if (model.isGroup()) {
            DirectoryViewHolder holder1 = (DirectoryViewHolder) holder;
            holder1.directory = (GroupNode) model;
            holder1.titleView.setText(holder1.directory.title);
            TextView descView = holder1.descView;
            // loaded becomes true as soon as DirectoryViewHolder.run starts, so the counts shown
            // here may still be the node's earlier values while that scan is running.
            if (holder1.directory.loaded) {
                descView.setVisibility(View.VISIBLE);
                GroupNode directory = holder1.directory;
                int folderCount = directory.folderCount;
                int videoCount = directory.videoCount;
                descView.setText(com.bumptech.glide.c_2.u(holder1.adapter.context, folderCount, videoCount,
                        folderCount + videoCount == 0));
            } else {
                // INVISIBLE rather than GONE keeps the row height the same before and after the
                // counts appear.
                descView.setVisibility(View.INVISIBLE);
                // the holder scans the folder in the background
                AppHelper.getExecutor().execute(holder1);
            }
            // The last row has no divider: with 3 items, the row at position 2 hides it while rows
            // 0 and 1 show it.
            int dividerVisibility = holder1.getAdapterPosition() != holder1.adapter.items.size() - 1
                    ? View.VISIBLE : View.GONE;
            holder1.divider.setVisibility(dividerVisibility);
            ThemeManager.getInstance().apply(holder1.itemView);
        } else {
            VideoFileViewHolder holder1 = (VideoFileViewHolder) holder;
            ItemNode file = (ItemNode) model;
            holder1.file = file;
            holder1.titleView.setText(file.title);
            String size = CommonUtils.formatFileSize(file.item.fileSize);
            holder1.descView.setText(size);
            // Scanned items always get mediaType 1 from VideoScanner.getVideoType, so they take
            // the first placeholder; other values use the second.
            int placeholder = file.item.mediaType == 1
                    ? com.bumptech.glide.c_2.N(false) : com.bumptech.glide.c_2.B(-1);
            DrawableArtwork artwork = new MediaItemArtwork(file.item);
            artwork.setResourceDrawable(placeholder);
            AppUtils.loadThumbnail(holder1.frameView, artwork);
            int dividerVisibility = holder1.getAdapterPosition() != holder1.adapter.items.size() - 1
                    ? View.VISIBLE : View.GONE;
            holder1.divider.setVisibility(dividerVisibility);
            ThemeManager.getInstance().apply(holder1.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return app.util4.CommonUtils.sizeOf(items);
    }

    /**
     * Told of taps on rows and on their more buttons. Null turns row clicks off.
     */
    public ItemClickListener listener;

}
