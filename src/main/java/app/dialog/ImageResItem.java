/*
 * Immutable pair of an int position and an image resource id.
 */
package app.dialog;

public final class ImageResItem {
    public final int position;
    public final int imageRes;

    public ImageResItem(int position, int imageRes) {
        this.position = position;
        this.imageRes = imageRes;
    }
}
