package app.audio.frame;

import android.view.View;

/**
 * Told by RepeatTouchListener while a seek or step button is held: repeat is 1 on the press and
 * grows by one with each repetition.
 */
public interface PlaybackCallback {
    void onSeekRepeat(int repeat, View view);
}
