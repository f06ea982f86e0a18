package stream;

/**
 * Sent to the player's listeners while a network video buffers: how much of it is loaded.
 */
public final class BufferingEvent {
    public final int percent;

    public BufferingEvent(int percent) {
        this.percent = percent;
    }
}
