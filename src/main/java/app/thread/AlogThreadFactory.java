/*
 * Names new threads by variant: 0 gives ALOG_UP_ and any other value ALOG_SA_, each followed by a
 * per-factory counter starting at 0, so the first two threads of variant 1 are ALOG_SA_0 and
 * ALOG_SA_1.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AlogThreadFactory implements ThreadFactory {
    public final int variant;
    public final AtomicInteger counter;

    public AlogThreadFactory(int variant) {
        this.variant = variant;
        if (variant == 1) {
            counter = new AtomicInteger(0);
        } else {
            counter = new AtomicInteger(0);
        }
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String name;
        // getAndIncrement gives concurrent calls distinct numbers.
        AtomicInteger counter = this.counter;
        switch (variant) {
            case 0:
                name = "ALOG_UP_" + counter.getAndIncrement();
                break;

            default:
                name = "ALOG_SA_" + counter.getAndIncrement();
                break;
        }
        return new Thread(null, runnable, name);
    }
}
