/*
 * Base for the playback order strategies: create returns a ShufflePlayOrder for mode 0 and a
 * SequentialPlayOrder for any other mode, and subclasses decide which queue index plays first,
 * next, forward and backward. equals counts two orders as equal when class, mode and size match,
 * ignoring any shuffle state.
 */
package app.playorder;

public abstract class PlayOrder {
    public final int mode;
    public final int size;

    public PlayOrder(int mode, int size) {
        this.mode = mode;
        this.size = size;
    }

    public static PlayOrder create(int mode, int size) {
        if (mode == 0) {
            return new ShufflePlayOrder(size);
        }
        return new SequentialPlayOrder(size);
    }

    public abstract int first(int position);

    public abstract int nextOf(int position, int count);

    public abstract int forward(int position, int count);

    public abstract int backward(int position, int count);

    public final boolean isShuffle() {
        return (this.mode == 0);
    }

    /**
     * Only the shuffle order returns an array; the sequential one keeps this null.
     */
    public int[] getOrder() {
        return null;
    }

    public void reset() {
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlayOrder order = (PlayOrder) o;
        if (this.mode != order.mode || this.size != order.size) {
            return false;
        }
        return true;
    }
}
