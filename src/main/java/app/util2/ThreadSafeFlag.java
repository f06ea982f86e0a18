/*
 * A one-way flag whose synchronized methods make a set on one thread visible to isSet on others.
 */
package app.util2;

public final class ThreadSafeFlag {

    public boolean flag;

    public ThreadSafeFlag() {
        flag = false;
    }

    public synchronized void set() {
        flag = true;
    }

    public synchronized boolean isSet() {
        return flag;
    }

}
