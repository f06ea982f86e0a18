/*
 * Holds one row of the recover-video list and keeps the activity's selectedVideos in step with
 * taps. Both the row and its selector icon call onClick. That method removes the bound item when
 * the selector is currently selected and adds it otherwise, then passes the new selection size to
 * the activity. onClick itself does not change the selector's selected state.
 */
package app.ui4;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.ActivityRecoverVideo;

import app.util4.CommonUtils;
import app.skin.ThemeManager;

public final class RecoverVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ActivityRecoverVideo activity;
    public final TextView nameText;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView sizeText;
    public final ImageView frameImage;
    public final ImageView moreImage;
    public final ImageView selectorImage;
    public final LinearLayout percentLayout;
    /**
     * Assigned from outside the constructor; onClick uses it as the entry to add or remove.
     */
    public MediaItem mediaItem;

    public RecoverVideoViewHolder(ActivityRecoverVideo activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.nameText = itemView.findViewById(R.id.tv_video_name);
        this.dateText = itemView.findViewById(R.id.tv_video_date);
        this.timeText = itemView.findViewById(R.id.tv_video_time);
        this.sizeText = itemView.findViewById(R.id.tv_video_size);
        this.frameImage = itemView.findViewById(R.id.image_video_frame);
        this.moreImage = itemView.findViewById(R.id.image_more);
        this.selectorImage = itemView.findViewById(R.id.image_video_selector);
        // Registering both views means a tap anywhere on the row acts like a tap on the selector.
        this.selectorImage.setOnClickListener(this);
        itemView.setOnClickListener(this);
        this.percentLayout = itemView.findViewById(R.id.ll_percent);
        ThemeManager.getInstance().applyWithInterpreter(itemView, activity);
    }

    @Override
    public final void onClick(View v) {
        // The selector's state before the tap decides whether the item is removed or added.
        if (this.selectorImage.isSelected()) {
            this.activity.selectedVideos.remove(this.mediaItem);
        } else {
            this.activity.selectedVideos.add(this.mediaItem);
        }
        // The count passed is the set's size after this change, for example 3 after adding a third
        // item.
        this.activity.updateSelection(CommonUtils.sizeOf(this.activity.selectedVideos));
    }
}
