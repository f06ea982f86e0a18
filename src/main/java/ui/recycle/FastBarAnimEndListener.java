/*
 * Animator end callback for FastBarRecyclerView in which kind chooses the action: kind 0 clears
 * the view's animating and dragging flags when the animation ends. Any other kind only runs the
 * empty AnimatorListenerAdapter default.
 */
package ui.recycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.prisario.music.view.recycle.FastBarRecyclerView;

public final class FastBarAnimEndListener extends AnimatorListenerAdapter {

    public final int kind;
    public final FastBarRecyclerView recyclerView;

    public FastBarAnimEndListener(FastBarRecyclerView rv, int kind) {
        this.kind = kind;
        this.recyclerView = rv;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                FastBarRecyclerView rv = recyclerView;
                rv.animating = false;
                rv.dragging = false;
                super.onAnimationEnd(animation);
                break;
            default:
                super.onAnimationEnd(animation);
                break;
        }
    }
}
