/*
 * Dispatches clicks on the feedback screen by action code. Action 0 goes back. Action 1 toggles
 * the tapped tag, collects the text of every selected child of the tag container, and publishes
 * that list as the view model's categories. Any other action stores the trimmed input text as
 * content. Then, if no send is running and the network is connected, it checks the email, app
 * name, version, content, file-provider authority and attachment count in that order, showing a
 * toast for the first failure. Only when all checks pass is sending set and the mail task queued.
 */
package app.ui4;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.ActivityFeedback;

import app.media4.FeedbackMailer;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.schedule.AppHelper;
import app.feedback.FeedbackViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FeedbackClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityFeedback activity;

    public FeedbackClickListener(ActivityFeedback activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        ActivityFeedback activity = this.activity;
        switch (action) {
            case 0:
                int noValue = ActivityFeedback.NO_VALUE;
                activity.onBackPressed();
                return;
            case 1:
                int noValue1 = ActivityFeedback.NO_VALUE;
                // The view is toggled first, so the loop below already sees this tag's new state.
                v.setSelected(!v.isSelected());
                List tagList = new ArrayList();
                for (int i = 0; i < activity.tagContainer.getChildCount(); i++) {
                    TextView textView = (TextView) activity.tagContainer.getChildAt(i);
                    if (textView.isSelected()) tagList.add(textView.getText().toString());
                }
                FeedbackViewModel viewModel = activity.feedbackViewModel;
                // A synchronized copy is published, so the stored value is separate from the local
                // list.
                List synchronizedTags = Collections.synchronizedList(new ArrayList(tagList));
                viewModel.categories.setValue(synchronizedTags);
                return;
            default:
                // The content is stored whether or not a send goes ahead.
                String content = CommonUtils.getTrimmedText(activity.inputEditText, true);
                activity.feedbackViewModel.content.setValue(content);
                FeedbackMailer mailer = activity.feedbackHelper;
                // If a send is in flight or there is no connection, the click does nothing and
                // shows no toast.
                if (!mailer.sending && AppUtils.isNetworkConnected(mailer.activity)) {
                    String email = mailer.email;
                    Activity mailerActivity = mailer.activity;
                    boolean valid = false;
                    if (email == null) {
                        CommonUtils.showToastSafe(mailerActivity, 0, "Error : Feedback email is null");
                    } else if (mailer.appName == null) {
                        CommonUtils.showToastSafe(mailerActivity, 0, "Error : App name is null");
                    } else if (mailer.versionName == null) {
                        CommonUtils.showToastSafe(mailerActivity, 0, "Error : App version is null");
                    } else if (mailer.data.content.getValue() == null) {
                        CommonUtils.showToastSafe(mailerActivity, 0, "Error : Feedback content is null");
                    } else if (mailer.fileProviderAuthority == null) {
                        CommonUtils.showToastSafe(mailerActivity, 0, "Error : FileProviderAuthority content is null");
                    } else if (((List) mailer.data.attachments.getValue()).size() > 6) {
                        CommonUtils.showToastSafe(mailerActivity, 0, "Error : Feedback images is too many");
                    } else {
                        valid = true;
                    }
                    if (valid) {
                        // This is set before the task is queued, so a second click during a send
                        // fails the !sending check above.
                        mailer.sending = true;
                        AppHelper.getExecutor().execute(new androidx.activity.TaskRunnable(mailer, 22));
                    }
                }
        }
    }
}
