package app.lyric3;

/**
 * Marks a screen that shows a lyric loaded through LyricLoadCallback; the callback keeps it as
 * its owner, so the lyric requests of a closed screen can be dropped.
 */
public interface LyricEventListener {
}
