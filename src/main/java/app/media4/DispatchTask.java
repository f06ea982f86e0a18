/*
 * Runs one of three deferred jobs chosen by kind_, casting first_ and second_ to that kind's
 * types. Kind 0 launches the feedback email chooser, kind 1 passes a Uri to an AdLoader2, and any
 * other value delivers a duplicate list to every DuplicateListener of a DuplicateFinder.
 */
package app.media4;

import android.content.Intent;
import android.net.Uri;

import app.util2.AdLoader2;

import java.util.ArrayList;
import java.util.List;

// 将工作项分发到目标线程
public final class DispatchTask implements Runnable {
  public final int kind_;
  public final Object first_;
  public final Object second_;

  public DispatchTask(int kind, Object first, Object second) {
    this.kind_ = kind;
    this.first_ = first;
    this.second_ = second;
  }

  @Override public final void run() {
    final Object _first = this.first_;
    final Object _second = this.second_;
    // A kind whose objects don't match these casts throws ClassCastException when run.
    switch (kind_) {
      case 0 -> {
        final FeedbackMailer mailer = (FeedbackMailer) _first;
        final Intent _intent = (Intent) _second;
        // Cleared before the chooser starts, so the mail is no longer marked pending.
        mailer.pendingEmail = false;
        // 弹出应用选择器
        Intent emailIntent = Intent.createChooser(_intent, "Send Email");
        mailer.activity.startActivityForResult(emailIntent, 12310);
        return;
      }
      case 1 -> {
        ((AdLoader2) _first).onLoaded((Uri) _second);
        return;
      }
      default -> {
        final DuplicateFinder finder = (DuplicateFinder) _first;
        final List _duplicates = (List) _second;
        for (DuplicateListener listener : (ArrayList<DuplicateListener>) finder.listeners) listener.onDuplicatesFound(_duplicates);
        return;
      }
    }
  }
}
