package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' OnPaidEventListener: told the revenue of a shown ad. No ad is
 * shown here, so it is never called.
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
