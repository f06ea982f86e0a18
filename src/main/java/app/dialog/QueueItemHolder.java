/*
 * Holds one queue row of QueueDialog: title, artist, play-state view, favourite, remove and drag
 * handle. Taps are throttled and sent to PlaybackController. The handle starts drags through the
 * dialog's touchHelper. The ItemTouchFeedback callbacks dim the row while it is dragged, then
 * refresh the dialog and announce queue changes when the drag ends.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.google.android.gms.ads.internal.util.client.a_2;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.PlayStateView;

import app.event.EventBus;
import app.model.QueueChangedEvent;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.util2.AppUtils;
import ui.recycle.ItemTouchFeedback;

public final class QueueItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchFeedback, View.OnTouchListener {
    public final ImageView dragHandle;
    public final ImageView favoriteButton;
    public final TextView titleView;
    public final TextView artistView;
    public final ImageView removeButton;
    public final PlayStateView stateView;
    public final QueueDialog queueDialog;
    /**
     * Set by QueueAdapter before each refreshState; the click handlers and refreshState below read
     * it.
     */
    public MediaItem mediaItem;

    public QueueItemHolder(QueueDialog dialog, View view) {
        super(view);
        this.queueDialog = dialog;
        this.dragHandle = (ImageView) view.findViewById(R.id.current_list_drag);
        this.favoriteButton = (ImageView) view.findViewById(R.id.current_list_favorite);
        this.removeButton = (ImageView) view.findViewById(R.id.current_list_remove);
        this.titleView = (TextView) view.findViewById(R.id.current_list_music_title);
        this.artistView = (TextView) view.findViewById(R.id.current_list_item_artist);
        this.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        this.favoriteButton.setOnClickListener(this);
        this.removeButton.setOnClickListener(this);
        view.setOnClickListener(this);
        this.dragHandle.setOnTouchListener(this);
    }

    public final void onClick(View view) {
        // Each action runs only when AppUtils.isThrottleElapsed allows it, so quick repeated taps
        // are dropped.
        if (view == this.removeButton) {
            if (AppUtils.isThrottleElapsed()) {
                PlaybackController.getInstance().removeItem(this.mediaItem);
            }
        } else if (this.favoriteButton == view) {
            if (AppUtils.isThrottleElapsed()) {
                PlaybackController.getInstance().toggleFavorite(this.mediaItem);
            }
        } else if (AppUtils.isThrottleElapsed()) {
            // A tap elsewhere on the row plays this item within the controller's current queue
            // list.
            AppUtils.playItemInList(PlaybackController.getInstance().getQueueItems(false), this.mediaItem);
        }
    }

    /**
     * Clearing modified at drag start means only moves made during this drag count when resetState
     * checks the flag.
     */
    @Override
    public final void onItemSelected() {
        this.queueDialog.modified = false;
        this.itemView.setAlpha(0.6f);
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        QueueDialog dialog = this.queueDialog;
        // Drags start only when no layout pass or item animation is running, so
        // adapter positions are stable. Returning true consumes the touch.
        if (!dialog.recyclerView.isComputingLayout() && !dialog.recyclerView.getItemAnimator().isRunning() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.queueDialog.touchHelper.startDrag(this);
            return true;
        }
        return false;
    }

    /**
     * The row whose adapter position equals the controller's current index is highlighted and
     * shows the play-state view. The favourite button is visible only on that row, and only if its
     * item's online is false.
     */
    public final void refreshState() {
        int isLastChild;
        if (getAdapterPosition() == PlaybackController.getInstance().getCurrentIndex()) {
            isLastChild = 1;
        } else {
            isLastChild = 0;
        }
        PlayStateView playStateView = this.stateView;
        ImageView imageView = this.favoriteButton;
        TextView textView = this.artistView;
        TextView textView2 = this.titleView;
        if (isLastChild != 0) {
            textView2.setSelected(true);
            textView.setSelected(true);
            playStateView.setVisibility(true);
        } else {
            textView2.setSelected(false);
            textView.setSelected(false);
            playStateView.setVisibility(false);
        }
        if (isLastChild != 0 && !this.mediaItem.online) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores full opacity and runs the dialog's refresh task. A QueueChangedEvent is sent only
     * if a move happened during the drag, and the flag is cleared so the event is sent once.
     */
    @Override
    public final void resetState() {
        this.itemView.setAlpha(1.0f);
        this.queueDialog.refreshTask.run();
        if (this.queueDialog.modified) {
            this.queueDialog.modified = false;
            PlayerManager.getInstance().dispatchCustomEvent(new QueueChangedEvent());
        }
        a_2.postListsChanged(0, -9, EventBus.getDefault());
    }
}
