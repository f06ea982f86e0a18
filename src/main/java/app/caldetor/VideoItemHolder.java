/*
 * Row holder for one video in the clean list; a tap toggles the video's selection. The selector
 * button's selected state and the adapter's selectedItems list are kept in step. The activity is
 * told to update its status after each change.
 */
package app.caldetor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.clean.BaseCleanVideoActivity;

import app.skin.ThemeManager;

public final class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView moreButton;
    public final ImageView selectorButton;
    public final TextView recentFlag;
    public final TextView nameText;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView sizeText;
    public final ImageView frameView;
    public final ProgressBar progressBar;
    public final LinearLayout progressLayout;
    /**
     * Assigned on each bind by VideoListAdapter; the click handler adds or removes this exact
     * item.
     */
    public MediaItem item;
    public final BaseCleanVideoActivity activity;

    public VideoItemHolder(BaseCleanVideoActivity activity, View view) {
        super(view);
        this.activity = activity;
        this.moreButton = view.findViewById(R.id.image_more);
        this.selectorButton = view.findViewById(R.id.image_video_selector);
        this.recentFlag = view.findViewById(R.id.tv_recent_add_flag);
        view.setOnClickListener(this);
        this.nameText = view.findViewById(R.id.tv_video_name);
        this.dateText = view.findViewById(R.id.tv_video_date);
        this.timeText = view.findViewById(R.id.tv_video_time);
        this.sizeText = view.findViewById(R.id.tv_video_size);
        this.frameView = view.findViewById(R.id.image_video_frame);
        this.progressBar = view.findViewById(R.id.progressbar);
        this.progressLayout = view.findViewById(R.id.ll_percent);
        // The activity, not this holder, acts as the theme interpreter for item views.
        ThemeManager.getInstance().applyWithInterpreter(view, activity);
    }

    public void onClick(View view) {
        // The button's current state decides the direction, so selectedItems gains the item only
        // when it was unselected, and repeated taps add no duplicates.
        if (this.selectorButton.isSelected()) {
            this.selectorButton.setSelected(false);
            this.activity.adapter.selectedItems.remove(this.item);
        } else {
            this.selectorButton.setSelected(true);
            this.activity.adapter.selectedItems.add(this.item);
        }
        int n = BaseCleanVideoActivity.defaultType;
        // Called after every toggle so the activity can react to the new selection.
        this.activity.updateStatus();
    }
}
