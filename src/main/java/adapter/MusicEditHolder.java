/*
 * One editable media row. Tapping the row toggles its selection mark and updates the adapter's
 * selectedItems and count listener. When the adapter allows dragging, pressing the drag handle
 * starts an ItemTouchHelper drag. The ItemTouchFeedback callbacks dim the row while it is held and
 * restore it afterwards.
 */
package adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.ThemeManager;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import ui.recycle.ItemTouchFeedback;

public final class MusicEditHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchFeedback, View.OnTouchListener {
    /**
     * MusicEditAdapter sets this on every bind.
     */
    public MediaItem mediaItem;
    public final ImageView menuView, albumView;
    public final TextView titleText, artistText;
    public final MusicEditAdapter owner;

    public MusicEditHolder(MusicEditAdapter adapter, View view) {
        super(view);
        owner = adapter;
        ImageView dragView = view.findViewById(R.id.music_item_drag);
        albumView = view.findViewById(R.id.music_item_album);
        menuView = view.findViewById(R.id.music_item_menu);
        titleText = view.findViewById(R.id.music_item_title);
        artistText = view.findViewById(R.id.music_item_artist);
        itemView.setOnClickListener(this);
        // The theme is applied once when the holder is created, not on each bind.
        ThemeManager.getInstance().apply(view);
        if (adapter.dragEnabled) {
            dragView.setVisibility(View.VISIBLE);
            // The touch listener is attached only when dragging is on, which is the only case
            // where touchHelper exists.
            dragView.setOnTouchListener(this);
        } else {
            dragView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetState() {
        itemView.setAlpha(1.0f);
    }

    @Override
    public void onItemSelected() {
        // The row is dimmed while it is held, and resetState or the next bind restores full alpha.
        itemView.setAlpha(0.8f);
    }

    @Override
    public void onClick(View view) {
        ImageView menuView2 = menuView;
        // The mark's selected state decides the outcome, and the set is updated to follow it.
        menuView2.setSelected(!menuView2.isSelected());
        if (menuView.isSelected()) {
            owner.selectedItems.add(mediaItem);
        } else {
            owner.selectedItems.remove(mediaItem);
        }
        OnSelectedCountListener countListener = owner.countListener;
        if (countListener != null) {
            countListener.onSelectedCountChanged(owner.selectedItems.size());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The drag is not started while the item animator is running, but the
        // touch is still consumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            RecyclerView.ItemAnimator itemAnimator = owner.recyclerView.getItemAnimator();
            if (itemAnimator == null || !itemAnimator.isRunning()) {
                owner.touchHelper.startDrag(this);
            }
            // Returning true on ACTION_DOWN keeps the rest of the gesture's events coming to this
            // handle.
            return true;
        }
        // Other actions are left unconsumed.
        return false;
    }
}
