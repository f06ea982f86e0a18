/*
 * Mutable fields shared by tasks: title, progress counters, path, resolver, callback, executor,
 * and an active flag that starts true.
 */
package app.tasks;

import java.util.concurrent.Executor;

public abstract class BaseTask {
    public String title;
    public int progress;
    public int count;
    public String path;
    public PathResolver resolver;
    public TaskCallback callback;
    public Executor executor;

    public boolean active = true;
}
