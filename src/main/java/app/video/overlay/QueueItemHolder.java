/*
 * One row of the video overlay's queue. It shows the cover, title, duration and size, highlights
 * itself when its position is the controller's current index, and handles taps. Tapping the remove
 * button drops the item from the playback queue and rewrites the overlay's count label from the
 * controller. Tapping anywhere else plays or resumes that item and then closes the overlay.
 */
package app.video.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.PlayStateView;

import app.common.BaseSingleDbQuery;
import app.playback.PlaybackController;
import app.util2.AppUtils;

public final class QueueItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView coverImage;
    public final TextView durationText;
    public final TextView infoText;
    public MediaItem item;
    public final PlayStateView playState;
    public final QueueOverlay overlay;
    public final TextView titleText;

    public QueueItemHolder(final QueueOverlay queueOverlay, final View view) {
        super(view);
        this.overlay = queueOverlay;
        this.coverImage = (ImageView) view.findViewById(R.id.item_queue_image);
        this.titleText = (TextView) view.findViewById(R.id.item_queue_title);
        this.durationText = (TextView) view.findViewById(R.id.item_queue_duration);
        this.playState = (PlayStateView) view.findViewById(R.id.music_item_state);
        this.infoText = (TextView) view.findViewById(R.id.item_queue_info);
        ((ImageView)view.findViewById(R.id.remove)).setOnClickListener(this);
        view.setOnClickListener(this);
        // Each text color is a state list built from a fixed color and the overlay's generatedId,
        // so the selected flag set in updateState changes the color.
        this.titleText.setTextColor(BaseSingleDbQuery.buildSelectedColorStateList(-855638017, queueOverlay.generatedId));
        this.durationText.setTextColor(BaseSingleDbQuery.buildSelectedColorStateList(-1, queueOverlay.generatedId));
        this.infoText.setTextColor(BaseSingleDbQuery.buildSelectedColorStateList(-2130706433, queueOverlay.generatedId));
    }

    public final void updateState() {
        // The highlight is computed from the adapter position, so it is only right once the
        // adapter has been told about moves and removals.
        final boolean b = PlaybackController.getInstance().getCurrentIndex() == this.getAdapterPosition();
        this.titleText.setSelected(b);
        this.durationText.setSelected(b);
        this.infoText.setSelected(b);
        this.playState.setVisibility(b);
        // The duration is hidden on the playing row, where the play-state view is shown instead.
        this.durationText.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.remove) {
            // The throttle check drops rapid repeat taps on remove.
            if (AppUtils.isThrottleElapsed()) {
                PlaybackController.getInstance().removeItem(this.item);
                this.overlay.sizeText.setText("(" + PlaybackController.getInstance().getQueueCount() + ")");
            }
        }
        else {
            // Tapping the current item only starts playback if it is not already playing. Any
            // other row makes the controller insert the queue at this row's position, with the
            // arguments 2 and null.
            if (PlaybackController.getInstance().getCurrentItem().equals(this.item)) {
                if (!PlaybackController.getInstance().isPlaybackActive()) {
                    PlaybackController.getInstance().togglePlayPause();
                }
            }
            else {
                PlaybackController.getInstance().insertQueue(this.getAdapterPosition(), 2, null);
            }
            // Closes the overlay after either branch.
            this.overlay.g();
        }
    }
}
