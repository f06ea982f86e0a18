package callback;

import com.android.billingclient.api.BillingResult;

/**
 * Takes the billing result a call ends with.
 */
public interface ResultConsumer {
    void accept(BillingResult result);
}
