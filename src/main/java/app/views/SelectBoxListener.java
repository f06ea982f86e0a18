package app.views;

import com.prisario.music.view.SelectBox;

public interface SelectBoxListener {
	/**
	 * Receives the box, whether the user caused the change and its new selected state.
	 */
	void onSelectBoxChanged(SelectBox selectBox, boolean fromUser, boolean selected);
}
