package app.objpool;

import java.util.ArrayDeque;

import factory.ObjectFactory;

/**
 * Thread-safe pool of reusable objects: obtain hands out a recycled one or a new one from the
 * factory, recycle keeps it for later while fewer than maxSize are kept.
 */
public final class ObjectPool {
    public final int maxSize;
    public final ObjectFactory factory;
    public final ArrayDeque<Object> pool = new ArrayDeque<>();

    public ObjectPool(int maxSize, ObjectFactory factory) {
        this.maxSize = maxSize;
        this.factory = factory;
    }

    public Object obtain() {
        synchronized (pool) {
            Object pooled = pool.poll();
            if (pooled != null) {
                return pooled;
            }
        }
        return factory.createSha256Digest();
    }

    public void recycle(Object object) {
        synchronized (pool) {
            if (pool.size() < maxSize) {
                pool.push(object);
            }
        }
    }
}
