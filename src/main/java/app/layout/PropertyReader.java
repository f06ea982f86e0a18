/*
 * Interface exposing six boolean flags and two integer values, getState and getValue.
 */
package app.layout;

public interface PropertyReader {
    boolean isActive();

    boolean isEnabled();

    int getState();

    boolean isLoaded();

    boolean isReady();

    boolean isVisible();

    boolean isValid();

    int getValue();
}
