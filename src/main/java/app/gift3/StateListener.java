package app.gift3;

/**
 * Told when a load of the gift list starts and when it ends, so a gift screen can show and hide
 * its loading view.
 */
public interface StateListener {
    void onLoadStart();

    void onLoadEnd();
}
