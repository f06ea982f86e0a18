package app.views;

/**
 * Told by a ColorPickerView when the user picks a colour on it.
 */
public interface ColorChangedListener {
    void onColorChanged(int color);
}
