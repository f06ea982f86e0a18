package com.prisario.base.activity;

import app.dialog.FeedbackCompletedDialog;

import com.prisario.music.activity.ActivityFeedback;

/**
 * Work that ActivityFeedback defers until it is resumed (BaseActivity.runAfterResumed). Action 2,
 * "showFeedbackDialog": back from sending the feedback mail, shows the thank-you dialog, whose OK
 * closes the screen.
 */
public final class ResumeRunnable implements Runnable {
    public final int action;
    public final ActivityFeedback activity;
    public final String name;

    public ResumeRunnable(int action, ActivityFeedback activity, String name) {
        this.action = action;
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        if (!activity.isDestroyed()) {
            new FeedbackCompletedDialog().show(activity.getSupportFragmentManager(), name);
        }
    }
}
