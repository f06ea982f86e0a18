/*
 * Holds one recent-video tile and plays it on click. The adapter assigns mediaItem and fills
 * timeView, progressBar and percentLayout during binding. When adapter.allItems is empty, a click
 * shows a "none last play" toast. Otherwise it sets the player controller's source label to the
 * "more video history" string and starts mediaItem within the full recent list, not just the six
 * visible entries.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.playback2.PlayerController;
import app.util2.AppUtils;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

/**
 * 视频holder
 */
public final class TopRecentItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView frameIcon;
    public final TextView timeView;
    public final TopRecentAdapter adapter;
    public final ProgressBar progressBar;
    public final LinearLayout percentLayout;
    public MediaItem mediaItem;

    public TopRecentItemHolder(TopRecentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        frameIcon = (ImageView) itemView.findViewById(R.id.iv_frame_icon);
        ImageView playView = (ImageView) itemView.findViewById(R.id.iv_play);
        timeView = (TextView) itemView.findViewById(R.id.tv_video_time);
        itemView.setOnClickListener(this);
        progressBar = itemView.findViewById(R.id.progressBar);
        percentLayout = itemView.findViewById(R.id.ll_percent);
    }

    @Override
    public final void onClick(View v) {
        if (CommonUtils.isEmptyCollection(adapter.allItems)) {
            app.thread.CommonUtils.showToastResId(R.string.none_last_play_video, adapter.context);
            return;
        }
        // The source label is set before playback starts.
        PlayerController.getInstance().setSource(adapter.context.getString(R.string.more_video_history));
        AppUtils.playItemWithOverlay(adapter.context, this.adapter.allItems, mediaItem);
    }
}
