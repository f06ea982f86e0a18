package task;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.view.recycle.SmoothLinearLayoutManager;

import ui.recycle.SmoothLinearScroller;

/**
 * A task posted to a list after its data changed; kind 17 (the video player's equalizer panel)
 * smoothly scrolls the effect list so that the item at position comes to the middle.
 */
public final class PostedAction implements Runnable {
    public final Object target;
    public final Object view;
    public final int position;
    public final int kind;

    public PostedAction(Object target, Object view, int position, int kind) {
        this.target = target;
        this.view = view;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 17) {
            SmoothLinearLayoutManager layoutManager = (SmoothLinearLayoutManager) target;
            RecyclerView recyclerView = (RecyclerView) view;
            if (position < 0 || position >= layoutManager.getItemCount()) {
                return;
            }
            SmoothLinearScroller scroller = new SmoothLinearScroller(layoutManager, recyclerView.getContext(), 1);
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        }
    }
}
