package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' FullScreenContentCallback: events of a full-screen ad
 * (app-open, interstitial, rewarded) while it shows. No full-screen ad loads here.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
