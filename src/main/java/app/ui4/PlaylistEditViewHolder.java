/*
 * Holds one row of the playlist edit list and ties its views to the MediaSet that the adapter
 * binds. A tap on the row flips the menu icon's selected state, adds or removes the set in the
 * activity's selectedSets to match, and notifies the activity. A touch-down on the drag handle
 * starts an ItemTouchHelper drag. While selected for dragging the row is dimmed to 0.8 alpha, and
 * resetState restores full opacity and runs resetTask.
 */
package app.ui4;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityPlaylistEdit;

import ui.recycle.ItemTouchFeedback;

public final class PlaylistEditViewHolder extends RecyclerView.ViewHolder implements ItemTouchFeedback, View.OnClickListener, View.OnTouchListener {
    public final ActivityPlaylistEdit activity;
    public final ImageView albumImage;
    public final ImageView menuImage;
    public final TextView titleText;
    public final TextView extraText;
    public final DispatchRunnable resetTask;
    /**
     * Set by the adapter on each bind; it is null until the first bind.
     */
    public MediaSet mediaSet;

    public PlaylistEditViewHolder(ActivityPlaylistEdit activity, View itemView) {
        super(itemView);
        // Created once per holder and run again on each reset.
        this.resetTask = new DispatchRunnable(this, 6);
        this.activity = activity;
        View dragImage = itemView.findViewById(R.id.music_item_drag);
        this.albumImage = itemView.findViewById(R.id.music_item_album);
        this.menuImage = itemView.findViewById(R.id.music_item_menu);
        this.titleText = itemView.findViewById(R.id.music_item_title);
        this.extraText = itemView.findViewById(R.id.music_item_extra);
        // The whole row, not just the menu icon, toggles the selection.
        this.itemView.setOnClickListener(this);
        dragImage.setOnTouchListener(this);
    }

    @Override
    public final void resetState() {
        this.itemView.setAlpha(1f);
        this.resetTask.run();
    }

    @Override
    public final void onItemSelected() {
        this.itemView.setAlpha(0.8f);
    }

    @Override
    public final void onClick(View v) {
        this.menuImage.setSelected(!this.menuImage.isSelected());
        // The icon's new state decides which list change happens, so the icon and selectedSets
        // stay in step.
        if (this.menuImage.isSelected()) {
            this.activity.selectedSets.add(this.mediaSet);
        } else {
            this.activity.selectedSets.remove(this.mediaSet);
        }
        this.activity.onSelectionChanged();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true even when no drag starts keeps the handle's
        // touches from going to the row's click listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // start dragging only while no item animation is running
            if (!this.activity.recyclerView.getItemAnimator().isRunning()) {
                this.activity.itemTouchHelper.startDrag(this);
            }
            return true;
        }
        // Only ACTION_DOWN is consumed; every other event returns false.
        return false;
    }
}
