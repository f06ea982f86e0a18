/*
 * Immutable width, height and visibility of one item, set once by the constructor.
 */
package app.ui.model;

public final class ItemLayout {

    public final boolean visible;

    public final int width;

    public final int height;

    public ItemLayout(int width, int height, boolean visible, boolean autoAdjusted) {
        this.visible = visible;
        this.width = width;
        this.height = height;
    }
}
