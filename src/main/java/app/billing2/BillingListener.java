package app.billing2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Told by BillingConnectionManager about the billing connection and about purchases made in the
 * purchase flow.
 */
public interface BillingListener {
    /** The connection to the store is ready. */
    void onBillingConnected();

    /** A purchase flow ended: purchases made, or the failure (cancel) in the result. */
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
