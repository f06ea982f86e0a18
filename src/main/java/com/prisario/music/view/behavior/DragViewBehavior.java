package com.prisario.music.view.behavior;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The scrolling-view behavior of a list under an AppBarLayout whose scrolling can be switched
 * off (while the list is empty, the app bar must not collapse when the user drags).
 */
public class DragViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    public boolean dragEnable = true;

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return dragEnable && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}
