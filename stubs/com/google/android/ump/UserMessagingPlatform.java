package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stands in for the User Messaging Platform entry point (com.google.android.ump), which no registry
 * serves here. Consent is "not required": the consent information allows ads, and no form is
 * shown, so the dismissed listener is told at once with no error.
 */
public final class UserMessagingPlatform {
    private static final ConsentInformation NOT_REQUIRED = () -> true;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return NOT_REQUIRED;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
