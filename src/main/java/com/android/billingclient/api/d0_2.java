package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzie;

/**
 * The billing client used with license testers: it records billing calls whose answer came from
 * (or failed at) the billing override service.
 */
public class d0_2 extends d_2 {

    /**
     * Records the result of billing call {@code apiName} together with the reason it was given.
     */
    public final void H(int apiName, BillingResult result, zzie reason) {
        zzc.zzn("BillingClientTesting", "Billing call " + apiName + " answered with response code "
                + result.getResponseCode() + " (" + reason + "): " + result.getDebugMessage());
    }
}
