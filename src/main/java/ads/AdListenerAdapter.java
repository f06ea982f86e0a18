/*
 * Empty implementations of every AdListener2 callback, so subclasses override only the ones they
 * need.
 */
package ads;

public abstract class AdListenerAdapter implements AdListener2 {
    /**
     * Declared final, so no subclass can react to load completion through this adapter.
     */
    @Override
    public final void onAdLoaded() {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdOpened() {

    }
}
