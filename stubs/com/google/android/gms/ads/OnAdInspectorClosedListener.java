package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' OnAdInspectorClosedListener: told when the ad inspector closes
 * (error null when it closed normally).
 */
public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
