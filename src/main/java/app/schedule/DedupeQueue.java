/*
 * A LinkedBlockingQueue in which each element appears at most once, because every insertion path
 * first removes an equal element.
 */
package app.schedule;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Re-adding an element moves it to the tail instead of queueing it twice
public final class DedupeQueue extends LinkedBlockingQueue {
    @Override
    public final boolean add(Object obj) {
        // Example: queue [a, b], add(a) gives [b, a]. A single remove is enough because the queue
        // never holds two equal elements.
        remove(obj);
        return super.add(obj);
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Each incoming element's existing copy is removed first, so the whole batch lands at the
        // tail in the collection's order.
        removeAll(collection);
        return super.addAll(collection);
    }

    @Override
    public final boolean offer(Object obj) {
        remove(obj);
        return super.offer(obj);
    }

    @Override
    public final void put(Object obj) throws InterruptedException {
        remove(obj);
        super.put(obj);
    }

    @Override
    public final boolean offer(Object obj, long timeout, TimeUnit timeUnit) throws InterruptedException {
        remove(obj);
        return super.offer(obj, timeout, timeUnit);
    }
}
