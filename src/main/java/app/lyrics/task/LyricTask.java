/*
 * Common base for lyric sources, whose load returns a LyricText on the caller's thread.
 */
package app.lyrics.task;

import player.lyric.LyricText;

public abstract class LyricTask {
    public abstract LyricText load();
}
