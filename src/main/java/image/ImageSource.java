package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

/**
 * An image whose header can be probed (type, EXIF orientation) before it is decoded.
 */
public interface ImageSource {
    ImageHeaderParser.ImageType readImageType() throws IOException;

    /** The EXIF orientation of the image. */
    int read() throws IOException;

    /** Stops the source from buffering more while it is decoded. */
    void syncLength();

    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;
}
