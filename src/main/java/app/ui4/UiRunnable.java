/*
 * Runs one of three UI updates chosen by kind, with target and flag meaning different things per
 * kind. Kind 0 finishes the fragment's online lyric activity when flag is true. Kind 1 ends an
 * artwork download dialog's wait, with flag telling success. Any other kind turns dragging on or
 * off across a CoordinatorLayout's children.
 */
package app.ui4;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.activity.ActivityOnlineLyric;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.behavior.DragViewBehavior;

import dialog.ArtworkDownloadDialog;
import appbar.NonDraggableAppBarCallback;

public final class UiRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public UiRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int index = 0;
        Object target = this.target;
        boolean flag = this.flag;
        switch (kind) {
            case 0:
                BaseFragment localMusicListFragment = (BaseFragment) target;
                if (flag) {
                    ((ActivityOnlineLyric) localMusicListFragment.activity).finish();
                    return;
                } else {
                    localMusicListFragment.getClass();
                    return;
                }
            case 1:
                ArtworkDownloadDialog dialog = (ArtworkDownloadDialog) target;
                // The pending timeout callback is removed first, so it cannot fire after the
                // result has arrived.
                dialog.saveView.removeCallbacks(dialog.timeoutRunnable);
                // On success the dialog stays open with the progress bar hidden and the save view
                // enabled.
                if (flag) {
                    dialog.progressBar.setVisibility(View.GONE);
                    dialog.saveView.setEnabled(true);
                    return;
                }
                ActivityArtworkSearch activityArtworkSearch = (ActivityArtworkSearch) dialog.activity;
                activityArtworkSearch.toastView.setVisibility(View.VISIBLE);
                activityArtworkSearch.toastView.removeCallbacks(activityArtworkSearch.backCallback);
                // On failure the activity's toast view is shown, and its back callback is
                // rescheduled to run 2000 ms from now, replacing any earlier pending post. The
                // dialog is then dismissed.
                activityArtworkSearch.toastView.postDelayed(activityArtworkSearch.backCallback, 2000L);
                dialog.dismiss();
                return;
            default:
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
                // Each child's behavior is updated in place, and children with other behaviors are
                // left alone. An app bar gets no drag callback when flag is true and the
                // non-draggable callback otherwise, and a DragViewBehavior gets flag directly. A
                // ScrollingViewBehavior is swapped for a new DragViewBehavior, so later runs find
                // a DragViewBehavior there.
                while (index < coordinatorLayout.getChildCount()) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) coordinatorLayout.getChildAt(index).getLayoutParams();
                    CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        ((AppBarLayout.Behavior) behavior).setDragCallback(flag ? null : new NonDraggableAppBarCallback());
                    } else if (behavior instanceof DragViewBehavior) {
                        ((DragViewBehavior) behavior).setDragEnable(flag);
                    } else if (behavior instanceof AppBarLayout.ScrollingViewBehavior) {
                        DragViewBehavior dragViewBehavior = new DragViewBehavior();
                        dragViewBehavior.setDragEnable(flag);
                        layoutParams.setBehavior(dragViewBehavior);
                    }
                    index++;
                }
                return;
        }
    }
}
