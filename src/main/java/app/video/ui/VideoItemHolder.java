/*
 * Holds one video row of the recent-history list, whose fields RecentVideoAdapter fills on each
 * bind, mediaItem included. A tap on the row plays that item within the owner's mediaItems list. A
 * tap on the more button first puts that list in ObjectStore and then opens VideoMenuDialog for
 * the item.
 */
package app.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import app.dialog2.VideoMenuDialog;
import app.playback2.PlayerController;
import app.skin.ThemeManager;

public final class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Null until the first bind and overwritten on every bind, so clicks act on the item bound
     * last.
     */
    public MediaItem mediaItem;
    public final TextView nameText;
    public final ImageView frameImage;
    public final TextView sizeText;
    public final TextView timeText;
    public final RecentHistoryFragment owner;

    public final TextView dateText;
    public final LinearLayout percentLayout;
    public final ProgressBar progressBar;
    public final ImageView moreButton;

    public VideoItemHolder(RecentHistoryFragment recentHistoryFragment, View view) {
        super(view);
        this.owner = recentHistoryFragment;
        this.nameText = view.findViewById(R.id.tv_video_name);
        this.dateText = view.findViewById(R.id.tv_video_date);
        this.timeText = view.findViewById(R.id.tv_video_time);
        this.sizeText = view.findViewById(R.id.tv_video_size);
        this.frameImage = view.findViewById(R.id.image_video_frame);
        this.progressBar = view.findViewById(R.id.progressbar);
        TextView textView = view.findViewById(R.id.percent);
        this.percentLayout = view.findViewById(R.id.ll_percent);
        this.moreButton = view.findViewById(R.id.image_more);
        view.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        // The current theme is applied once, when the holder is created.
        ThemeManager.getInstance().apply(view);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.moreButton) {
            // The owner's list is stored under "mediaItems" before the dialog is shown, so it can
            // be read back by that key.
            ObjectStore.put(this.owner.mediaItems, "mediaItems");
            VideoMenuDialog.newInstance(this.mediaItem, com.bumptech.glide.c_2.E(1, this.owner.activity)).show(((BaseActivity) this.owner.activity).getSupportFragmentManager(), null);
            return;
        }
        // The playback source is set before playback starts, built from the item's title with
        // c_2.E(1, ...) for the owner's activity.
        PlayerController.getInstance().setSource(AppUtils.getItemTitle(this.mediaItem, com.bumptech.glide.c_2.E(1, this.owner.activity)));
        // Any click other than on the more button, which means the row itself, plays the item
        // together with the owner's full list.
        AppUtils.playItemWithOverlay(this.owner.activity, this.owner.mediaItems, this.mediaItem);
    }
}
