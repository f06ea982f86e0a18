/*
 * Wraps an object as a HashSink: the digest gets the bytes of its toString in HashSink.CHARSET,
 * while equals and hashCode defer to the object itself.
 */
package app.signature;

import image.core.HashSink;

import java.security.MessageDigest;

public final class ObjectKey implements HashSink {
    public final Object object;

    public ObjectKey(Object object) {
        com.bumptech.glide.d_2.checkNotNull(object);
        this.object = object;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Objects whose toString output matches give equal digests even when equals says they
        // differ.
        messageDigest.update(object.toString().getBytes(HashSink.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +  "object=" + object + '}';
    }
}
