/*
 * Contract for reading an image's format from a buffer or stream header, and its orientation from
 * a stream with an ArrayPool supplied by the caller.
 */
package image.core;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public interface ImageTypeParser
{

    ImageHeaderParser.ImageType parseTypeFromBuffer( ByteBuffer buffer )
        throws IOException;

    ImageHeaderParser.ImageType parseTypeFromStream( InputStream is )
        throws IOException;

    int getOrientation( InputStream is, ArrayPool byteArrayPool )
        throws IOException;
}
