/*
 * Binds a grid cell of the search video list. After the shared binding it fills in the size text,
 * the progress row and a thumbnail for the MediaItem. The size is shown formatted when positive
 * and as the unknown string otherwise. The thumbnail is loaded from a MediaItemArtwork with a
 * resource drawable set on it.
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
import artwork.DrawableArtwork;

public final class VideoGridViewHolder extends SearchVideoViewHolder {
    /**
     * Kept as SearchVideoActivity so getString can supply the unknown-size text.
     */
    public final SearchVideoActivity activity2;
    public final TextView sizeText;
    public final ImageView frameImage;
    public final ProgressBar progressBar;
    public final LinearLayout percentLayout;

    public VideoGridViewHolder(SearchVideoActivity activity, View itemView) {
        super(activity, itemView);
        this.activity2 = activity;
        this.sizeText = itemView.findViewById(R.id.tv_video_size);
        ImageView imageMore = itemView.findViewById(R.id.image_more);
        this.frameImage = itemView.findViewById(R.id.image_video_frame);
        this.progressBar = itemView.findViewById(R.id.progressbar);
        this.percentLayout = itemView.findViewById(R.id.ll_percent);
    }

    @Override
    public final void bind(MediaItem mediaItem) {
        super.bind(mediaItem);
        // Assigns the inherited mediaItem field after the base bind.
        this.mediaItem = mediaItem;
        this.sizeText.setVisibility(View.INVISIBLE);
        if (mediaItem.fileSize > 0) {
            this.sizeText.setText(CommonUtils.formatFileSize(mediaItem.fileSize));
        } else {
            this.sizeText.setText(this.activity2.getString(R.string.text_unknown));
        }
        // The percent row shows only when bucketId and bitsPerSample are positive and resume status
        // is on. Otherwise it stays INVISIBLE and keeps its space.
        if (mediaItem.bucketId <= 0 || mediaItem.bitsPerSample <= 0 || !PlayerPrefs.getInstance().isResumeStatusOpen()) {
            this.percentLayout.setVisibility(View.INVISIBLE);
        } else {
            int position = mediaItem.bitsPerSample;
            this.percentLayout.setVisibility(View.VISIBLE);
            // Integer math: bitsPerSample 450 and bucketId 900 give 450 × 100 / 900 = 50. The
            // product is an int, so bitsPerSample above Integer.MAX_VALUE / 100 wraps.
            this.progressBar.setProgress(position * 100 / mediaItem.bucketId);
        }
        // A new artwork object is built on each bind and wraps the item being shown.
        DrawableArtwork artworkB = new MediaItemArtwork(mediaItem);
        artworkB.setResourceDrawable(com.bumptech.glide.c_2.N(false));
        AppUtils.loadThumbnail(this.frameImage, artworkB);
    }
}
