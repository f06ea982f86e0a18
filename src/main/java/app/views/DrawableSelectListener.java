/*
 * Callback from DrawableViewHolder with the host view's drawableId and, as second argument, the
 * newly selected value.
 */
package app.views;

public interface DrawableSelectListener {
	void onDrawableSelected(int drawableId, int bottomDrawableId);
}
