/*
 * Holds one preview row's views and reacts to taps. The more button stores the fragment's list and
 * opens a video menu for the row's item; any other tap plays the item within the fragment's list.
 * Theming is applied once, at construction, and this holder handles the ripple tag.
 */
package app.video3;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import app.dialog2.VideoMenuDialog;
import app.playback.PlaybackController;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

public final class DownloadPreviewHolder extends RecyclerView.ViewHolder implements TagInterpreter, View.OnClickListener {
    public final TextView nameText;

    public final TextView timeText;

    public final TextView sizeText;

    public final ImageView frameImage;
    public final ImageView moreButton;

    public final ProgressBar progressBar;
    public final ImageView selectorView;

    public final DownloadPreviewFragment owner;
    /**
     * Set by the adapter on each bind; onClick reads it, so it always refers to the row's current
     * item.
     */
    public MediaItem item;

    public DownloadPreviewHolder(DownloadPreviewFragment download, View itemView) {
        super(itemView);
        owner = download;

        moreButton = itemView.findViewById(R.id.image_more);
        nameText = itemView.findViewById(R.id.tv_video_name);
        timeText = itemView.findViewById(R.id.tv_video_time);
        sizeText = itemView.findViewById(R.id.tv_video_size);

        frameImage = itemView.findViewById(R.id.image_video_frame);
        progressBar = itemView.findViewById(R.id.progressbar);
        selectorView = itemView.findViewById(R.id.image_video_selector);

        // The row, more button and selector share one listener. onClick tells them apart only by
        // the more button's id, so a selector tap takes the play branch.
        itemView.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        selectorView.setOnClickListener(this);

        // Runs after every view is found, so interpretTag can style them and reach the owner's
        // activity for the dp conversion.
        ThemeManager.getInstance().applyWithInterpreter(itemView, this);
    }

    @Override
    public boolean interpretTag(Theme theme, Object tag, View target) {
        if ("ripple".equals(tag)) {
            int rippleColor = theme.getRippleColor();
            // Uses a rounded-rectangle ripple with 8 dp corners, converted to pixels through the
            // owner's activity.
            target.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.dpToPx(owner.activity, 8.0f),
                    0, rippleColor));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_more) {
            // The fragment's list is put in ObjectStore under "mediaItems" before the menu dialog
            // opens.
            ObjectStore.put(owner.items, "mediaItems");
            MediaSet downloadSet = com.bumptech.glide.c_2.K(owner.activity);
            VideoMenuDialog.newInstance(this.item, downloadSet).show(((BaseActivity) owner.activity).getSupportFragmentManager(), null);
        } else {
            // Sets the playback controller's title to the download string, then plays the tapped
            // item within the fragment's items.
            PlaybackController.getInstance().title = owner.getResources().getString(R.string.download);
            AppUtils.playItemWithOverlay(owner.activity, owner.items, item);
        }
    }
}
