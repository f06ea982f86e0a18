package app.audio.frame;

/**
 * Listener of the audio editor's time fields (TimeEditText): the audio editor screen, which
 * moves the clip markers and the preview window to a typed time.
 */
public interface ClipChangeListener {
}
