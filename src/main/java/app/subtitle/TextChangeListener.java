package app.subtitle;

/**
 * Listener type that SubtitleView accepts for changes of the shown subtitle text; the subtitle
 * drag layout registers as one, and the view keeps no reference to it.
 */
public interface TextChangeListener {
}
