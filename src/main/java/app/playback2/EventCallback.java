/*
 * Declares handleEvent, which takes an event code and a value and returns a boolean.
 */
package app.playback2;

public interface EventCallback {
    boolean handleEvent(int what, Object value);
}
