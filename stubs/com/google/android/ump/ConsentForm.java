package com.google.android.ump;

/**
 * Stands in for the User Messaging Platform's ConsentForm (com.google.android.ump). No form is
 * ever required or shown here.
 */
public interface ConsentForm {

    /** Told when the form was dismissed; the error is null when it closed normally. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
