package com.android.billingclient.api;

/**
 * Fixed billing results the program's billing client answers with.
 */
public final class g0_2 {
    /** The connection to the billing service was lost. */
    public static final BillingResult j = a(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    /** A call to the billing service timed out. */
    public static final BillingResult k = a(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, "Timeout communicating with service.");
    /** The billing override service could not be asked. */
    public static final BillingResult r = a(BillingClient.BillingResponseCode.ERROR, "An error occurred while retrieving billing override.");

    private g0_2() {
    }

    /** Builds a result with the given response code and debug message. */
    public static BillingResult a(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }
}
