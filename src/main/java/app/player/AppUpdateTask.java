/*
 * One Runnable serves three jobs, picked by gesture: 0 posts the stored time to a
 * PlayerController's handler, 1 drives lyric auto-scroll, and 2 runs an in-app update check for an
 * UpdateManager. For the update check, the constructor stamps UpdateManager.pendingStart with its
 * start time and posts itself as a five-second timeout. onUpdateInfo cancels that timeout and
 * hands the result to handleAppUpdateInfo. Each path drops its work once pendingStart no longer
 * matches, so only the latest check reacts.
 */
package app.player;

import android.app.Activity;
import android.os.SystemClock;

import com.elift.hdplayer.R;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.lyric2.LyricRenderer;
import app.playback3.PlaybackTask;
import app.playback3.PlayerController;
import app.thread.CommonUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;

import dialog2.BaseDialog;

import update.Callback;
import update.UpdateManager;

public final class AppUpdateTask implements Runnable, Callback {
  public final Object target;
  public long startTime;
  public int gesture;

  public AppUpdateTask(LyricRenderer lyricRenderer) {
    this.gesture = 1;
    this.target = lyricRenderer;
  }

  /**
   * elapsedRealtime serves as this check's token; a later check overwrites pendingStart and so
   * silences this one.
   */
  public AppUpdateTask(UpdateManager activity) {
    this.gesture = 2;
    this.target = activity;
    long now = SystemClock.elapsedRealtime();
    this.startTime = now;
    activity.pendingStart = now;
    MultiTargetHandler.getInstance().postDelayed2(this, 5000L);
  }

  public AppUpdateTask(UpdateManager activity, int kind) {
    this(activity);
    this.gesture = 2;
  }

  public AppUpdateTask(PlayerController controller, long now) {
    this.gesture = 0;
    this.target = controller;
    this.startTime = now;
  }

  public final void handleAppUpdateInfo(AppUpdateInfo info) {
    UpdateManager activity = (UpdateManager) target;
    // Stale result: a newer check or the timeout has already replaced pendingStart.
    if (activity.pendingStart != startTime) return;
    Activity act = activity.updateActivity;
    if (act == null) return;
    BaseDialog.dismissForActivity(act);
    if (info == null) {
      CommonUtils.showToastResId(R.string.app_update_not_available, activity.updateActivity);
      return;
    }
    // Flexible is preferred; immediate is used only when flexible is not allowed, and -1 marks
    // that neither is.
    int flow;
    if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
      flow = AppUpdateType.FLEXIBLE;
    } else if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
      flow = AppUpdateType.IMMEDIATE;
    } else {
      flow = -1;
    }
    // Already installed, no update, or no allowed flow all end in the same "not available" toast.
    if (info.installStatus() == InstallStatus.INSTALLED
        || info.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE
        || flow == -1) {
      CommonUtils.showToastResId(R.string.app_update_not_available,
          activity.updateActivity);
      return;
    }
    if (info.installStatus() == InstallStatus.DOWNLOADING) {
      CommonUtils.showToastResId(R.string.app_update_downloading,
          activity.updateActivity);
      return;
    }
    boolean started = false;
    // For install status 11 the manager's completeUpdate is called instead of starting a new flow.
    if (info.installStatus() == 11) {
      try {
        activity.getManager().completeUpdate();
        started = true;
      } catch (Exception ex) {
        boolean isInCompany = LogUtil.inCompany;
      }
    } else {
      Activity ctx = activity.updateActivity;
      try {
        // 1059 is the request code the flow result is delivered to the activity with; started
        // stays false if the call throws.
        started = activity.getManager().startUpdateFlowForResult(info, flow, ctx, 1059);
      } catch (Exception ex) {
        boolean isInCompany = LogUtil.inCompany;
      }
      boolean isInCompany = LogUtil.inCompany;
    }
    if (!started) {
      CommonUtils.showToastResId(R.string.update_install_failed, activity.updateActivity);
    }
  }

  @Override
  public void onUpdateInfo(AppUpdateInfo info) {
    // Cancels the five-second timeout posted by the constructor, whether or not the result is
    // stale.
    MultiTargetHandler.getInstance().removeCallbacks2(this);
    if (((UpdateManager) target).pendingStart != startTime) return;
    // Keep the progress dialog visible for at least two seconds.
    long elapsed = SystemClock.elapsedRealtime() - startTime;
    // Example: info after 500 ms gives a delay of 1500, so handling is reposted as PlaybackTask
    // 12; after 2300 ms the delay is negative and handling runs at once.
    long delay = 2000L - elapsed;
    if (delay > 0) {
      MultiTargetHandler.getInstance().postDelayed2(new PlaybackTask(12, this, info), delay);
    } else {
      handleAppUpdateInfo(info);
    }
  }

  @Override
  public final void run() {
    switch (gesture) {
      case 0:
        PlayerController controller = (PlayerController) target;
        if (controller.handler != null) {
          // Message 106 carries startTime boxed as a Long.
          controller.handler.obtainMessage(106, Long.valueOf(startTime)).sendToTarget();
        }
        return;

      case 1:
        LyricRenderer renderer = (LyricRenderer) target;
        // Scrolling stops, by not reposting, when the view is gone, auto-scroll is off or the
        // model state is not 5.
        if (renderer.lyricView == null || !renderer.autoScroll) return;
        if (renderer.model.state != 5) return;
        // A running scroller animation is aborted first so it does not fight this manual step.
        if (renderer.scroller != null && !renderer.scroller.isFinished()) {
          renderer.scroller.abortAnimation();
        }
        // Each tick moves scrollY up by one unit, clamped to the range minScroll to maxScroll.
        renderer.scrollY = com.bumptech.glide.d_2.clamp(renderer.scrollY - 1.0f, renderer.minScroll, renderer.maxScroll);
        renderer.invalidateView();
        // Set only while still 0, e.g. a highlight text size of 40 gives 1000 / 40 = 25.
        if (startTime == 0) {
          startTime = (long) (1000 / renderer.highlightPaint.getTextSize());
        }
        // Reposting every 30 ms keeps the loop going until one of the guards above returns.
        renderer.lyricView.postDelayed(this, 30L);
        return;

      default:
        // Timeout path: no info arrived within five seconds. Resetting pendingStart to 0 makes a
        // late onUpdateInfo return at its stale check.
        UpdateManager session = (UpdateManager) target;
        if (session.pendingStart != startTime) return;
        boolean isInCompany = LogUtil.inCompany;
        session.pendingStart = 0L;
        BaseDialog.dismissAll();
        CommonUtils.showToastResId(R.string.app_update_not_available, session.updateActivity);
    }
  }
}
