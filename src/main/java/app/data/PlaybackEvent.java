package app.data;

/**
 * Posted on the event bus when the music stream volume changed.
 */
public final class PlaybackEvent {
    public final int volume;

    public PlaybackEvent(int volume) {
        this.volume = volume;
    }
}
