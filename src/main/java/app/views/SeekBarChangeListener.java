package app.views;

import com.prisario.music.view.RotateStepBar;

/**
 * Told when the user turns a RotateStepBar knob (bass, virtualizer, left and right volume of the
 * equalizer screen).
 */
public interface SeekBarChangeListener {
    void onRotateChanged(RotateStepBar bar, int progress, boolean fromUser);
}
