/*
 * Watches a 1/0 state and raises the static unlockPending flag when the state returns to 1 after
 * being 0 for longer than a threshold; this class only sets the flag, never clears it.
 */
package app.lock;

import android.os.SystemClock;

import app.ui.misc.PlayerPrefs;
import app.util2.StateChangeListener;

// 锁定超时追踪器：状态由 1 变为 0 时记录时间，回到 1 时离开时长超过阈值则置位
public final class LockTimeoutTracker implements StateChangeListener {
  public static boolean unlockPending = true;
  public int state = 1;
  public long lastOffTime;

  @Override
  public final void onStateChanged(final int newState) {
    if (state == 1 && newState == 0) {
      // 离开：记录时间
      lastOffTime = SystemClock.elapsedRealtime();
    } else if (state == 0 && newState == 1) {
      // 返回：判断离开时间是否超过阈值
      final boolean lockImmediately =
          PlayerPrefs.getInstance().prefs.getBoolean("key_lock_immediately", false);
      final boolean immediate =
          lockImmediately
              || PlayerPrefs.getInstance().getLockImmediately() == 0
              || PlayerPrefs.getInstance().getLockImmediately() == 1;
      // The threshold is 100 ms when key_lock_immediately is set or getLockImmediately returns 0
      // or 1, otherwise 60 s. Example: 30 s away with neither gives 30000 < 60000, so the flag is
      // left as is.
      final long threshold = immediate ? 100L : 60000L;
      if (SystemClock.elapsedRealtime() - lastOffTime > threshold) {
        unlockPending = true;
      }
    }
    // Stored after the checks so the next call compares against it; repeated values such as 1 then
    // 1 change nothing.
    state = newState;
  }
}
