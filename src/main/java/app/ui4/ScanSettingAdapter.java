/*
 * Lists folders for the scan setting screen from files, one row per LyricFile. Each bind picks an
 * icon by depth and ticks the box when the folder's path is in the activity's selectedPaths. It
 * also shows how many music files the activity's media sets hold under that folder.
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
import com.prisario.music.activity.ScanSettingActivity;
import com.prisario.music.entity.LyricFile;

import java.util.ArrayList;
import java.util.List;

public final class ScanSettingAdapter extends RecyclerView.Adapter {
    public final ScanSettingActivity activity;
    public final LayoutInflater inflater;

    public List files;

    public ScanSettingAdapter(ScanSettingActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return CommonUtils.sizeOf(this.files);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ThemeManager.getInstance().apply(holder.itemView);
        ScanSettingViewHolder viewHolder = (ScanSettingViewHolder) holder;
        LyricFile file = (LyricFile) files.get(i);
        viewHolder.lyricFile = file;
        // Depth 1 marks a storage root, shown as SD card or internal storage; deeper folders get
        // the plain folder icon.
        if (file.depth == 1) {
            if (file.sdCard) {
                AppUtils.loadPlaceholderBackground(viewHolder.image, R.drawable.vector_sd_card);
            } else {
                AppUtils.loadPlaceholderBackground(viewHolder.image, R.drawable.vector_internal_storage);
            }
        } else {
            AppUtils.loadPlaceholderBackground(viewHolder.image, R.drawable.vector_icon_folder);
        }
        // Selection is looked up by path string on the activity, so rows bound again after
        // navigation keep their state.
        boolean contains = viewHolder.activity.selectedPaths.contains(file.path);
        viewHolder.selectBox.setSelected(contains);
        viewHolder.title.setText(file.name);
        ScanSettingActivity scanSettingActivity = viewHolder.activity;

        // total number of media in all sets inside this folder
        int count = 0;
        // A set counts when its name starts with the folder path: for folder "/storage/Music",
        // sets named "/storage/Music/Pop" (12 songs) and "/storage/Music/Rock" (8) give 20. Sets
        // with a null name are skipped.
        for (MediaSet set : (ArrayList<MediaSet>) scanSettingActivity.items) {
            if (set.name != null) {
                if (set.name.startsWith(file.path)) {
                    count += set.musicCount;
                }
            }
        }
        viewHolder.extra.setText(com.bumptech.glide.c_2.G(count));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ScanSettingViewHolder(activity, inflater.inflate(R.layout.activity_scan_setting_list_item, viewGroup, false));
    }
}
