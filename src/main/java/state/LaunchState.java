package state;

/**
 * Set once the full player screen has been opened from the mini player.
 */
public final class LaunchState {
    public static boolean isInitialized;

    private LaunchState() {
    }
}
