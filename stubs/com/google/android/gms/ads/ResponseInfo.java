package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' ResponseInfo (com.google.android.gms.ads.ResponseInfo), which
 * names the network that served an ad. No network serves ads here, so there is no adapter name.
 */
public class ResponseInfo {

    public String getMediationAdapterClassName() {
        return null;
    }
}
