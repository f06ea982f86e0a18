package com.prisario.base.activity;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.feedback.FeedbackViewModel;
import app.media4.FeedbackMailer;
import app.media4.TaskHolder;

/**
 * Background work of the feedback screen, chosen by kind. Kind 4 adds the picture picked for the
 * feedback mail (the result intent's data) to the mailer's attachments, at most five, so the
 * screen's attachment list shows it.
 */
public final class BackgroundRunnable implements Runnable {
    public final FeedbackMailer mailer;
    public final int kind;
    public final Intent data;
    public final TaskHolder callback;

    public BackgroundRunnable(FeedbackMailer mailer, int kind, Intent data, TaskHolder callback) {
        this.mailer = mailer;
        this.kind = kind;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (kind != 4 || data == null || mailer.data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        FeedbackViewModel model = mailer.data;
        List<Uri> current = model.attachments.getValue();
        List<Uri> attachments = current == null ? new ArrayList<>() : new ArrayList<>(current);
        if (!attachments.contains(uri) && attachments.size() < 5) {
            attachments.add(uri);
            model.attachments.postValue(attachments);
        }
    }
}
