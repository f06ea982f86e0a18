/*
 * Same callbacks for SeekBar, except that onStopTrackingTouch receives no bar.
 */
package app.views;

import com.prisario.music.view.SeekBar;

public interface SeekBarListener {
	void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

	void onStartTrackingTouch(SeekBar seekBar);

	void onStopTrackingTouch();
}
