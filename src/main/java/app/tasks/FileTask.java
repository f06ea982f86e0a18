/*
 * Adds one free-text label to the fields inherited from BaseTask.
 */
package app.tasks;

public final class FileTask extends BaseTask {
    public String label;
}
