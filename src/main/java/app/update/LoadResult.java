/*
 * Load outcome: status 1 with data on success, otherwise 0.
 */
package app.update;

public final class LoadResult {
    public int status;
    public Object data;
}
