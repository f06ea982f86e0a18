package app.audio.frame;

/**
 * Listener of an {@link AudioPlayer}: the audio editor screen that shows the clip preview's
 * playing state and position.
 */
public interface PlaybackListener {
}
