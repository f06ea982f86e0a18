package transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import request.LoadRequest;

/**
 * Runs on a bitmap after decoding. The base step turns it by the request's rotation (the loaders
 * decode the image as stored and only swap width and height when sampling); subclasses add their
 * own work on top of it.
 */
public class BitmapTransformation {
    /** Kind of transformation, given by the subclass. */
    public final int type;

    public BitmapTransformation(int type) {
        this.type = type;
    }

    /**
     * Returns the bitmap turned by request.getRotationDegrees(), or the same bitmap when there is
     * nothing to turn. A null or recycled bitmap gives null.
     */
    public Bitmap transform(Bitmap bitmap, LoadRequest request) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int degrees = request.getRotationDegrees();
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
