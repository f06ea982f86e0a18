/*
 * Shows a seek-step overlay on the video player, forward when mode is 0 and backward for any other
 * mode. Each step() call adds one stepSeconds increment to a running offset, measured from the
 * playback position captured on the first press. It writes that offset into the label, restarts
 * the icon's frame animation and posts hideRunnable with a 600 ms delay. When the offset would
 * pass the item's end or the start, the label is clamped to that bound and step() returns false.
 * g() clears the press state so the next step() captures a fresh start, and fadeOut() fades the
 * overlay frame out.
 */
package app.video.overlay;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.v_2;

import app.hidemedia.DispatchRunnable;
import app.playback2.PlayerController;
import app.playback.PlaybackController;
import app.schedule.DelayedTaskHandler;
import app.thread.CommonUtils;
import app.ui.misc.PlayerPrefs;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.view.OvalOverlayLeftView;
import com.prisario.mediaplayer.view.OvalOverlayRightView;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class FastSeekOverlay extends v_2 {
  public final int mode;
  public View overlayView;
  public ImageView icon;
  public TextView timeText;
  public FrameLayout overviewFrame;
  public AnimationDrawable frameAnimation;
  public int pressCount = 0;
  public long startPosition = 0;
  public boolean firstPress = true;
  public boolean active;
  public ObjectAnimator fadeAnimator;
  public int stepSeconds;
  public final DispatchRunnable hideRunnable;

  public FastSeekOverlay(VideoPlayActivity activity, int mode) {
    super(activity);
    this.mode = mode;
    // Only mode 1 gets DispatchRunnable variant 7. Mode 0 and any other value get variant 5.
    switch (mode) {
    case 1:
      hideRunnable =
          new DispatchRunnable(this, 7);
      break;
    default:
      hideRunnable =
          new DispatchRunnable(this, 5);
      break;
    }
    // 10 seconds is the step until f() replaces it with the configured value.
    stepSeconds = 10;
  }

  @Override
  public void b() {
    switch (mode) {
    case 0:
      super.b();
      break;
    default:
      super.b();
      break;
    }
  }

  @Override
  public View f() {
    switch (mode) {
    case 0:
      overlayView = ((VideoPlayActivity) b).getLayoutInflater().inflate(R.layout.layout_video_overlay_fast_forward, null);
      timeText = overlayView.findViewById(R.id.fast_forward_time_text);
      icon = overlayView.findViewById(R.id.fast_forward_image);
      OvalOverlayRightView overlayRightView = overlayView.findViewById(R.id.oval_over_view);
      overviewFrame = overlayView.findViewById(R.id.frame_right_overview);
      frameAnimation = (AnimationDrawable) icon.getBackground();
      // The step in seconds is read from the fast_time integer array at the index stored in
      // PlayerPrefs. Both modes read this same getFastForwardTime() index, which must be within
      // the array.
      stepSeconds = ((VideoPlayActivity) b).getResources()
          .getIntArray(R.array.fast_time)[PlayerPrefs.getInstance()
              .getFastForwardTime()];
      break;
    default:
      overlayView = ((VideoPlayActivity) b).getLayoutInflater().inflate(R.layout.layout_video_overlay_rewind, null);
      timeText = overlayView.findViewById(R.id.rewind_time_text);
      icon = overlayView.findViewById(R.id.rewind_image);
      OvalOverlayLeftView overlayLeftView = overlayView.findViewById(R.id.oval_over_view);
      frameAnimation = (AnimationDrawable) icon.getBackground();
      overviewFrame = overlayView.findViewById(R.id.frame_left_overview);
      stepSeconds = ((VideoPlayActivity) b).getResources()
          .getIntArray(R.array.fast_time)[PlayerPrefs.getInstance()
              .getFastForwardTime()];
      break;
    }
    return overlayView;
  }

  @Override
  public boolean v() {
    switch (mode) {
    case 0:
      return super.v();
    default:
      return super.v();
    }
  }

  public boolean step() {
    String timeString;
    boolean canContinue = true;
    switch (mode) {
    case 0:
      b();
      active = true;
      overviewFrame.setAlpha(1.0f);
      // Only the first press of a run captures the playback position. Later presses keep measuring
      // from it, so the label shows the total offset, not the offset of one press.
      if (firstPress) {
        firstPress = false;
        startPosition = PlayerController.getInstance().getPosition();
      }
      pressCount = pressCount + 1;
      // The end bound is the current item's bucketId. With start 50000 ms, a 10 s step and the
      // third press, 50000 + 30000 = 80000 reaches a bucketId of 75000, so the label shows the
      // remaining 25000 ms and step() returns false.
      if (startPosition + stepSeconds * pressCount * 1000 >= PlaybackController.getInstance().getCurrentItem().bucketId) {
        timeString = "[+" + CommonUtils.formatDurationShort(
            PlaybackController.getInstance().getCurrentItem().bucketId - startPosition)
            + "]";
        CommonUtils.showToastResId(R.string.video_play_fast_end, (VideoPlayActivity) b);
        // The count resets but startPosition and firstPress do not, so the next press starts
        // counting again from the same captured start.
        pressCount = 0;
        canContinue = false;
      } else {
        timeString = "[+" + CommonUtils.formatDurationShort(stepSeconds * pressCount * 1000)
            + "]";
      }
      timeText.setText(timeString);
      if (frameAnimation != null) {
        frameAnimation.start();
      }
      // Every press reposts hideRunnable with a 600 ms delay under the "FastForwardOverlay" key.
      DelayedTaskHandler.postKeyed("FastForwardOverlay", hideRunnable, 600L);
      break;
    default:
      b();
      active = true;
      overviewFrame.setAlpha(1.0f);
      if (firstPress) {
        firstPress = false;
        startPosition = PlayerController.getInstance().getPosition();
      } else {
        if (hideRunnable != null) {
          overlayView.removeCallbacks(hideRunnable);
        }
      }
      pressCount = pressCount + 1;
      // With start 25000 ms, a 10 s step and the third press, 25000 − 30000 is at most 0. The
      // label shows the whole 25000 ms back to the start, and step() returns false.
      if (startPosition - stepSeconds * pressCount * 1000 <= 0) {
        timeString = "[-" + CommonUtils.formatDurationShort(startPosition) + "]";
        CommonUtils.showToastResId(R.string.video_play_rewind_start, (VideoPlayActivity) b);
        canContinue = false;
      } else {
        timeString = "[-" + CommonUtils.formatDurationShort(stepSeconds * pressCount * 1000)
            + "]";
      }
      timeText.setText(timeString);
      if (frameAnimation != null) {
        frameAnimation.start();
      }
      DelayedTaskHandler.postKeyed("RewindOverlay", hideRunnable, 600L);
      break;
    }
    return canContinue;
  }

  @Override
  public boolean u() {
    return false;
  }

  @Override
  public void g() {
    switch (mode) {
    case 0:
      // Clearing these makes the next step() capture a fresh start position and count from one
      // again.
      pressCount = 0;
      startPosition = 0;
      firstPress = true;
      super.g();
      break;
    default:
      pressCount = 0;
      startPosition = 0;
      firstPress = true;
      super.g();
      break;
    }
  }

  @Override
  public Drawable i() {
    switch (mode) {
    case 0:
      return new ColorDrawable(0);
    default:
      return new ColorDrawable(0);
    }
  }

  public boolean isActive() {
    switch (mode) {
    case 0:
      return active;
    default:
      return active;
    }
  }

  /**
   * Fades the overlay frame's alpha from 1 to 0 over 250 ms. The end listener is
   * FastSeekFadeListener variant 2 for mode 0 and variant 3 otherwise. step() sets the alpha back
   * to 1.
   */
  public void fadeOut() {
    switch (mode) {
    case 0:
      fadeAnimator = ObjectAnimator.ofFloat(overviewFrame, "alpha", new float[] {
          1.0f, 0 });
      fadeAnimator.setDuration(250L);
      fadeAnimator.addListener(new androidx.appcompat.widget.FastSeekFadeListener(
          this, 2));
      fadeAnimator.start();
      break;
    default:
      fadeAnimator = ObjectAnimator.ofFloat(overviewFrame, "alpha", new float[] {
          1.0f, 0 });
      fadeAnimator.setDuration(250L);
      fadeAnimator.addListener(new androidx.appcompat.widget.FastSeekFadeListener(
          this, 3));
      fadeAnimator.start();
      break;
    }
  }
}
