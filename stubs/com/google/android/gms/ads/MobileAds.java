package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stands in for Google Mobile Ads' MobileAds entry point. The ad inspector (a debugging screen of
 * the SDK) does not exist here: opening it reports at once that it closed.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        listener.onAdInspectorClosed(new AdInspectorError(0, "Ad inspector is not available.", "com.google.android.gms.ads"));
    }
}
