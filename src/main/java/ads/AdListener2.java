/*
 * Declares four ad lifecycle callbacks: load, visibility change, close and open.
 */
package ads;

public interface AdListener2 {
    void onAdLoaded();

    void onVisibilityChanged(boolean isVisible);

    void onAdClosed();

    void onAdOpened();
}
