package app.sync;

/**
 * The monitor object AppHelper.lock that code sharing AppHelper's state synchronizes on.
 */
public final class SharedLock {
}
