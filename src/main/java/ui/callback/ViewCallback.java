package ui.callback;

/**
 * Told when the speed seek bar's progress changes, by a drag (fromUser true) or by code.
 */
public interface ViewCallback {
    void onProgressChanged(int progress, boolean fromUser);
}
