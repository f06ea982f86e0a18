/*
 * Row view for one media item in the fixed playlist screen. PlaylistAdapter sets mediaItem on
 * bind. A tap on the menu icon opens VideoItemMenuDialog with the item and the screen's set, a tap
 * elsewhere plays the item within the adapter's current list, and a long press opens ActivityEdit.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.VideoItemMenuDialog;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.util2.AppUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PlayStateView;

import ui.recycle.ItemTouchFeedback;

public final class MediaItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchFeedback,
        View.OnLongClickListener {

    public final TextView titleView;
    public final TextView extraView;
    public final ImageView menuButton;

    public final PlayStateView stateView;
    public final FixedMediaPlaylistFragment host;

    /**
     * Set on each bind. All click handlers read it, so they act on the item last bound to this
     * row.
     */
    public MediaItem mediaItem;

    public MediaItemViewHolder(FixedMediaPlaylistFragment host, View view) {
        super(view);
        this.host = host;
        this.titleView = (TextView) view.findViewById(R.id.media_item_title);
        this.extraView = (TextView) view.findViewById(R.id.media_item_extra);
        this.menuButton = (ImageView) view.findViewById(R.id.media_item_menu);
        this.stateView = (PlayStateView) view.findViewById(R.id.media_item_state);
        this.menuButton.setOnClickListener((View.OnClickListener) this);
        view.setOnClickListener((View.OnClickListener) this);
        view.setOnLongClickListener((View.OnLongClickListener) this);
    }

    @Override
    public final void resetState() {
        this.itemView.setAlpha(1.0f);
    }

    /**
     * Dims the row to 0.6 while it is selected; resetState restores full opacity.
     */
    @Override
    public final void onItemSelected() {
        this.itemView.setAlpha(0.6f);
    }

    @Override
    public final void onClick(final View view) {
        // The menu icon and the row share this listener, and the clicked view's identity decides
        // which action runs.
        if (view == this.menuButton) {
            final MediaItem mediaItem = this.mediaItem;
            final MediaSet mediaSet = this.host.mediaSet;
            final VideoItemMenuDialog instance = new VideoItemMenuDialog();
            final Bundle arguments = new Bundle();
            // Both values go in as parcelables under the keys "mediaItem" and "mediaSet"; the
            // dialog is shown on the host activity's fragment manager with no tag.
            arguments.putParcelable("mediaItem", mediaItem);
            arguments.putParcelable("mediaSet", mediaSet);
            instance.setArguments(arguments);
            instance.show(((BaseActivity) this.host.activity).getSupportFragmentManager(), (String) null);
        } else {
            PlayerManager.getInstance();
            final MediaSet mediaSet = this.host.mediaSet;
            // The play-source title is stored on PlaybackController before playback starts, and
            // the whole adapter list is passed so the item plays within this playlist.
            final String playSource = AppUtils.getItemTitle(this.mediaItem, mediaSet);
            PlaybackController.getInstance().title = playSource;
            AppUtils.playItemInList(this.host.adapter.items, this.mediaItem);
        }
    }

    @Override
    public final boolean onLongClick(final View view) {
        ActivityEdit.startEdit(this.host.activity, this.host.mediaSet, this.mediaItem, true);
        return true;
    }
}
