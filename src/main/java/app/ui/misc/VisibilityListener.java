/*
 * Callback that receives the new shown state each time it flips.
 */
package app.ui.misc;

public interface VisibilityListener {
    void onVisibilityChanged(boolean shown);
}
