package com.google.android.ump;

/**
 * Stands in for the User Messaging Platform's ConsentInformation (com.google.android.ump), which no
 * registry serves here. Consent is answered "not required": ads may always be requested.
 */
public interface ConsentInformation {

    boolean canRequestAds();

    /** Told when the consent information was brought up to date. */
    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }
}
