/*
 * Runnable whose subclasses get a fixed public name from the constructor.
 */
package app.queue;

public abstract class NamedRunnable implements Runnable {
    public final String name;

    public NamedRunnable(String name) {
        this.name = name;
    }
}
