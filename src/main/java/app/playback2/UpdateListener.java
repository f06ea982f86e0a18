/*
 * Declares one callback, onUpdate, taking no arguments and returning nothing.
 */
package app.playback2;

public interface UpdateListener {
    void onUpdate();
}
