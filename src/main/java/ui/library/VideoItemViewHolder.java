/*
 * Holds the views of one video row and decides what a tap does. When the fragment has both a
 * mediaSet and a playlistSet, the tap toggles the item in the fragment's selection like a
 * checkbox. Otherwise it opens the video-to-MP3 conversion screen for that item. The output path
 * for the conversion lies under the public Music directory.
 */
package ui.library;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.misc.MusicLoader;
import app.util2.FileUtils;
import app.views.BaseViewHolder;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.convertmp3.ActivityConvertToMp3;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;

import java.util.HashSet;

public final class VideoItemViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final TextView nameView;
    public final TextView dateView;
    public final TextView sizeView;
    public final TextView timeView;
    public final ImageView selectorView;
    public final ImageView frameView;
    /**
     * Set by SelectMediaAdapter on each bind and read at tap time, so a tap acts on the item
     * currently shown.
     */
    public MediaItem item;
    public final SelectMediaFragment fragment;

    public VideoItemViewHolder(SelectMediaFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.nameView = (TextView) view.findViewById(R.id.tv_video_name);
        this.dateView = (TextView) this.itemView.findViewById(R.id.tv_video_date);
        this.sizeView = (TextView) this.itemView.findViewById(R.id.tv_video_size);
        this.timeView = (TextView) this.itemView.findViewById(R.id.tv_video_time);
        this.selectorView = (ImageView) view.findViewById(R.id.image_video_selector);
        this.frameView = (ImageView) this.itemView.findViewById(R.id.image_video_frame);
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        SelectMediaFragment fragment = this.fragment;
        // Both sets must be non-null for selection mode; if either one is missing, the tap
        // converts instead.
        if (fragment.mediaSet != null && fragment.playlistSet != null) {
            if (this.selectorView.isSelected()) {
                this.selectorView.setSelected(false);
                fragment.selectedItems.remove(this.item);
            } else {
                this.selectorView.setSelected(true);
                fragment.selectedItems.add(this.item);
            }
            // Lets the fragment recompute its select-all state after each toggle.
            fragment.updateSelectAllState();
        } else {
            HashSet reservedPaths = MusicLoader.reservedPaths;
            // Output goes into a VideoToMP3 folder inside the public Music directory, with a file
            // name built from the item's title and passed through MusicLoader.resolveOutputPath.
            String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/VideoToMP3/";
            String outputPath = MusicLoader.resolveOutputPath(folder + FileUtils.getFileName(this.item.title, false));
            BaseActivity activity = (BaseActivity) fragment.activity;
            MediaItem media = this.item;
            ActivityConvertToMp3.openVideoToMp3(activity, media.title, outputPath, media.bucketId, 1000);
        }
    }
}
