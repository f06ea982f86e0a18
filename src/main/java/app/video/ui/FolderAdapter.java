/*
 * Lists folders in a RecyclerView for a folder-selection fragment. Each row shows the folder's
 * description, a video count and one of two icons, depending on whether the folder is editable.
 * When a keyword is set, the matching part of the description is highlighted. Rows are created as
 * FolderViewHolder, which keeps the bound MediaSet so that a tap can pass that folder on.
 * mediaSets and keyword are public fields with no setter; they are read again on every bind.
 */
package app.video.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import app.skin.ThemeManager;
import app.util2.AppUtils;

import java.util.List;

public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list that is cast to MediaSet on each bind; null counts as zero rows in getItemCount.
     */
    public List mediaSets;
    public final LayoutInflater inflater;
    public final SelectVideoFolderFragment fragment;
    public String keyword;

    public FolderAdapter(SelectVideoFolderFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount() {
        if (mediaSets == null)
            return 0;
        return mediaSets.size();
    }

    @Override
    public final long getItemId(int i) {
        // The id is the position, so it identifies a row only while the list order stays the same.
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;

        MediaSet mediaSet = (MediaSet) mediaSets.get(position);
        viewHolder.mediaSet = mediaSet;
        //设置图标和标题
        if (!TextUtils.isEmpty(viewHolder.adapter.adapter.keyword)) {
            String description = mediaSet.description;
            // The matched text is coloured with the current theme's accent colour.
            CharSequence title = app.util3.AppUtils.highlightMatch(ThemeManager.getInstance().getCurrentTheme().getAccentColor(), description, viewHolder.adapter.adapter.keyword);
            viewHolder.nameView.setText(title);
        } else viewHolder.nameView.setText(mediaSet.description);
        String oneVideo = mediaSet.musicCount +
                "  " +
                ((BaseActivity) fragment.activity).getResources().getString(R.string.des_video_count);
        String manyVideo = mediaSet.musicCount +
                "  " +
                ((BaseActivity) fragment.activity).getResources().getString(R.string.des_videos_count);

        // Only a count of exactly 1 takes the singular string; 0 and larger counts take the plural
        // one, so a count of 3 reads "3" plus two spaces plus the plural label.
        String result = mediaSet.musicCount == 1 ? oneVideo : manyVideo;
        viewHolder.countView.setText(result);
        if (viewHolder.mediaSet.editable) {
            AppUtils.clearAndSetImage(viewHolder.iconView, com.bumptech.glide.c_2.M());
        } else {
            AppUtils.clearAndSetImage(viewHolder.iconView, com.bumptech.glide.c_2.L());
        }

        // The theme is applied after the content is set, so it also covers the views filled above.
        ThemeManager.getInstance().apply(viewHolder.itemView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(fragment, inflater.inflate(R.layout.layout_video_folder_play_list_select, parent, false));
    }

}
