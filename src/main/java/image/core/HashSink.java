package image.core;

import java.nio.charset.Charset;

import java.security.MessageDigest;

/**
 * A key of the image loader's caches: equal keys name the same cached image, and
 * updateDiskCacheKey feeds the key into the digest that names its disk cache file.
 */
public interface HashSink {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDiskCacheKey(MessageDigest messageDigest);
}
