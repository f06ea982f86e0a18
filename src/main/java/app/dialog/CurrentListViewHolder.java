/*
 * Binds one row of the VideoQueueDialog list and turns taps on it into PlaybackController calls.
 * Tapping the row plays its item within the queue, the side buttons remove the item or toggle its
 * favourite, and pressing the drag handle starts a drag through the dialog's ItemTouchHelper.
 * mediaItem has to be set when the row is bound, since every action uses it. Each tap action runs
 * only when AppUtils.isThrottleElapsed() allows it.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBus;
import app.playback.PlaybackController;
import app.util2.AppUtils;
import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.PlayStateView;
import ui.recycle.ItemTouchFeedback;

public final class CurrentListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchFeedback, View.OnTouchListener {

    /**
     * Owning dialog, which supplies the list, the touch helper and the clear task.
     */
    public final VideoQueueDialog dialog;

    public final TextView titleView;

    public final TextView artistView;

    public final ImageView removeButton;

    public final PlayStateView stateView;

    public final ImageView dragHandle;
    public final ImageView favoriteButton;
    /**
     * Item shown by this row, set at bind time.
     */
    public MediaItem mediaItem;

    public CurrentListViewHolder(VideoQueueDialog dialog, View itemView) {
        super(itemView);
        this.dialog = dialog;
        this.dragHandle = (ImageView) itemView.findViewById(R.id.current_list_drag);
        this.favoriteButton = itemView.findViewById(R.id.current_list_favorite);
        this.removeButton = (ImageView) itemView.findViewById(R.id.current_list_remove);
        this.titleView = (TextView) itemView.findViewById(R.id.current_list_music_title);
        this.artistView = (TextView) itemView.findViewById(R.id.current_list_item_artist);
        this.stateView = (PlayStateView) itemView.findViewById(R.id.music_item_state);
        this.favoriteButton.setOnClickListener(this);
        this.removeButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
        this.dragHandle.setOnTouchListener(this);
    }

    @Override
    public final void resetState() {
        itemView.setAlpha(1f);
        dialog.clearAction.run();
        com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(0, -9, EventBus.getDefault());
    }

    public final void updateSelection() {
        // A row is highlighted when its adapter position equals the queue's current index. For
        // example, index 3 highlights only the fourth row.
        boolean isSelected = getAdapterPosition() == PlaybackController.getInstance().getCurrentIndex();
        if (isSelected) {
            titleView.setSelected(true);
            artistView.setSelected(true);
            stateView.setVisibility(true);
        } else {
            titleView.setSelected(false);
            artistView.setSelected(false);
            stateView.setVisibility(false);
        }
        // The favourite button is hidden on every row, whether or not the row is selected.
        favoriteButton.setVisibility(View.GONE);
    }

    @Override
    public final void onItemSelected() {
        itemView.setAlpha(0.6f);
    }

    @Override
    public final void onClick(View view) {
        if (view == removeButton) {
            if (AppUtils.isThrottleElapsed()) {
                PlaybackController.getInstance().removeItem(mediaItem);
            }

        } else if (this.favoriteButton == view) {
            if (AppUtils.isThrottleElapsed()) {
                PlaybackController.getInstance().toggleFavorite(mediaItem);
            }

        } else if (AppUtils.isThrottleElapsed()) {
            int style = VideoQueueDialog.DEFAULT_STYLE;
            BActivity activity = this.dialog.activity;
            AppUtils.playItemInList(PlaybackController.getInstance().getQueueItems(false), mediaItem);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // A drag starts only on a press, and only while the list is neither laying out nor
        // animating, so item positions are settled. Returning true consumes that press.
        if (!dialog.listView.isComputingLayout() && !dialog.listView.getItemAnimator().isRunning() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            dialog.touchHelper.startDrag(this);
            return true;
        }
        return false;
    }
}
