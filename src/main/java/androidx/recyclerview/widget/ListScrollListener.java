package androidx.recyclerview.widget;

import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.recycle.FastBarRecyclerView;

/**
 * Scroll listener shared by several lists; kind selects whose list it follows and what it does.
 * Kind 3 hides the bound shuffle button a while after its list stops; kind 5 moves and shows the
 * thumb of a FastBarRecyclerView while it scrolls and fades it once the list is idle. Kinds 1
 * (ActivityEffectGroup) and 2 (VideoListFragment) react to nothing here.
 */
public final class ListScrollListener extends RecyclerView.OnScrollListener {
    /** How long the shuffle button stays after its list stops, in ms. */
    public static final long FAB_IDLE_HIDE_DELAY = 2000L;
    public final Object target;
    public final int kind;

    public ListScrollListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (kind) {
            case 3: {
                CustomFloatingActionButton fab = (CustomFloatingActionButton) target;
                fab.removeCallbacks(fab.delayedTask);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fab.postDelayed(fab.delayedTask, FAB_IDLE_HIDE_DELAY);
                }
                return;
            }
            case 5: {
                FastBarRecyclerView bar = (FastBarRecyclerView) target;
                bar.scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                // Once the list rests, a fully shown thumb that is not held fades after fadeDelay.
                if (!bar.scrolling && !bar.dragging && bar.iconAlpha == 255) {
                    bar.removeCallbacks(bar.hideRunnable);
                    bar.postDelayed(bar.hideRunnable, bar.fadeDelay);
                }
                return;
            }
            default:
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (kind != 5) {
            return;
        }
        FastBarRecyclerView bar = (FastBarRecyclerView) target;
        bar.scrollRange = bar.computeVerticalScrollRange();
        // The thumb is only worth showing when the content is taller than the list.
        bar.scrollBarActive = bar.scrollRange > bar.viewHeight;
        if (!bar.scrollBarActive) {
            return;
        }
        float thumbTravel = bar.viewHeight - bar.thumbHeight;
        float contentTravel = bar.scrollRange - bar.viewHeight;
        bar.thumbTop = thumbTravel * bar.computeVerticalScrollOffset() / contentTravel;
        bar.scrollBarVisible = true;
        bar.removeCallbacks(bar.hideRunnable);
        if (dy != 0 && bar.iconAlpha < 255 && !bar.animating) {
            bar.animating = true;
            bar.hideAnimator.cancel();
            bar.showAnimator.start();
        }
        bar.invalidate();
    }
}
