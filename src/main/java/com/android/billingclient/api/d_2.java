package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzie;

/**
 * The program's billing client: it keeps the state listener that the connection callbacks
 * answer and a handler on the main looper that those answers are posted to.
 */
public class d_2 {
    /** The listener told when the billing setup finishes or the service disconnects. */
    public volatile BillingClientStateListener z;
    /** Main-looper handler the listener callbacks are posted to. */
    public final Handler e = new Handler(Looper.getMainLooper());

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int y;

    /** Moves the connection to the given state. */
    public final void l(int state) {
        this.y = state;
    }

    /** Records that billing call {@code apiName} failed with {@code result} for {@code reason}. */
    public final void k(int apiName, BillingResult result, zzie reason) {
        zzc.zzn("BillingClient", "Billing call " + apiName + " failed with response code "
                + result.getResponseCode() + " (" + reason + "): " + result.getDebugMessage());
    }
}
