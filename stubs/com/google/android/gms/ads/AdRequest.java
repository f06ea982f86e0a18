package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.AdRequest), which the
 * ad SDK (not served by a registry here) sends with each load. The stand-in carries nothing: ads
 * are not served, every load reports "no fill".
 */
public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    /** Builds an AdRequest. */
    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
