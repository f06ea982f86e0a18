package app.billing2;

import androidx.activity.DispatchRunnable;

import app.media4.TaskHolder;

import app.util2.MultiTargetHandler;

import p9.BackgroundTask2;

public final class BillingConnectionManager {
    public com.android.billingclient.api.d_2 billingClient;
    public long retryDelayMs = 1000L;
    public int connectionState = 0;
    public final BillingListener listener;
    public final DispatchRunnable reconnectTask = new DispatchRunnable(this, 25);
    public final BackgroundTask2 timeoutTask = new BackgroundTask2(this, 14);
    public final TaskHolder disconnectTask = new TaskHolder(this, 15);

    public BillingConnectionManager(BillingListener billingListener) {
        this.listener = billingListener;
    }

    // Schedules a reconnect and doubles the delay, capped at 15 minutes.
    public static void scheduleReconnect(BillingConnectionManager manager) {
        MultiTargetHandler handler = MultiTargetHandler.getInstanceImmediate();
        DispatchRunnable task = manager.reconnectTask;
        handler.remove(task);
        MultiTargetHandler.getInstanceImmediate().postDelayed(task, manager.retryDelayMs);
        manager.retryDelayMs = Math.min(manager.retryDelayMs * 2L, 900000L);
    }

    public final com.android.billingclient.api.c_2 getBillingClient() {
        com.android.billingclient.api.d_2 client = this.billingClient;
        if (client != null) {
            return client;
        }
        throw new NullPointerException("getBillingClient");
    }

    public final boolean isConnected() {
        return this.connectionState == 2;
    }

    public final void connect() {
        if (this.connectionState == 0 && this.billingClient != null) {
            MultiTargetHandler handler = MultiTargetHandler.getInstanceImmediate();
            DispatchRunnable task = this.reconnectTask;
            handler.remove(task);
            MultiTargetHandler.getInstanceImmediate().post2(task);
            this.retryDelayMs = 1000L;
        }
    }
}
