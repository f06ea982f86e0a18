package app.audio.frame;

/**
 * Listener of SoundWaveView: the audio editor screen, told when a clip marker moves.
 */
public interface ClipChangedListener {
}
