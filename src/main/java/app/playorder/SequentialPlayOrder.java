/*
 * Plays the queue in index order; mode is fixed at 1, and the size field selects how nextOf
 * behaves at the end of the queue.
 */
package app.playorder;

public final class SequentialPlayOrder extends PlayOrder {
    public SequentialPlayOrder(int size) {
        super(1, size);
    }

    @Override
    public int first(int position) {
        return position;
    }

    @Override
    public int nextOf(int position, int count) {
        // size 0 repeats the same index, 1 wraps to the start (index 4 of 5 goes to 0), and any
        // other value returns -1 after the last index.
        switch (this.size) {
            case 0:
                return position;
            case 1:
                return (position + 1) % count;
            default:
                int next = position + 1;
                if (next < count) {
                    return next;
                }
                return -1;
        }
    }

    @Override
    public int forward(int position, int count) {
        // count must be above zero, since % by zero throws ArithmeticException.
        return (position + 1) % count;
    }

    @Override
    public int backward(int position, int count) {
        // Adding count before % keeps the result non-negative: position 0 of 5 goes to 4.
        return (position - 1 + count) % count;
    }
}
