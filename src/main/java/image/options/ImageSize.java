/*
 * Value object for width, height and density; equals needs the exact same class and compares only
 * these three, so the cached flag never affects equality. Hash example: 2, 3, 4 gives
 * (2*31+3)*31+4 = 2019.
 */
package image.options;

public final class ImageSize {
    public final int width;
    public final int height;
    public boolean cached;
    public final int density;

    public ImageSize(int i, int i2, int i3) {
        this.width = i;
        this.height = i2;
        this.density = i3;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ImageSize.class != obj.getClass()) {
            return false;
        }
        ImageSize imageSize = (ImageSize) obj;
        if (this.width != imageSize.width || this.height != imageSize.height || this.density != imageSize.density) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return (((this.width * 31) + this.height) * 31) + this.density;
    }
}
