/*
 * Holds one row's views for the progress list and turns taps into menu, playback or selection
 * changes. Outside selection mode, a tap plays the item, and a long press selects it and
 * dispatches SelectionModeEvent(true, 1). Inside selection mode, a tap toggles the selector and
 * adds the item to, or removes it from, the shared MediaListManager.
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

import java.util.List;

import app.dialog2.VideoMenuDialog;
import download.MediaListManager;
import app.event.SelectionModeEvent;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import app.util4.CommonUtils;

public final class VideoListHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener, TagInterpreter {

    public final ImageView frameImage;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView sizeText;
    public final TextView nameText;
    public final ImageView moreButton;
    public final ImageView selectorView;

    public final DownloadProgressFragment owner;
    public final ProgressBar progressBar;
    /**
     * Set by the adapter on each bind; every click path acts on it.
     */
    public MediaItem item;

    public VideoListHolder(DownloadProgressFragment download, View itemView) {
        super(itemView);
        owner = download;

        moreButton = itemView.findViewById(R.id.image_more);
        nameText = itemView.findViewById(R.id.tv_video_name);
        dateText = itemView.findViewById(R.id.tv_video_date);
        timeText = itemView.findViewById(R.id.tv_video_time);
        sizeText = itemView.findViewById(R.id.tv_video_size);
        frameImage = itemView.findViewById(R.id.image_video_frame);
        progressBar = itemView.findViewById(R.id.progressbar);
        selectorView = itemView.findViewById(R.id.image_video_selector);

        // The row, more button and selector share this listener. onClick checks the more button's
        // id first, then selectMode.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        moreButton.setOnClickListener(this);
        selectorView.setOnClickListener(this);

        // Theming runs after the views exist; this holder claims only the videoCheckBox tag.
        ThemeManager.getInstance().applyWithInterpreter(itemView, this);
    }

    @Override
    public boolean interpretTag(Theme theme, Object tag, View target) {
        if ("videoCheckBox".equals(tag)) {
            app.util3.AppUtils.applyCheckBoxState(theme, tag, target);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_more) {
            // Stores the fragment's list under "mediaItems", then opens the menu dialog for this
            // item.
            ObjectStore.put(owner.items, "mediaItems");
            MediaSet downloadSet = com.bumptech.glide.c_2.K(owner.activity);
            VideoMenuDialog.newInstance(this.item, downloadSet).show(((BaseActivity) owner.activity).getSupportFragmentManager(), null);
        } else if (!owner.selectMode) {
            // Outside selection mode, sets the player source from the item's title within the
            // download set, then plays the item within the fragment's list.
            PlayerController.getInstance().setSource(AppUtils.getItemTitle(item, com.bumptech.glide.c_2.K(owner.activity)));
            AppUtils.playItemWithOverlay(owner.activity, owner.items, item);
        } else {
            // The selector's own selected flag decides the toggle. Deselecting removes the item
            // from the manager's list under its lock and notifies listeners with the new count, so
            // 3 selected becomes 2.
            if (selectorView.isSelected()) {
                selectorView.setSelected(false);
                MediaListManager manager = MediaListManager.getInstance();
                synchronized ((int[]) manager.lock) {
                    ((List) manager.mediaItems).remove(item);
                    manager.notifyListeners(CommonUtils.sizeOf((List) manager.mediaItems));
                }
            } else {
                selectorView.setSelected(true);
                MediaListManager.getInstance().addItem(item);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press during selection mode does nothing. Otherwise the row is selected and added
        // before the event is dispatched. Returning true consumes the long press either way, so
        // the click listener does not also fire.
        if (!owner.selectMode) {
            selectorView.setSelected(true);
            MediaListManager.getInstance().addItem(item);
            PlayerManager.getInstance().dispatchCustomEvent(new SelectionModeEvent(true, 1));
        }
        return true;
    }
}
