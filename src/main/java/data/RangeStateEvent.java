package data;

/**
 * Posted on the event bus when A-B repeat of the video player is turned on or off.
 */
public final class RangeStateEvent {
    public final boolean enabled;

    public RangeStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
