package app.media4;

import android.app.Activity;
import android.content.Context;

import app.feedback.FeedbackViewModel;

// 意见反馈邮件发送器
/**
 * Sends the feedback of the feedback screen by mail: the support address, the app's name and
 * version put into the subject and the system line, the file provider that shares the attached
 * pictures, and the screen's state (data). sending is set while a send runs.
 */
public final class FeedbackMailer {
  public final Activity activity;
  public final Context context;
  public String email;
  public String appName;
  public String versionName;
  public String fileProviderAuthority;
  public FeedbackViewModel data;
  public boolean sending;

  /**
   * Cleared by DispatchTask kind 0 just before the email chooser is started.
   */
  public boolean pendingEmail;

  public FeedbackMailer(Activity activity) {
    this.activity = activity;
    this.context = activity;
  }
}
