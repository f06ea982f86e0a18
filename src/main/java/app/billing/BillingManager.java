package app.billing;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.elift.hdplayer.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.billing.AdsResetListener;
import app.callback.RateCallback;
import app.media4.MediaScanner;
import app.thread.CommonUtils;
import app.util2.ActivityLifecycleTracker;
import app.util2.MultiTargetHandler;

/**
 * Process-wide billing entry point: launches purchases, parks them until the connection is ready,
 * and reports restore results. Purchases are checked by Google Play only; without a connection
 * (a device or host without Play billing) every product stays unpaid.
 */
public final class BillingManager implements app.billing2.BillingListener {

    public static volatile BillingManager instance;
    /** Logging holder of the billing code (an app.media4.MediaScanner log role). */
    public static final MediaScanner logger = new MediaScanner(0, 0);

    public final app.billing2.PurchaseStore store;
    public final app.billing2.BillingConnectionManager connectionManager;
    public app.billing2.BillingManager billing;
    /** Holds the public key of the licence check; no key is set, so signatures are not checked. */
    public final PublicKeyHolder securityHolder = new PublicKeyHolder();

    public String pendingProductId;
    /** A purchase asked for while not connected: its activity and product. */
    public Activity pendingActivity;
    public String pendingPurchaseId;
    public boolean refreshPending;
    public boolean restoreInProgress;
    public boolean billingReady;
    /** The callback of the purchases refresh in flight, cleared once the purchases are processed. */
    public Object pendingCallback;

    public final androidx.activity.TaskRunnable restoreTimeoutTask = new androidx.activity.TaskRunnable(this, 11);
    public final RateCallback refreshCallback = new RateCallback(this, 10);

    public final q3.ResultCallback resultCallback;

    /** Holder of the licence public key. */
    public static final class PublicKeyHolder {
        public Object publicKey;
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    public BillingManager() {
        resultCallback = new q3.ResultCallback(2);
        store = new app.billing2.PurchaseStore(resultCallback, this);
        connectionManager = new app.billing2.BillingConnectionManager(this);
        // The VIP plans: the monthly subscription (its base plan) and the lifetime purchase.
        store.plans.add(new PurchaseKey("videovlc_subs_month", "subs", "videovlc-subs-month", "videovlc-subs-month"));
        store.plans.add(new PurchaseKey("videovlc_lifetime_vip", "inapp", "unique_plan_id_inapp", "unique_plan_id_inapp"));
        // Removes ads and gifts once a plan is bought.
        resultCallback.register(new AdsResetListener());
    }

    public final void purchase(Activity activity, String productId) {
        // Already owned, by the store or by the entry's state, so no flow is launched.
        if (store.isPurchased(productId) || store.getEntry(productId).isPurchased()) {
            return;
        }
        // Remembered so retryPendingPurchase can act on it later.
        pendingProductId = productId;
        if (connectionManager.isConnected() && billing != null) {
            billing.launchSubscriptionFlow(activity, null, productId, 1);
            return;
        }
        // Not connected: the request is parked and launched from connectAndRefresh.
        pendingActivity = activity;
        pendingPurchaseId = productId;
        connectionManager.connect();
    }

    public final void retryPendingPurchase() {
        // Cleared before checking, so each pending product is handled at most once.
        String pending = pendingProductId;
        pendingProductId = null;
        if (pending == null) {
            return;
        }
        if (!store.getEntry(pending).isPurchased()) {
            store.updatePurchaseState(1, pending, null);
        }
    }

    public final void onRestoreFinished(int resultCode) {
        // Results arriving while no restore runs are ignored, so duplicate callbacks show no
        // second toast.
        if (!restoreInProgress) {
            return;
        }
        restoreInProgress = false;
        refreshPending = false;
        // The restore has ended, so its timeout must not fire.
        MultiTargetHandler.getInstance().removeCallbacks2(restoreTimeoutTask);

        Application app = ActivityLifecycleTracker.getInstance().getApplication();
        // An owned plan wins over the result code; code 0 with nothing owned means none found, any
        // other code is a failure.
        if (hasActivePurchase()) {
            CommonUtils.showToastResId(R.string.restore_purchase_success, app);
        } else if (resultCode == 0) {
            CommonUtils.showToastResId(R.string.restore_purchase_not_found, app);
        } else {
            CommonUtils.showToastResId(R.string.restore_purchase_failed, app);
        }
    }

    /**
     * True if any plan is owned, according to the store or its ProductInfo state.
     */
    /**
     * Consumes the purchases with these tokens, so their products can be bought again; only the
     * billing test switch (BillingFlags.enabled) asks for it.
     */
    public final void consumePurchase(ArrayList tokens) {
        BillingClient client = connectionManager.getBillingClient();
        for (Object token : tokens) {
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken((String) token).build(),
                    (result, purchaseToken) -> logger.logInfo("consume " + purchaseToken + ": " + result.getResponseCode()));
        }
    }

    public final boolean hasActivePurchase() {
        ArrayList<PurchaseKey> plans = (ArrayList<PurchaseKey>) store.plans;
        for (int i = 0; i < plans.size(); i++) {
            String productId = plans.get(i).productType;
            if (store.isPurchased(productId)) {
                return true;
            }
            ProductInfo info = (ProductInfo) store.entriesByProduct.get(productId);
            if (info != null && info.isPurchased()) {
                return true;
            }
        }
        return false;
    }

    public final void connectAndRefresh() {
        if (billing == null) {
            billing = new app.billing2.BillingManager(store);
        }
        billing.queryAllPurchases();
        // Only a requested refresh passes refreshCallback, and the request is consumed here.
        if (refreshPending) {
            refreshPending = false;
            billing.refreshPurchases(true, refreshCallback);
        } else {
            billing.refreshPurchases(false, null);
        }
        if (pendingPurchaseId != null) {
            // Taken out first and kept while the connection is missing, so the parked purchase is
            // retried later rather than lost.
            Activity activity = pendingActivity;
            String productId = pendingPurchaseId;
            if (connectionManager.isConnected()) {
                pendingActivity = null;
                pendingPurchaseId = null;
                pendingProductId = productId;
                billing.launchSubscriptionFlow(activity, null, productId, 1);
            }
        }
    }

    @Override
    public void onBillingConnected() {
        billingReady = true;
        connectAndRefresh();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            if (billing == null) {
                billing = new app.billing2.BillingManager(store);
            }
            billing.processPurchases(purchases);
            pendingProductId = null;
        } else {
            // A cancelled or failed flow leaves the product unpaid.
            retryPendingPurchase();
        }
    }
}
