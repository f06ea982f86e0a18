package transcode;

import image.core.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * Turns a decoded resource into a resource of another type (for example a Bitmap into its bytes).
 */
public interface TranscoderResult {
    Resource transcode(Resource toTranscode, Options options);
}
