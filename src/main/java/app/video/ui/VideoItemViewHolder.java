/*
 * Abstract base for video rows in a VideoListFragment, shared by the list and grid layouts.
 * bindItem stores the item and switches the row between two modes: selection mode with a checked
 * selector, or normal mode with the more button and a recent-added badge. It then picks a
 * background tag and lets the theme manager apply it, which calls back into interpretTag for the
 * custom tags. A click toggles selection (mirrored into MediaDataSource2), opens the item menu, or
 * starts playback. A long press opens an edit screen with this item preselected.
 */
package app.video.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppHelper;
import app.dialog2.VideoMenuDialog;
import app.media4.PlaylistController;
import app.playback2.PlayerController;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.video.overlay.MediaDataSource2;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.VideoEditActivity;
import com.prisario.music.activity.VideoPlayListSeconderyEditActivity;
import com.prisario.music.activity.base.BaseActivity;

import java.util.List;
import java.util.Objects;

public abstract class VideoItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, TagInterpreter {

    public final VideoListFragment adapter;
    public final TextView recentAddFlag;
    public final ImageView moreButton;
    public final ImageView selectorView;

    /**
     * bindItem sets this field, and the click handlers and the background tag all compare against
     * it.
     */
    public MediaItem mediaItem;

    public VideoItemViewHolder(VideoListFragment adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.moreButton = itemView.findViewById(R.id.image_more);
        this.selectorView = itemView.findViewById(R.id.image_video_selector);
        this.recentAddFlag = itemView.findViewById(R.id.tv_recent_add_flag);
        itemView.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void bindItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        if (this.adapter.adapter.selectMode) {
            this.moreButton.setVisibility(View.GONE);
            this.selectorView.setVisibility(View.VISIBLE);
            // The selector reflects membership in selectedItems, so rebinding a recycled row
            // restores the right check state.
            this.selectorView.setSelected(this.adapter.adapter.selectedItems.contains(mediaItem));
            this.recentAddFlag.setVisibility(View.GONE);
        } else {
            this.moreButton.setVisibility(View.VISIBLE);
            this.selectorView.setVisibility(View.GONE);
            // Sets with id -14 never show the badge. Other sets show it when AppUtils.isNewItem
            // accepts the item.
            if (this.adapter.mediaSet.mediaSetId != -14) {
                this.recentAddFlag.setVisibility(AppUtils.isNewItem(mediaItem) ? View.VISIBLE : View.GONE);
            } else {
                this.recentAddFlag.setVisibility(View.GONE);
            }
        }
        // View type 0 is treated as a grid cell when the background tag is chosen.
        updateBackgroundTag(getItemViewType() == 0);
        ThemeManager.getInstance().applyWithInterpreter(this.itemView, this);
    }

    public final void updateBackgroundTag(boolean isGridItem) {
        View itemView = this.itemView;
        PlaylistController singleton = PlaylistController.getInstance();
        // The item equal to PlaylistController's alternate gets the locate background in either
        // layout. Otherwise grid cells and list rows get their own tags.
        itemView.setTag(Objects.equals(this.mediaItem, singleton.alternate) ? "locateBackground" : isGridItem ? "gridItemBackground" : "itemBackground");
        ThemeManager.getInstance().applyWithInterpreter(this.itemView, this);
    }

    /**
     * Returns true for the four tags drawn here and false for any other tag, leaving those
     * unhandled by this method.
     */
    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        if (obj.equals("videoCheckBox")) {
            app.util3.AppUtils.applyCheckBoxState(theme, obj, view);
            return true;
        }
        if ("gridItemBackground".equals(obj)) {
            GradientDrawable drawable = new GradientDrawable();
            // Grid cells get a rounded, bordered card with 8 dp corners and a 1 dp stroke whose
            // color depends on light mode.
            drawable.setCornerRadius(DensityUtils.dpToPx(this.adapter.activity, 8.0f));
            drawable.setStroke(DensityUtils.dpToPx(this.adapter.activity, 1.0f), theme.isLightMode() ? 436207616 : 234881023);
            view.setBackground(drawable);
            return true;
        }
        if ("ripple".equals(obj)) {
            view.setBackground(CommonUtils.createRectRipple(0, theme.getRippleColor()));
            return true;
        } else if (!"locateBackground".equals(obj)) {
            return false;
        } else {
            view.setBackground(CommonUtils.createRectRipple(theme.isLightMode() ? 218103808 : 234881023, theme.getRippleColor()));
            return true;
        }
    }

    @Override
    public final void onClick(View v) {
        // In selection mode any tap toggles the item. It keeps selectedItems and MediaDataSource2
        // in step, then refreshes the title.
        if (this.adapter.adapter.selectMode) {
            if (this.selectorView.isSelected()) {
                this.selectorView.setSelected(false);
                this.adapter.adapter.selectedItems.remove(this.mediaItem);
                MediaDataSource2.getInstance().removeItem(this.mediaItem);
            } else {
                this.selectorView.setSelected(true);
                this.adapter.adapter.selectedItems.add(this.mediaItem);
                MediaDataSource2.getInstance().addItem(this.mediaItem);
            }
            VideoListAdapter.refreshTitle(this.adapter.adapter);
        } else if (v == this.moreButton) {
            List list = this.adapter.adapter.copyItems();
            // The copied list is stored under the mediaItems key before the dialog is shown.
            ObjectStore.put(list, "mediaItems");
            VideoMenuDialog.newInstance(this.mediaItem, this.adapter.mediaSet).show(((BaseActivity) this.adapter.activity).getSupportFragmentManager(), null);
        } else {
            // Playback uses a fresh copy of the list, after disposing the PlaylistController state
            // and setting the source title from the item and set.
            PlaylistController.getInstance().dispose();
            PlayerController instance = PlayerController.getInstance();
            String itemTitle = AppUtils.getItemTitle(this.mediaItem, this.adapter.mediaSet);
            instance.setSource(itemTitle);
            AppUtils.playItemWithOverlay(this.adapter.activity, this.adapter.adapter.copyItems(), this.mediaItem);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning false in selection mode leaves the long press unconsumed.
        if (this.adapter.adapter.selectMode) {
            return false;
        }
        MediaDataSource2.getInstance().addItem(this.mediaItem);
        MediaDataSource2.getInstance().active = true;
        MediaSet mediaSet = this.adapter.mediaSet;
        // Sets with a positive id open the secondary edit activity with the set in KEY_EDIT_SET.
        // All other sets go through VideoEditActivity.start.
        if (mediaSet.mediaSetId > 0) {
            Context context = this.adapter.activity;
            Intent intent = new Intent(context, VideoPlayListSeconderyEditActivity.class);
            intent.putExtra("KEY_EDIT_SET", mediaSet);
            context.startActivity(intent);
        } else {
            VideoEditActivity.start(this.adapter.activity, mediaSet);
        }
        AppHelper.isInitialized = true;
        return true;
    }
}
