/*
 * Callbacks for SeekBar2 progress changes and for the start and end of touch tracking.
 */
package app.views;

import com.prisario.music.view.SeekBar2;

public interface SeekBar2Listener {
	void onProgressChanged(SeekBar2 seekBar2, int progress, boolean fromUser);

	void onStartTrackingTouch(SeekBar2 seekBar2);

	void onStopTrackingTouch(SeekBar2 seekBar2);
}
