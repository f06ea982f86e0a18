/*
 * A HashSink that adds no bytes to the digest; the shared EMPTY instance serves wherever a key
 * must contribute nothing.
 */
package app.signature;

import image.core.HashSink;

import java.security.MessageDigest;

public final class EmptySignature implements HashSink {

    public static final EmptySignature EMPTY = new EmptySignature();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
