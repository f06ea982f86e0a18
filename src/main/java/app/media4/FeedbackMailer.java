package app.media4;

import android.app.Activity;

import mb.FeedbackViewModel;

// 意见反馈邮件发送器
public final class FeedbackMailer {
  public final Activity activity;
  public String recipient;
  public String subject;
  public String body;
  public FeedbackViewModel attachment;
  public String chooserTitle;

  /**
   * Cleared by DispatchTask kind 0 just before the email chooser is started.
   */
  public boolean pendingEmail;

  public FeedbackMailer(Activity activity) {
    this.activity = activity;
  }
}
