package app.views;

/**
 * A view that {@link LockTimer} updates on each tick of the lock-out countdown (see DeferredTask
 * case 21); the lock view is the only one.
 */
public interface LockTimerListener {
}
