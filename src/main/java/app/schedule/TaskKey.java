/*
 * Pairs a name with a sequence number taken from DelayedTaskHandler.counter.
 */
package app.schedule;

public final class TaskKey {
    public final String name;
    public final int sequence;

    public TaskKey(String str) {
        this.name = str;
        // Post-increment: the first key gets 0 and the next gets 1.
        int i = DelayedTaskHandler.counter;
        DelayedTaskHandler.counter = i + 1;
        this.sequence = i;
    }
}
