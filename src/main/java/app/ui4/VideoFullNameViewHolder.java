/*
 * Adds a watched-percent row to the full-name layout of the search video list and then runs the
 * shared binding in SearchVideoViewHolder.
 */
package app.ui4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.SearchVideoActivity;

import app.ui.misc.PlayerPrefs;

public final class VideoFullNameViewHolder extends SearchVideoViewHolder {
    public final ProgressBar progressBar;
    public final TextView percentText;
    public final LinearLayout percentLayout;

    public VideoFullNameViewHolder(SearchVideoActivity activity, View itemView) {
        super(activity, itemView);
        this.progressBar = itemView.findViewById(R.id.progressbar);
        this.percentText = itemView.findViewById(R.id.percent);
        this.percentLayout = itemView.findViewById(R.id.ll_percent);
    }

    @Override
    public final void bind(MediaItem mediaItem) {
        // The percent row shows only when bucketId and bitsPerSample are both positive and resume
        // status is on. A positive bucketId also keeps the division below from dividing by zero.
        if (mediaItem.bucketId <= 0 || mediaItem.bitsPerSample <= 0 || !PlayerPrefs.getInstance().isResumeStatusOpen()) {
            // GONE removes the row's space too, unlike the grid and list holders, which use
            // INVISIBLE.
            this.percentLayout.setVisibility(View.GONE);
        } else {
            int position = mediaItem.bitsPerSample;
            this.percentLayout.setVisibility(View.VISIBLE);
            // Integer math: bitsPerSample 300 and bucketId 1200 give 300 × 100 / 1200 = 25, shown
            // as "25%". Fractions are dropped.
            int percent = position * 100 / mediaItem.bucketId;
            this.progressBar.setProgress(percent);
            this.percentText.setText(percent + "%");
        }
        // The base binding runs after the percent row has been set.
        super.bind(mediaItem);
    }
}
