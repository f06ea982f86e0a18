/*
 * Binds each video on the recovery screen into a RecoverVideoViewHolder. Each row shows a
 * selection marker in place of the more button, hides the percent and size views, and fills in
 * name, duration, date and thumbnail, falling back to the "unknown" string for missing values.
 */
package app.ui4;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.artwork2.MediaItemArtwork;
import app.util2.AppUtils;
import app.util2.TimeUtil;
import app.util4.CommonUtils;
import artwork.DrawableArtwork;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.ActivityRecoverVideo;

/**
 * Adapter over activity.allVideos, read live from the activity on every call. The list and
 * selectedItems belong to the activity, and this adapter only reads them.
 */
public final class RecoverVideoAdapter extends RecyclerView.Adapter {
    public final ActivityRecoverVideo activity;

    public RecoverVideoAdapter(ActivityRecoverVideo activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return CommonUtils.sizeOf(activity.allVideos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecoverVideoViewHolder(activity, activity.getLayoutInflater().inflate(R.layout.layout_video_list_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecoverVideoViewHolder videoHolder = (RecoverVideoViewHolder) holder;
        MediaItem item = (MediaItem) activity.allVideos.get(position);
        videoHolder.mediaItem = item;
        videoHolder.moreImage.setVisibility(View.GONE);
        videoHolder.selectorImage.setVisibility(View.VISIBLE);
        // Recomputed from the activity's selectedVideos on every bind, so a recycled row never
        // keeps the previous item's selection.
        videoHolder.selectorImage.setSelected(videoHolder.activity.selectedVideos.contains(item));
        // A null or empty displayName shows the "unknown" string instead of the formatted title.
        String title = TextUtils.isEmpty(item.displayName) ? videoHolder.activity.getString(R.string.text_unknown) : AppUtils.getItemTitleWithSuffix(item);
        videoHolder.nameText.setText(title);
        videoHolder.percentLayout.setVisibility(View.GONE);
        // bucketId is formatted as a short duration here, and a value of 0 or less shows
        // "unknown".
        if (item.bucketId <= 0) {
            videoHolder.timeText.setText(videoHolder.activity.getString(R.string.text_unknown));
        } else {
            videoHolder.timeText.setText(app.thread.CommonUtils.formatDurationShort(item.bucketId));
        } 
        // INVISIBLE rather than GONE keeps the size view's space, so the row layout doesn't shift.
        videoHolder.sizeText.setVisibility(View.INVISIBLE);
        // A modifiedTime of 0 or less shows "unknown" instead of a date.
        if (item.modifiedTime <= 0L) {
            videoHolder.dateText.setText(videoHolder.activity.getString(R.string.text_unknown));
        } else {
            videoHolder.dateText.setText(TimeUtil.formatDate(item.modifiedTime, "yyyy-MM-dd"));
        } 
        DrawableArtwork artwork = new MediaItemArtwork(item);
        // Sets the drawable used for the thumbnail.
        artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
        AppUtils.loadThumbnail(videoHolder.frameImage, artwork);
    }
}
