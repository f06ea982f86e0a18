/*
 * Receives the rating dialog's outcome: true after a top rating, false after back or a lower
 * rating.
 */
package app.rate;

public interface RateCallback {
    void onResult(boolean isShow);
}
