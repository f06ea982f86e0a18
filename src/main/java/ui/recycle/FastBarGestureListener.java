/*
 * Gesture callbacks for FastBarRecyclerView, of which only onFling acts; the other callbacks
 * return false or do nothing, so the list keeps handling those gestures.
 */
package ui.recycle;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.prisario.music.view.recycle.FastBarRecyclerView;

public final class FastBarGestureListener implements GestureDetector.OnGestureListener {
    public final FastBarRecyclerView recyclerView;
    public FastBarGestureListener(FastBarRecyclerView rv) { this.recyclerView = rv; }
    @Override public final void onLongPress(MotionEvent e) {}
    @Override public final boolean onFling(MotionEvent e1, MotionEvent e2, float f, float f2) {
        FastBarRecyclerView rv = recyclerView;
        // A fling is consumed only while the fast bar is being dragged; otherwise false leaves it
        // to the list.
        if (!rv.dragging) return false;
        rv.invalidate();
        if (rv.dragging) rv.dragging = false;
        // At full opacity (255) the hide runnable is removed and posted again, so one hide is
        // pending, fadeDelay after the fling.
        if (rv.iconAlpha == 255) {
            rv.removeCallbacks(rv.hideRunnable);
            rv.postDelayed(rv.hideRunnable, rv.fadeDelay);
        }
        return true;
    }
    @Override public final boolean onScroll(MotionEvent e1, MotionEvent e2, float f, float f2) { return false; }
    @Override public final void onShowPress(MotionEvent e) {}
    @Override public final boolean onSingleTapUp(MotionEvent e) { return false; }
    @Override public final boolean onDown(MotionEvent e) { return false; }
}
