package buffer;

/**
 * Sent to the player's listeners when a network video has buffered enough to go on.
 */
public final class BufferEndEvent {
}
