package app.audio.frame;

/**
 * One tick of the time ruler drawn above the audio editor's wave: its x position in content pixels
 * and its "m:ss" label.
 */
public final class RulerMark {
    public float position;
    public String label;
}
