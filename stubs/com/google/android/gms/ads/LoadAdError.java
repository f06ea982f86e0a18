package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads.LoadAdError). Ads are
 * not served here, so every load of the stand-ins ends with {@link #noFill()}: code 3, the SDK's
 * ERROR_CODE_NO_FILL, reported on the main thread as the SDK does.
 */
public class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain);
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** The answer of every load here: no ad to fill the slot. */
    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null, new ResponseInfo());
    }

    /** Runs the load callback later on the main thread, like the SDK's network answer. */
    static void postNoFill(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
