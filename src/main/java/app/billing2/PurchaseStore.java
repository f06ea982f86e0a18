/*
 * Holds one ProductInfo per product id, created on first use from the matching plan in plans and
 * cached in entriesByProduct. updatePurchaseState changes an entry's state, keeps a
 * "<id>_purchased" flag in the "billing_preference" preferences in step with it, and dispatches a
 * StateNotifier of kind 1 on bus. Any getEntry call made more than four hours after lastRefreshMs
 * also posts a TaskRunnable of kind 13 for the BillingManager.
 */
package app.billing2;

import android.os.SystemClock;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.billing.ProductInfo;
import app.billing.PurchaseKey;
import app.billing.PurchaseRecord;

import app.util2.MultiTargetHandler;

import app.util4.CommonUtils;

import q3.ResultCallback;

import app.prefs.PreferenceEditor;

public final class PurchaseStore {
    public long lastRefreshMs;
    public final ResultCallback bus;
    public final PreferenceEditor preferences;
    public final ArrayList plans;
    public final HashMap entriesByProduct;
    public final app.billing.BillingManager callback;

    public PurchaseStore(ResultCallback resultCallback, app.billing.BillingManager localMusicListFragment) {
        HashMap hashMap = new HashMap();
        this.entriesByProduct = hashMap;
        this.bus = resultCallback;
        this.callback = localMusicListFragment;
        this.plans = new ArrayList();
        this.preferences = new PreferenceEditor("billing_preference");
        this.lastRefreshMs = SystemClock.elapsedRealtime();
    }

    /**
     * Picks the offer with the lowest price in micros. Ties keep the earlier offer because the
     * test is strict, and an empty list returns a new PurchaseRecord left at its defaults. With
     * offers at 1,490,000 and 990,000 micros the second wins: its price goes into timestamp, and
     * its currency, formatted price and offer token fill the other fields.
     */
    public static PurchaseRecord selectCheapest(List list) {
        PurchaseRecord productPricing = new PurchaseRecord();
        long minPrice = Long.MAX_VALUE;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ProductDetails.OneTimePurchaseOfferDetails details = (ProductDetails.OneTimePurchaseOfferDetails) it.next();
            long price = details.getPriceAmountMicros();
            if (price < minPrice) {
                productPricing.timestamp = price;
                productPricing.orderId = details.getPriceCurrencyCode();
                productPricing.formattedPrice = details.getFormattedPrice();
                productPricing.state = details.getOfferToken();
                minPrice = price;
            }
        }
        return productPricing;
    }

    public final ProductInfo getEntry(String productType) {
        HashMap hashMap = this.entriesByProduct;
        ProductInfo info = (ProductInfo) hashMap.get(productType);
        if (info == null) {
            ArrayList availablePlans = this.plans;
            PurchaseKey productKey = null;
            if (CommonUtils.sizeOf(availablePlans) != 0) {
                Iterator it = availablePlans.iterator();
                while (true) {
                    if (it.hasNext()) {
                        PurchaseKey planKey = (PurchaseKey) it.next();
                        if (planKey.productType.equals(productType)) {
                            productKey = planKey;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // With no matching plan, a key is built for a one-time ("inapp") product with plan id
            // "unique_plan_id_inapp".
            if (productKey == null) {
                productKey = new PurchaseKey(productType, "inapp", "unique_plan_id_inapp", "unique_plan_id_inapp");
            }
            // A product saved as purchased starts at 3; any other product starts at -1 until a
            // later state is written.
            info = new ProductInfo(productKey, isPurchased(productType) ? 3 : -1);
            hashMap.put(productType, info);
        }
        // 14,400,000 ms is four hours. The check runs on every call, cached entries included.
        if (SystemClock.elapsedRealtime() - this.lastRefreshMs > 14400000) {
            MultiTargetHandler instanceImmediate = MultiTargetHandler.getInstance();
            app.billing.BillingManager listener = this.callback;
            Objects.requireNonNull(listener);
            instanceImmediate.post2(new androidx.activity.TaskRunnable(listener, 13));
        }
        return info;
    }

    public final boolean isPurchased(String str) {
        return this.preferences.getBoolean(str + "_purchased", false);
    }

    public final void logEvent(String str) {
    }

    public final void updatePurchaseState(int state, String stateString, String token) {
        ProductInfo info = getEntry(stateString);
        // Setting the same state again does nothing: the token is not replaced and no event is
        // sent.
        if (info.productState != state) {
            info.setProductState(state);
            info.state = token;
            boolean isPurchased = info.isPurchased();
            // The preference is written only when the stored flag differs from the entry's new
            // purchased value.
            if (isPurchased(stateString) != isPurchased) {
                this.preferences.putBoolean(stateString + "_purchased", isPurchased);
            }
            logEvent("setPurchaseState");
            StateNotifier notifier = new StateNotifier(1, info);
            this.bus.dispatch(notifier);
        }
    }

    /**
     * Applies one state and the purchase's token to every product id the purchase covers.
     */
    public final void updatePurchases(Purchase purchase, int state) {
        Iterator it = purchase.getProducts().iterator();
        while (it.hasNext()) {
            updatePurchaseState(state, (String) it.next(), purchase.getPurchaseToken());
        }
    }
}
