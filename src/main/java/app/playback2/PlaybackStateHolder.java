package app.playback2;

/**
 * Process-wide record of whether playback was active when the service last reloaded the current
 * item's artwork.
 */
public final class PlaybackStateHolder {

    public static PlaybackStateHolder instance;

    public boolean wasPlaying;

    public static PlaybackStateHolder getInstance() {
        if (instance == null) {
            synchronized (PlaybackStateHolder.class) {
                if (instance == null) {
                    instance = new PlaybackStateHolder();
                }
            }
        }
        return instance;
    }
}
