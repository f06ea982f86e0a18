/*
 * One touch listener class serves several screens, and kind chooses how target is treated. Kinds
 * 0, 2 and 4 consume every touch. Kind 1 consumes touches while the SpeedOverlay's ignoreFocus is
 * set. Kind 3 hands the event to a JYEffectActivity's ViewPager. Any other kind tracks a
 * RecyclerLocationView's touching flag to hold off its auto-hide.
 */
package app.video.overlay;

import android.view.MotionEvent;
import android.view.View;

import com.prisario.music.activity.JYEffectActivity;
import com.prisario.music.view.index.RecyclerLocationView;
import androidx.viewpager.widget.ViewPager;

public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                return ((SpeedOverlay) this.target).ignoreFocus;
            case 2:
                return true;
            case 3:
                JYEffectActivity activity = (JYEffectActivity) this.target;
                ViewPager pager = activity.viewPager;
                // A null pager leaves the touch unconsumed.
                return pager != null && pager.onTouchEvent(motionEvent);
            case 4:
                return true;
            default:
                // Any other kind treats target as a RecyclerLocationView.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((RecyclerLocationView) this.target).touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((RecyclerLocationView) this.target).touching = false;
                        break;
                }
                RecyclerLocationView recyclerLocationView = (RecyclerLocationView) this.target;
                // While touching, the pending hide is cancelled. After the finger lifts, the hide
                // is rescheduled 2 s later, so the view stays up until two seconds after the last
                // touch. Nothing is scheduled while the view is not visible.
                if (recyclerLocationView.getVisibility() == View.VISIBLE) {
                    if (recyclerLocationView.touching) {
                        recyclerLocationView.removeCallbacks(recyclerLocationView.hideRunnable);
                    } else {
                        recyclerLocationView.removeCallbacks(recyclerLocationView.hideRunnable);
                        recyclerLocationView.postDelayed(recyclerLocationView.hideRunnable, 2000L);
                    }
                }
                // Returning false lets the view go on handling the touch as usual.
                return false;
        }
    }
}
