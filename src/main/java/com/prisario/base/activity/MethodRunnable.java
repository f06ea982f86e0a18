package com.prisario.base.activity;

import com.prisario.music.activity.ActivityAlbumMusic;

/**
 * Work that ActivityAlbumMusic defers until it is resumed (BaseActivity.runAfterResumed). Action
 * 1, "refreshNavigation": after a VIP change, asks the root layout to lay out its system-bar
 * insets again.
 */
public final class MethodRunnable implements Runnable {
    public final int action;
    public final ActivityAlbumMusic activity;
    public final String name;

    public MethodRunnable(int action, ActivityAlbumMusic activity, String name) {
        this.action = action;
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        if (activity.rootLayout != null) {
            activity.rootLayout.requestApplyInsets();
        }
    }
}
