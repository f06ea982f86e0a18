/*
 * Lists the videos of one cleanup category, with a header row at position 0 and one item row per
 * MediaItem after it. View type 2 marks the header and 1 marks every item, and onCreateViewHolder
 * inflates the matching layout. Selection lives in selectedItems, which VideoItemHolder edits and
 * onBindViewHolder reads back, so recycled rows show the right checked state.
 */
package app.caldetor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.clean.BaseCleanVideoActivity;

import java.util.ArrayList;
import java.util.List;

import app.artwork2.MediaItemArtwork;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.util2.TimeUtil;
import artwork.DrawableArtwork;

public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final BaseCleanVideoActivity activity;
    public final LayoutInflater inflater;
    public List items = new ArrayList();
    public final ArrayList selectedItems = new ArrayList();

    public VideoListAdapter(BaseCleanVideoActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getItemCount() {
        // An empty list yields no rows, header included; otherwise there is one extra row for the
        // header, so 3 videos give 4 rows.
        return app.util4.CommonUtils.isEmptyCollection(this.items) ? 0 : this.items.size() + 1;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            VideoHeaderHolder header = (VideoHeaderHolder) holder;
            List items = this.items;
            // Exactly one video uses a fixed singular string; any other count is formatted into
            // the plural string.
            if (items.size() == 1) {
                header.countText.setText(R.string.video_list_video_count);
            } else {
                header.countText.setText(header.activity.getString(R.string.video_list_videos_count, items.size() + ""));
            }
            header.sizeText.setText(CommonUtils.formatFileSize(AppUtils.getTotalDuration(items)));
            // The header's add and selector buttons are hidden on every bind.
            header.addButton.setVisibility(View.GONE);
            header.selectorButton.setVisibility(View.GONE);
            ThemeManager.getInstance().applyWithInterpreter(header.itemView, header);
            return;
        }
        // Position 1 maps to items index 0 because the header takes position 0.
        MediaItem item = (MediaItem) this.items.get(position - 1);
        VideoItemHolder videoHolder = (VideoItemHolder) holder;
        videoHolder.item = item;
        videoHolder.moreButton.setVisibility(View.GONE);
        videoHolder.recentFlag.setVisibility(View.GONE);
        videoHolder.selectorButton.setVisibility(View.VISIBLE);
        BaseCleanVideoActivity act = videoHolder.activity;
        // Selection is restored from selectedItems rather than held by the view, because holders
        // are reused for other positions.
        videoHolder.selectorButton.setSelected(act.adapter.selectedItems.contains(item));

        String name = item.displayName;
        // A missing name, and a non-positive duration, size or date, each fall back to the unknown
        // string.
        if (TextUtils.isEmpty(name)) {
            videoHolder.nameText.setText(act.getString(R.string.text_unknown));
        } else {
            videoHolder.nameText.setText(AppUtils.getItemTitleWithSuffix(item));
        }

        // bucketId is used here as the duration passed to formatDurationShort.
        int duration = item.bucketId;
        if (duration > 0) videoHolder.timeText.setText(CommonUtils.formatDurationShort(duration));
        else videoHolder.timeText.setText(act.getString(R.string.text_unknown));

        long size = item.fileSize;
        if (size > 0) videoHolder.sizeText.setText(CommonUtils.formatFileSize(size));
        else videoHolder.sizeText.setText(act.getString(R.string.text_unknown));

        long date = item.modifiedTime;
        if (date > 0) videoHolder.dateText.setText(TimeUtil.formatDate(date, "yyyy-MM-dd"));
        else videoHolder.dateText.setText(act.getString(R.string.text_unknown));

        // Only cleanType 2 shows progress, computed as bitsPerSample times 100 over bucketId with
        // integer division; for example, 30 and 120 give 25 percent.
        if (act.cleanType == 2) {
            int watched = item.bitsPerSample;
            videoHolder.progressLayout.setVisibility(View.VISIBLE);
            int percent = (watched * 100) / item.bucketId;
            videoHolder.progressBar.setProgress(percent);
        } else {
            videoHolder.progressLayout.setVisibility(View.GONE);
        }

        DrawableArtwork artwork = new MediaItemArtwork(item);
        artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
        AppUtils.loadThumbnail(videoHolder.frameView, artwork);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent2, int viewType) {
        if (viewType == 2) {
            return new VideoHeaderHolder(this.activity, this.inflater.inflate(R.layout.layout_video_list_item_top, parent2, false));
        }
        return new VideoItemHolder(this.activity, this.inflater.inflate(R.layout.layout_video_list_item_list, parent2, false));
    }

    public int getItemViewType(int position) {
        return position == 0 ? 2 : 1;
    }
}
