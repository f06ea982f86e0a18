/*
 * Holds one public raw LinkedList and has no methods of its own.
 */
package app.queue;

import java.util.LinkedList;

public final class TaskQueue {

    public final LinkedList queue = new LinkedList<>();
}
