package request;

import android.graphics.Bitmap;

import image.BitmapLoader;
import transform.BitmapTransformation;

/**
 * One bitmap load: where the image is (scheme and uri), the size and config to decode it at, the
 * rotation to apply, and the transformation that runs on the decoded bitmap.
 */
public class LoadRequest {
    /** "file", "assets", "content" ... ; picks the loader in BitmapLoader.decode. */
    public String scheme;
    public String uri;
    /** Target size; -1 means no target size, so the image decodes at full size. */
    public int width = -1;
    public int height = -1;
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    /** 0 samples by the smaller ratio, 1 by their mean, 2 by the larger one. */
    public int scaleType;
    /** Rotation asked by the caller, in degrees. */
    public int rotation;
    /** Rotation read from the file's EXIF data when autoRotate is set. */
    public int exifRotation;
    public boolean autoRotate;
    public int flags;
    public Object tag;
    public Object extra;
    public Object hint;
    public BitmapTransformation transformation;
    /** Loader used instead of the one the scheme picks, when set. */
    public BitmapLoader customLoader;

    /**
     * The rotation the decoded bitmap still needs: the caller's plus the EXIF one, in 0..359.
     */
    public int getRotationDegrees() {
        return ((rotation + exifRotation) % 360 + 360) % 360;
    }
}
