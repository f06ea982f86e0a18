/*
 * Plays the queue in a random permutation held in order, with index pointing at the current slot.
 * rebuild creates the permutation so that the current queue index stays in its own slot, and
 * records that slot as lastIndex. forward and nextOf walk the permutation and reshuffle when the
 * walk comes back to lastIndex. The permutation is kept while the queue count is unchanged, so the
 * position passed in only matters when one is rebuilt.
 */
package app.playorder;

import app.playback.PlaybackController;

import java.util.Random;

public final class ShufflePlayOrder extends PlayOrder {
    public static final int[] EMPTY_ORDER = new int[0];
    public final Random random;
    public int index;
    public int lastIndex;
    public int[] order;

    public ShufflePlayOrder(int size) {
        super(0, size);
        this.random = new Random();
        this.order = EMPTY_ORDER;
    }

    @Override
    public int first(int position) {
        // The position argument is not used; the current index and queue length come from
        // PlaybackController, and an empty queue gives -1.
        rebuild(
                PlaybackController.getInstance().getCurrentIndex(),
                PlaybackController.getInstance().getQueueCount(), false
        );
        if (this.order != null && this.order.length > 0) {
            return this.order[this.index];
        }
        return -1;
    }

    @Override
    public int nextOf(int position, int count) {
        // size 0 repeats the current item, 2 returns -1 after a full cycle, and other values keep
        // cycling through forward.
        if (count == 0) {
            return position;
        }
        switch (this.size) {
            case 0:
                rebuild(position, count, false);
                return position;
            case 1:
            default:
                return forward(position, count);
            case 2:
                rebuild(position, count, false);
                int next = this.index + 1;
                if (next >= count) {
                    next = 0;
                }
                // Reaching lastIndex means every item has played once: a new shuffle is made
                // around lastIndex and -1 is returned instead of an index.
                if (this.order[next] == this.lastIndex) {
                    rebuild(this.lastIndex, count, true);
                    return -1;
                }
                this.index = next;
                return this.order[next];
        }
    }

    @Override
    public int forward(int position, int count) {
        if (count == 0) {
            return position;
        }
        rebuild(position, count, false);
        int next = this.index + 1;
        if (next >= count) {
            next = 0;
        }
        // With count 3 and start 1, order could be [2, 1, 0] with index 1; forward gives 0, then
        // 2, then finds order[1] == 1, reshuffles around 1 and returns 1 again, starting a new
        // cycle.
        if (this.order[next] == this.lastIndex) {
            rebuild(this.lastIndex, count, true);
        } else {
            this.index = next;
        }
        return this.order[this.index];
    }

    @Override
    public int backward(int position, int count) {
        if (count == 0) {
            return position;
        }
        rebuild(position, count, false);
        // Stepping back wraps from slot 0 to the last slot and never reshuffles.
        this.index--;
        if (this.index < 0) {
            this.index = (count - 1);
        }
        return this.order[this.index];
    }

    @Override
    public int[] getOrder() {
        rebuild(
                PlaybackController.getInstance().getCurrentIndex(),
                PlaybackController.getInstance().getQueueCount(), false
        );
        return this.order;
    }

    @Override
    public void reset() {
        this.index = 0;
        // Emptying the order forces the next rebuild to make a new permutation for any non-zero
        // count.
        this.order = EMPTY_ORDER;
    }

    public void rebuild(int current, int count, boolean sizeDiffer) {
        int[] shuffled;
        // Without the force flag, an order of the right length is reused and only index is pulled
        // back into range; current is then ignored.
        if (!sizeDiffer) {
            int length = this.order == null ? 0 : this.order.length;
            if (length == count) {
                if (this.index >= count) {
                    this.index = 0;
                }
                return;
            }
        }
        // An out-of-range current, such as -1, is treated as 0.
        if (current < 0 || current >= count) {
            current = 0;
        }
        this.index = current;
        shuffled = new int[count];
        for (int i = 0; i < count; i++) {
            shuffled[i] = i;
        }
        // Shuffle while keeping the current position in place
        while (count > 1) {
            int last = count - 1;
            // Each pass swaps the last unfixed slot with a random slot at or below it, skipping
            // the current slot; a hit on current is retried once, and if it hits again that slot
            // keeps its value this pass. So shuffled[current] always equals current, and
            // order[index] is the item that was playing.
            if (last != current) {
                int swap = this.random.nextInt(count);
                if (swap == current) {
                    swap = this.random.nextInt(count);
                }
                if (swap != current) {
                    int tmp = shuffled[last];
                    shuffled[last] = shuffled[swap];
                    shuffled[swap] = tmp;
                }
            }
            count = last;
        }
        this.order = shuffled;
        // lastIndex marks the slot whose return ends a cycle in forward and nextOf.
        this.lastIndex = current;
    }
}
