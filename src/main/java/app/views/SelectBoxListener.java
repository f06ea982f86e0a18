package app.views;

import com.prisario.music.view.SelectBox;

public interface SelectBoxListener {
	/**
	 * Receives the box, its new selected state and whether the user caused it.
	 */
	void onSelectBoxChanged(SelectBox selectBox, boolean selected, boolean fromUser);
}
