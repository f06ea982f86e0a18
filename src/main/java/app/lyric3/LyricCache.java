/*
 * Holds one process-wide LRU cache of lyric texts, keyed by request and capped at 20 entries.
 */
package app.lyric3;

import android.util.LruCache;

import player.lyric.LyricText;

public abstract class LyricCache {

    public static final LruCache<LyricRequest, LyricText> lyrics = new LruCache<>(20);
}
