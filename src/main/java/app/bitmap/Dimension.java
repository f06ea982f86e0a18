package app.bitmap;

import java.util.ArrayDeque;

/**
 * Small pool of BitmapKey objects, so looking a bitmap up does not allocate a key each time.
 */
public final class Dimension {
    public static final int MAX_SIZE = 20;
    public final ArrayDeque<BitmapKey> pool = new ArrayDeque<>(MAX_SIZE);
    public final int kind;

    public Dimension(int kind) {
        this.kind = kind;
    }

    public Object obtain() {
        BitmapKey key = pool.poll();
        if (key == null) {
            key = new BitmapKey();
            key.pool = this;
        }
        return key;
    }

    public void offer(BitmapKey key) {
        if (pool.size() < MAX_SIZE) {
            pool.offer(key);
        }
    }
}
