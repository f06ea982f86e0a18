/*
 * Pairs a key event callback with an integer id, both fixed at construction, and exposes them as a
 * KeyCallbackSource.
 */
package app.ui4;

import android.view.KeyEvent;

import input.KeyCallbackSource;

public final class KeyCallbackHolder implements KeyCallbackSource {
    public final int id;
    public final KeyEvent.Callback callback;

    public KeyCallbackHolder(KeyEvent.Callback callback, int i) {
        this.id = i;
        this.callback = callback;
    }
}
