/*
 * Identifies one waiter in LyricLoader's pending lists by its flags (index) and its listener's
 * hash code. Two keys are equal when both match, even for different listener objects that share a
 * hash.
 */
package app.lyrics.task;

import app.lyric3.LyricCallback;

public final class LyricRequestKey {
    public final int index;
    public final LyricCallback listener;
    public final String key;

    public LyricRequestKey(int index, LyricCallback listener) {
        this.index = index;
        this.listener = listener;
        this.key = index + "-" + (listener == null ? "null" : listener.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return this.key.equals(((LyricRequestKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
