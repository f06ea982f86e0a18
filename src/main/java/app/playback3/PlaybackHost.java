package app.playback3;

import app.playback.CompletionInfo;

/**
 * A host of the video engine (app.playback2.PlayerController): PlaybackHandler tells every
 * registered host the position, the playing state, the end of an item and a failed item, always
 * on the main thread.
 */
public interface PlaybackHost {

    void setPlayMode(int position);

    void setPlaying(boolean playing);

    void playNext();

    void playOrReport(CompletionInfo completionInfo);
}
