package app.context;

/**
 * The context a task runs in: a set of elements looked up by key (its job, its error handler ...).
 */
public interface ExecutionContext {

    /** The element stored under the key, or null. */
    Object get(Object key);
}
