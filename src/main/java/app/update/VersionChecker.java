/*
 * Tells the load tasks whether a version may be used.
 */
package app.update;

public interface VersionChecker {
    boolean isValid(Object version);
}
