/*
 * ItemTouchHelper callback that lets rows be dragged to reorder, with directions chosen by the
 * layout and allowed per position by a DragPredicate, and swiped with the directions in
 * swipeFlags. A horizontal swipe on a TouchListener row slides the QueueViewHolder's dragContent
 * and widens its dragEnd strip, changing colour and vibrating past half the width. Other motion
 * lifts the row above its siblings and moves the whole row. clearView undoes the lift and the
 * movement once the gesture ends.
 */
package ui.recycle;

import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elift.hdplayer.R;


import app.playback.PlaybackController;
import app.video.ui.QueueFragment;
import app.video.ui.QueueViewHolder;

public final class SwipeTouchCallback extends ItemTouchHelper.Callback {
    /**
     * May be null, and then every row can be dragged.
     */
    public final DragPredicate filter;
    /**
     * Swipe directions as ItemTouchHelper flags; it starts at 0.
     */
    public int swipeFlags;
    /** Long-pressing a row starts a drag. */
    public boolean enabled;
    /** A row can be swiped away with swipeFlags. */
    public boolean enableDrag;

    public SwipeTouchCallback(DragPredicate filter) {
        this.enabled = true;
        this.filter = filter;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ItemTouchFeedback) {
            ((ItemTouchFeedback) viewHolder).resetState();
        }
        View view = viewHolder.itemView;
        int i = R.id.item_touch_helper_previous_elevation;
        Object tag = view.getTag(i);
        // Restores the elevation saved by onChildDraw; clearing the tag lets the next drag save a
        // fresh value.
        if (tag instanceof Float) {
            float floatValue = ((Float) tag).floatValue();
            ViewCompat.setElevation(view, floatValue);
        }
        view.setTag(i, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int movementFlags;
        DragPredicate filter = this.filter;
        // A refused row gets no drag directions but still keeps swipeFlags.
        if (filter != null && !filter.canDrag(viewHolder.getAdapterPosition())) {
            movementFlags = 0;
        } else {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if ((layoutManager instanceof GridLayoutManager) ||
                    (layoutManager instanceof StaggeredGridLayoutManager)) {
                // Grids drag in all four directions (UP|DOWN|LEFT|RIGHT = 15), lists only
                // vertically (UP|DOWN = 3).
                movementFlags = 15;
            } else {
                movementFlags = 3;
            }
        }
        int swipeFlags = this.swipeFlags;
        int anyFlags = movementFlags | swipeFlags;
        // Packs the flags as makeMovementFlags does: bits 0-7 hold both sets for idle, 8-15 swipe
        // and 16-23 drag. A list with swipeFlags 4 gives 7 + 1024 + 196608 = 197639.
        return (anyFlags << 0) | (movementFlags << 16) | (swipeFlags << 8);
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only a move with no vertical part on a TouchListener row takes the swipe path, and the
        // cast needs that row to be a QueueViewHolder.
        if (dY == 0.0f && (viewHolder instanceof TouchListener)) {
            QueueViewHolder holder = (QueueViewHolder) ((TouchListener) viewHolder);
            View view = holder.dragContent;
            int width = view.getWidth();
            // Compact rows may only slide right and others only left, bounded by the content's
            // width.
            if (holder.compact) {
                dX = com.bumptech.glide.d_2.clamp(dX, 0.0f, width);
            } else {
                dX = com.bumptech.glide.d_2.clamp(dX, (float) (-width), 0.0f);
            }
            view.setTranslationX(dX);
            int offset = Math.abs((int) dX);
            View view2 = holder.dragEnd;
            ViewGroup.LayoutParams params = view2.getLayoutParams();
            // The strip behind the content is sized to the revealed width and is laid out again
            // only when that width changes.
            if (params != null && params.width != offset) {
                params.width = offset;
                view2.setLayoutParams(params);
            }
            QueueFragment fragment = holder.owner;
            fragment.swipeCallback.getClass();
            int swipeState = 0;
            // Half the width is the threshold: with a width of 400, an offset of 199 keeps state 0
            // and 200 gives state 2.
            if (!(offset < width * 0.5f)) {
                swipeState = 2;
            }
            // The colour and the 100 ms vibration fire only when the state changes, not on every
            // frame.
            if (holder.swipeState != swipeState) {
                holder.swipeState = swipeState;
                view2.setBackgroundColor(swipeState != 2 ? 855638016 : -47814);
                ((Vibrator) fragment.activity.getSystemService("vibrator")).vibrate(100L);
            }
        } else {
            View view3 = viewHolder.itemView;
            if (isCurrentlyActive) {
                int i = R.id.item_touch_helper_previous_elevation;
                // The original elevation is saved once per gesture; this runs every frame, and
                // later frames would otherwise save the raised value.
                if (view3.getTag(i) == null) {
                    Float valueOf = ViewCompat.getElevation(view3);
                    int childCount = recyclerView.getChildCount();
                    float maxElevation = 0.0f;
                    for (int index = 0; index < childCount; index++) {
                        View view4 = recyclerView.getChildAt(index);
                        if (view4 != view3) {
                            float elevation = ViewCompat.getElevation(view4);
                            if (elevation > maxElevation) {
                                maxElevation = elevation;
                            }
                        }
                    }
                    // One above the highest other child, so the dragged row draws on top.
                    ViewCompat.setElevation(view3, maxElevation + 1.0f);
                    view3.setTag(i, valueOf);
                }
            }
            view3.setTranslationX(dX);
            view3.setTranslationY(dY);
        }
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return enabled;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return enableDrag;
    }

    /**
     * A dragged row is moved in adapters that take moves (PositionMoveListener); others keep
     * their order.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                RecyclerView.ViewHolder target) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof PositionMoveListener) {
            ((PositionMoveListener) adapter).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        return false;
    }

    /**
     * A swiped queue row takes its song out of the queue, as the row menu's "Remove from queue"
     * does; the list change then rebinds the rows and clearView resets the swiped one.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder instanceof QueueViewHolder) {
            PlaybackController.getInstance().removeItem(((QueueViewHolder) viewHolder).item);
        }
    }
}
