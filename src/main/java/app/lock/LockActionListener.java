/*
 * Callback pair for requests to lock or to unlock.
 */
package app.lock;

public interface LockActionListener {
  void onLockRequested();

  void onUnlockRequested();
}
