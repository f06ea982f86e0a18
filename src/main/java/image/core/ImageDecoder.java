package image.core;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes data of a known type into a {@link Resource}.
 */
public interface ImageDecoder
{

    /**
     * Decodes the given source.
     *
     * @param source the data to decode
     * @param outWidth the requested width
     * @param outHeight the requested height
     * @param options a set of options that may be used to configure the decoder
     */
    Resource decode( Object source, int outWidth, int outHeight, Options options )
        throws IOException;

    /**
     * Returns {@code true} if the given source can be decoded.
     */
    boolean canHandle( Object source, Options options )
        throws IOException;
}
