/*
 * Declares update, which receives an old value and a new value.
 */
package app.playback2;

public interface ValueUpdater {
    void update(Object oldValue, Object newValue);
}
