/*
 * Callback with the PreferenceItemView whose switch changed and its new checked state.
 */
package app.views;

import com.prisario.music.view.PreferenceItemView;

public interface PreferenceSwitchListener {
	void onSwitchChanged(PreferenceItemView preferenceItemView, boolean checked);
}
