/*
 * Runnable that hands its stored flag to the dialog's callback; RateDialog.scheduleCallback posts
 * it only when that callback is non-null.
 */
package app.rate;

public final class CallbackRunnable implements Runnable {

    public final RateDialog dialog;
    public final boolean animated;

    public CallbackRunnable(RateDialog dialog, boolean animated) {
        this.dialog = dialog;
        this.animated = animated;
    }

    @Override
    public void run() {
        dialog.callback.onResult(animated);
    }

}
