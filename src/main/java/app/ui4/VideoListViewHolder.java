/*
 * Binds a list row of the search video list. After the shared binding it fills in the size,
 * modified date, progress row and thumbnail from the MediaItem. Size and date fall back to the
 * unknown string when their values are zero or less. Otherwise the date is formatted as
 * yyyy-MM-dd. The thumbnail comes from a MediaItemArtwork with a resource drawable set on it.
 */
package app.ui4;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.SearchVideoActivity;

import app.artwork2.MediaItemArtwork;
import app.thread.CommonUtils;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.util2.TimeUtil;
import artwork.DrawableArtwork;

public final class VideoListViewHolder extends SearchVideoViewHolder {
    /**
     * Kept as SearchVideoActivity so getString can supply the unknown text for size and date.
     */
    public final SearchVideoActivity activity3;
    public final TextView dateText;
    public final TextView sizeText;
    public final ImageView frameImage;
    public final ProgressBar progressBar;
    public final LinearLayout percentLayout;

    public VideoListViewHolder(SearchVideoActivity activity, View itemView) {
        super(activity, itemView);
        this.activity3 = activity;
        this.dateText = itemView.findViewById(R.id.tv_video_date);
        this.sizeText = itemView.findViewById(R.id.tv_video_size);
        ImageView imageMore = itemView.findViewById(R.id.image_more);
        this.frameImage = itemView.findViewById(R.id.image_video_frame);
        this.progressBar = itemView.findViewById(R.id.progressbar);
        this.percentLayout = itemView.findViewById(R.id.ll_percent);
    }

    @Override
    public final void bind(MediaItem mediaItem) {
        super.bind(mediaItem);
        this.sizeText.setVisibility(View.INVISIBLE);

        // Only a positive size is formatted; 0 or a negative value shows the unknown string.
        if (mediaItem.fileSize > 0) {
            this.sizeText.setText(CommonUtils.formatFileSize(mediaItem.fileSize));
        } else {
            this.sizeText.setText(this.activity3.getString(R.string.text_unknown));
        }

        // A modifiedTime of 0 or less is treated as unknown rather than formatted.
        if (mediaItem.modifiedTime <= 0) {
            this.dateText.setText(this.activity3.getString(R.string.text_unknown));
        } else {
            // modifiedTime is passed unchanged to TimeUtil with the pattern yyyy-MM-dd.
            this.dateText.setText(TimeUtil.formatDate(mediaItem.modifiedTime, "yyyy-MM-dd"));
        }

        // Shown only when bucketId and bitsPerSample are positive and resume status is on. When
        // hidden, the row keeps its space.
        if (mediaItem.bucketId <= 0 || mediaItem.bitsPerSample <= 0 || !PlayerPrefs.getInstance().isResumeStatusOpen()) {
            this.percentLayout.setVisibility(View.INVISIBLE);
        } else {
            int position = mediaItem.bitsPerSample;
            this.percentLayout.setVisibility(View.VISIBLE);
            // Integer math: bitsPerSample 100 and bucketId 400 give 100 × 100 / 400 = 25. A
            // positive bucketId is guaranteed by the check above.
            this.progressBar.setProgress(position * 100 / mediaItem.bucketId);
        }

        // A new artwork object is built on each bind and wraps the item being shown.
        DrawableArtwork artworkB = new MediaItemArtwork(mediaItem);
        artworkB.setResourceDrawable(com.bumptech.glide.c_2.N(false));
        AppUtils.loadThumbnail(this.frameImage, artworkB);
    }
}
