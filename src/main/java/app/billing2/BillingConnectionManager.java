/*
 * Keeps one BillingClient for the app, built from the tracked Application, and drives its
 * connection. connect() posts reconnectTask at once. The BillingClientStateListener callbacks set
 * connectionState and then either report success to the BillingListener or schedule another
 * attempt through scheduleReconnect. New purchases are passed on to the same listener. connect()
 * and scheduleReconnect both remove a posted reconnectTask before posting it again.
 */
package app.billing2;

import android.app.Application;

import androidx.activity.DispatchRunnable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.util2.ActivityLifecycleTracker;
import app.util2.MultiTargetHandler;

/**
 * The connection to the Play billing service. connectionState is 0 while disconnected, 1 while
 * connecting and 2 once connected; reconnectTask (DispatchRunnable kind 25) starts a connection.
 * A lost or failed connection is tried again later, each time with a doubled delay; a device
 * without billing (BILLING_UNAVAILABLE) is not asked again.
 */
public final class BillingConnectionManager implements BillingClientStateListener, PurchasesUpdatedListener {
    public BillingClient billingClient;
    /**
     * Delay before the next scheduled retry. It starts at 1 s and is set back to 1 s by connect()
     * and by a successful setup.
     */
    public long retryDelayMs = 1000L;
    public int connectionState = 0;
    public final BillingListener listener;
    public final DispatchRunnable reconnectTask = new DispatchRunnable(this, 25);

    public BillingConnectionManager(BillingListener billingListener) {
        this.listener = billingListener;
        Application application = ActivityLifecycleTracker.getInstance().getApplication();
        // Without an Application the client stays null: connect() then does nothing and
        // getBillingClient() throws.
        if (application != null) {
            this.billingClient = BillingClient.newBuilder(application)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }
    }

    // Schedules a reconnect and doubles the delay, capped at 15 minutes.
    public static void scheduleReconnect(BillingConnectionManager manager) {
        MultiTargetHandler handler = MultiTargetHandler.getInstance();
        DispatchRunnable task = manager.reconnectTask;
        handler.removeCallbacks2(task);
        handler.postDelayed2(task, manager.retryDelayMs);
        // The current delay is posted first and doubled afterwards. Successive retries therefore
        // wait 1, 2, 4 … 512 s, and 900 s from the eleventh on, because 1,024,000 ms is cut to
        // 900,000.
        manager.retryDelayMs = Math.min(manager.retryDelayMs * 2L, 900000L);
    }

    public final BillingClient getBillingClient() {
        BillingClient client = this.billingClient;
        if (client != null) {
            return client;
        }
        throw new NullPointerException("getBillingClient");
    }

    public final boolean isConnected() {
        return this.connectionState == 2;
    }

    public final void connect() {
        // Only a disconnected manager that has a client starts a connection; the call is ignored
        // while connecting or connected.
        if (this.connectionState == 0 && this.billingClient != null) {
            MultiTargetHandler handler = MultiTargetHandler.getInstance();
            DispatchRunnable task = this.reconnectTask;
            handler.removeCallbacks2(task);
            handler.post2(task);
            this.retryDelayMs = 1000L;
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            connectionState = 2;
            // Resetting the delay here makes the retries after a later drop start again at 1 s.
            retryDelayMs = 1000L;
            listener.onBillingConnected();
            return;
        }
        connectionState = 0;
        // With BILLING_UNAVAILABLE no retry is scheduled, but the state is back at 0, so a later
        // connect() can still start one.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            scheduleReconnect(this);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        connectionState = 0;
        scheduleReconnect(this);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        listener.onPurchasesUpdated(result, purchases);
    }
}
