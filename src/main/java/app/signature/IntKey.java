/*
 * Extends a wrapped HashSink with an int: the digest gets the wrapped key's bytes, then the number
 * as four big-endian bytes. So 1 adds 00 00 00 01, and the same inner key with different numbers
 * gives different digests.
 */
package app.signature;

import image.core.HashSink;

import java.nio.ByteBuffer;
import java.security.MessageDigest;


public final class IntKey implements HashSink {
    public final HashSink key;
    public final int number;

    public IntKey(int number, HashSink signature) {
        this.number = number;
        key = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) {
        key.updateDiskCacheKey(md);
        md.update(ByteBuffer.allocate(4).putInt(number).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IntKey) {
            IntKey that = (IntKey) o;
            return number == that.number && key.equals(that.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * key.hashCode() + number;
    }
}
