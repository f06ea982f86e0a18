/*
 * Contract for a lyric source: it reports availability, checks for and starts lyric requests, and
 * receives loaded results.
 */
package app.lyric3;

import android.content.Context;

import player.lyric.LyricText;

public interface LyricCallback {
    boolean isAvailable(Context context);

    boolean hasLyric(LyricRequest request);

    void requestLyric(LyricRequest request);

    void onLyricLoaded(LyricRequest request, LyricText result);
}
