package f3;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One key's disk-cache write lock: a is the lock, b counts the threads waiting on or holding it.
 */
public final class b_2 {
    public final Lock a = new ReentrantLock();
    public int b;
}
