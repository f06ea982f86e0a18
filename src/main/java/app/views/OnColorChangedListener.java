package app.views;

/**
 * Listener set on a ColorSelectView; while one is set, a picked swatch is saved as the lyric
 * colour and announced as a LyricSettingsEvent.
 */
public interface OnColorChangedListener {
}
