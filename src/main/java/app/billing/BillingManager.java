package app.billing;

import android.app.Activity;
import android.app.Application;

import com.elift.hdplayer.R;

import java.util.ArrayList;

import app.audioeffect.EffectController;

import app.callback.RateCallback;

import app.thread.CommonUtils;

import app.util2.ActivityLifecycleTracker;
import app.util2.MultiTargetHandler;

import app.media4.PlaylistController;

/**
 * Process-wide billing entry point: launches purchases, parks them until the connection is ready,
 * and reports restore results.
 */
public final class BillingManager implements iap.BillingStateListener, iap.PurchaseStateListener {

    public static volatile BillingManager instance;

    public final app.billing2.PurchaseStore store;
    public final app.billing2.BillingConnectionManager connection;
    public iap.BillingClientManager billing;

    public String pendingProductId;
    public PlaylistController pendingPurchase;
    public boolean refreshPending;
    public boolean restoreInProgress;
    public boolean billingReady;

    public final androidx.activity.d_2 restoreTimeoutTask = new androidx.activity.d_2(this, 11);
    public final RateCallback refreshCallback = new RateCallback(this, 10);

    public final result.ResultCallback resultCallback;
    public final EffectController effectController;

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
        resultCallback = new result.ResultCallback(2);
        store = new app.billing2.PurchaseStore(resultCallback, this);
        connection = new app.billing2.BillingConnectionManager(this);
        effectController = new EffectController(11);
    }

    public final void purchase(Activity activity, String productId) {
        // Already owned, by the store or by the entry's state, so no flow is launched.
        if (store.isPurchased(productId) || store.getEntry(productId).isPurchased()) {
            return;
        }
        // Remembered so retryPendingPurchase can act on it later.
        pendingProductId = productId;
        if (connection.isConnected() && billing != null) {
            billing.launchSubscriptionFlow(activity, null, productId, 1);
            return;
        }
        // Not connected: the request is parked and launched from connectAndRefresh.
        pendingPurchase = new PlaylistController(activity, productId);
        connection.connect();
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
    public final boolean hasActivePurchase() {
        ArrayList<PurchaseKey> plans = (ArrayList<PurchaseKey>) store.plans;
        for (int i = 0; i < plans.size(); i++) {
            String productId = plans.get(i).productId;
            if (store.isPurchased(productId)) {
                return true;
            }
            ProductInfo info = (ProductInfo) store.products.get(productId);
            if (info != null && info.isPurchased()) {
                return true;
            }
        }
        return false;
    }

    public final void connectAndRefresh() {
        if (billing == null) {
            billing = new iap.BillingClientManager(store);
        }
        billing.queryAllPurchases();
        // Only a requested refresh passes refreshCallback, and the request is consumed here.
        if (refreshPending) {
            refreshPending = false;
            billing.refreshPurchases(true, refreshCallback);
        } else {
            billing.refreshPurchases(false, null);
        }
        if (pendingPurchase != null) {
            PlaylistController pp = pendingPurchase;
            // Taken out first and put back while the connection or client is missing, so the
            // parked purchase is retried later rather than lost.
            pendingPurchase = null;
            if (!connection.isConnected()) {
                pendingPurchase = pp;
            } else if (billing != null) {
                String productId = (String) pp.delegate;
                pendingProductId = productId;
                billing.launchSubscriptionFlow((Activity) pp.items, (String) pp.alternate, productId, pp.position);
            } else {
                pendingPurchase = pp;
            }
        }
    }
}
