/*
 * Turns billing results into product states in a PurchaseStore. processPurchases maps each
 * purchase whose products are all known plans to a state, checks the signature of bought ones and
 * writes the state for each product. It hands unacknowledged bought purchases to
 * acknowledgePurchase, which calls the BillingClient of the shared BillingManager and writes state
 * 4 on success. onBillingStateChanged counts down pendingPurchaseQueries and, on a non-zero
 * result, moves products still at -1 to 0.
 */
package app.billing2;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.billing.BillingManager;
import app.billing.PurchaseKey;
import app.billing.ProductInfo;
import app.util2.MultiTargetHandler;


/**
 * Applies queried or bought purchases to the store (PurchaseStore): each product's state follows
 * its purchase (1 none, 2 pending, 3 bought and not yet acknowledged, 4 acknowledged), and a
 * bought purchase is acknowledged, with up to three retries after 1, 2 and 4 seconds.
 * pendingProductQueries and pendingPurchaseQueries count the requests in flight.
 */
public abstract class PurchaseProcessor {
    /**
     * The index is the attempt number. A failed attempt 0 retries after 1000 ms as attempt 1,
     * attempt 1 after 2000 ms and attempt 2 after 4000 ms. A failed attempt 3 is not retried, so
     * there are at most four tries.
     */
    public static final long[] RETRY_DELAYS_MS = {1000, 2000, 4000};

    /**
     * Tokens whose acknowledge call is still in flight. A token is added just before the call and
     * removed in its callback, so a second request for the same purchase in the meantime returns
     * at once.
     */
    public final HashSet pendingTokens = new HashSet();
    public final PurchaseStore manager;
    public final AtomicInteger pendingProductQueries = new AtomicInteger(0);
    public final AtomicInteger pendingPurchaseQueries = new AtomicInteger(0);

    public PurchaseProcessor(PurchaseStore purchaseStore) {
        this.manager = purchaseStore;
    }

