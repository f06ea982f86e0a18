/*
 * Callback from ColorViewHolder with the newly picked color, fired only when it differs from the
 * previous selection.
 */
package app.views;

public interface ColorSelectListener {
    void onColorSelected(int color);
}
