/*
 * Parameters for producing an image: bounds, compression format, quality, target directory, file
 * name and an ImageSize. All are fixed at construction except the source and output URIs, which
 * start null and can be assigned later.
 */
package image.options;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageOptions {
    public final Bitmap.CompressFormat format;
    public final String fileName;
    public final int maxHeight;
    public final int maxWidth;
    public Uri sourceUri;
    public final int quality;
    public final String directory;
    public final ImageSize callback;
    public Uri outputUri;

    public ImageOptions(int i, int i2, Bitmap.CompressFormat format, int i3, String str, String str2, ImageSize callback) {
        this.maxWidth = i;
        this.maxHeight = i2;
        this.format = format;
        this.quality = i3;
        this.directory = str;
        this.fileName = str2;
        this.callback = callback;
    }
}
