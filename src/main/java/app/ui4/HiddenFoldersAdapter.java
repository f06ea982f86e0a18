/*
 * Shows a list of MediaSet folders in a RecyclerView using HiddenFolderViewHolder rows. The folder
 * list is assigned from outside after construction, and the item count is taken from it with
 * CommonUtils.sizeOf. Each bind applies the current theme to the row before filling in the icon
 * and texts.
 */
package app.ui4;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityHiddenFolders;

import java.util.List;

public final class HiddenFoldersAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    /**
     * Raw list of MediaSet entries, replaced by outside code. The constructor never sets it.
     */
    public List folders;

    public HiddenFoldersAdapter(ActivityHiddenFolders activity, LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
    }

    @Override
    public int getItemCount() {
        return CommonUtils.sizeOf(folders);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids shift whenever the list is replaced or
        // reordered.
        return (long) position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Applied on every bind, so recycled rows pick up the current theme.
        ThemeManager.getInstance().apply(holder.itemView);
        HiddenFolderViewHolder folderViewHolder = (HiddenFolderViewHolder) holder;
        MediaSet mediaSet = (MediaSet) this.folders.get(position);
        folderViewHolder.mediaSet = mediaSet;
        // Every row gets the same album icon.
        AppUtils.clearAndSetImage(folderViewHolder.album, com.bumptech.glide.d_2.t(-17));
        // The title line shows the set's description and the second line shows its name.
        folderViewHolder.title.setText(mediaSet.description);
        folderViewHolder.artist.setText(folderViewHolder.mediaSet.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HiddenFolderViewHolder(this.inflater.inflate(R.layout.activity_hidden_folders_item, viewGroup, false));
    }
}
