/*
 * Callbacks a task reports through: completion with a path, progress as a count out of a total,
 * and errors.
 */
package app.tasks;

public interface TaskCallback {
    void onComplete(String path);
    void onProgress(String filename, long i, long total);
    void onError(int error, String message);
}
