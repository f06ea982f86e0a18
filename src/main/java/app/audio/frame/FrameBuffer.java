/*
 * Pairs a byte array with an int size; nothing here sets either.
 */
package app.audio.frame;

public final class FrameBuffer {
    public int size;
    public byte[] data;
}
