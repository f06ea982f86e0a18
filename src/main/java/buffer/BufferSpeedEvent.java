package buffer;

/**
 * Sent to the player's listeners with the download speed of a network video, as shown to the
 * user (for example "1.0  Mb/s").
 */
public final class BufferSpeedEvent {
    public final String speedText;

    public BufferSpeedEvent(String speedText) {
        this.speedText = speedText;
    }
}