    public final void acknowledgePurchase(Purchase purchase, int attempt) {
        final String purchaseTokenString = purchase.getPurchaseToken();
        if (pendingTokens.contains(purchaseTokenString)) {
            return;
        }
        BillingConnectionManager connectionManager = BillingManager.getInstance().connectionManager;
        // Without a connection the call just returns, and no retry is scheduled from here.
        if (!connectionManager.isConnected()) {
            return;
        }
        pendingTokens.add(purchaseTokenString);
        if (purchaseTokenString == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseTokenString)
                .build();
        BillingClient billingClient = connectionManager.getBillingClient();
        billingClient.acknowledgePurchase(params, result -> {
            // The token is released before the result is checked, so the delayed retry is not
            // turned away by the pendingTokens check.
            pendingTokens.remove(purchaseTokenString);
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                manager.updatePurchases(purchase, 4);
            } else if (attempt < RETRY_DELAYS_MS.length) {
                MultiTargetHandler.getInstance().postDelayed2(() -> acknowledgePurchase(purchase, attempt + 1),
                        RETRY_DELAYS_MS[attempt]);
            }
        });
    }

    public final void onBillingStateChanged(int result) {
        if (pendingPurchaseQueries.get() > 0) {
            pendingPurchaseQueries.decrementAndGet();
        }
        // A non-zero result moves every plan product whose entry is still -1 to 0 and notifies
        // listeners with StateNotifier kind 2. -1 is the value getEntry gives a product with no
        // saved purchase. Products in any other state are left as they are.
        if (result != 0) {
            PurchaseStore purchaseStore = this.manager;
            purchaseStore.getClass();
            Iterator it = purchaseStore.plans.iterator();
            while (it.hasNext()) {
                PurchaseKey planKey = (PurchaseKey) it.next();
                ProductInfo productInfo = purchaseStore.getEntry(planKey.productType);
                if (productInfo.productState == -1) {
                    productInfo.productState = 0;
                    StateNotifier stateNotifier = new StateNotifier(2, productInfo);
                    purchaseStore.bus.dispatch(stateNotifier);
                }
            }
        }
    }

    public final void processPurchases(List list) {
        int purchaseState;
        Iterator it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                List skus = purchase.getProducts();
                PurchaseStore purchaseStore = this.manager;
                purchaseStore.getClass();
                Iterator it2 = skus.iterator();
                // A purchase is applied only if each of its product ids matches the productType of
                // some plan; one unknown id skips the whole purchase.
                boolean allKnown = true;
                while (true) {
                    if (!(it2.hasNext())) {
                        break;
                    }
                    String sku = (String) it2.next();
                    Iterator it3 = purchaseStore.plans.iterator();
                    boolean found = false;
                    while (true) {
                        if (!it3.hasNext()) {
                            break;
                        }
                        if (((PurchaseKey) it3.next()).productType.equals(sku)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        allKnown = false;
                        break;
                    }
                }
                if (allKnown) {
                    // Purchase states map to product states: 0 gives 1; 1 gives 4 if acknowledged
                    // and 3 if not; 2 (pending) gives 2; any other value gives 0. For example, a
                    // purchase just bought, in state 1 and not yet acknowledged, yields 3.
                    purchaseState = purchase.getPurchaseState();
                    int entitlementState = 2;
                    if (purchaseState != 0) {
                        if (purchaseState == 1) {
                            entitlementState = purchase.isAcknowledged() ? 4 : 3;
                        } else if (purchaseState == 2) {
                            entitlementState = 2;
                        } else {
                            entitlementState = 0;
                        }
                    } else {
                        entitlementState = 1;
                    }
                    boolean isValid = true;
                    // Only bought purchases (3 or 4) are checked. With no public key set, they
                    // pass without a check.
                    if (entitlementState == 3 || entitlementState == 4) {
                        String publicKey = (String) BillingManager.getInstance().securityHolder.publicKey;
                        // Purchases whose signature cannot be verified are skipped.
                        if (publicKey != null) {
                            String signedData = purchase.getOriginalJson();
                            String signature;
                            // The signed JSON, the key and the signature must all be non-empty.
                            // Otherwise a warning is logged and the purchase is dropped.
                            if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(signature = purchase.getSignature())) {
                                try {
                                    isValid = com.bumptech.glide.c_2.t0(com.bumptech.glide.c_2.m(publicKey), signedData, signature);
                                } catch (IOException e) {
                                    Log.e("IABUtil/Security", "Error generating PublicKey from encoded key: " + e.getMessage());
                                    isValid = false;
                                }
                            } else {
                                Log.w("IABUtil/Security", "Purchase verification failed: missing data.");
                                isValid = false;
                            }
                        } else {
                            isValid = true;
                        }
                    }
                    if (!isValid) {
                        // A dropped purchase changes no product state and is not acknowledged.
                        continue;
                    }
                    Iterator it4 = purchase.getProducts().iterator();
                    while (it4.hasNext()) {
                        // Each product of the purchase gets the same state and purchase token;
                        // updatePurchaseState ignores products already in that state.
                        purchaseStore.updatePurchaseState(entitlementState, (String) it4.next(), purchase.getPurchaseToken());
                    }
                    if (entitlementState == 3) {
                        Iterator it5 = purchase.getProducts().iterator();
                        while (it5.hasNext()) {
                            String productType = (String) it5.next();
                            Iterator it6 = purchaseStore.plans.iterator();
                            while (it6.hasNext() && !((PurchaseKey) it6.next()).productType.equals(productType)) {
                            }
                        }
                        if (!purchase.isAcknowledged()) {
                            // Acknowledgement starts at attempt 0, so up to three delayed retries
                            // follow a failure.
                            acknowledgePurchase(purchase, 0);
                        }
                    }
                }
            } else {
                // Reached once the whole list has been applied, or right away for an empty list.
                // The pending callback is cleared only here.
                BillingManager billingManager = BillingManager.getInstance();
                billingManager.pendingCallback = null;
                return;
            }
        }
    }
}
