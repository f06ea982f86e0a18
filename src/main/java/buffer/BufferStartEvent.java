package buffer;

/**
 * Sent to the player's listeners when a network video stops to buffer.
 */
public final class BufferStartEvent {
}
