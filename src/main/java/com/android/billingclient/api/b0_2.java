package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The program's billing client's connection to the billing service: it moves the client's
 * connection state and tells the setup listener how the connection went. A setup that times out
 * is answered by androidx.activity.DispatchRunnable (type 12).
 */
public final class b0_2 implements ServiceConnection {
    /** The billing client this connection belongs to. */
    public final d_2 e;
    /** The billing call (api name) the connection was started for. */
    public final int d;
    private final Object lock = new Object();
    private BillingClientStateListener listener;

    public b0_2(d_2 client, BillingClientStateListener listener, int apiName) {
        this.e = client;
        this.listener = listener;
        this.d = apiName;
    }

    /** Tells the setup listener the result, once; later results are dropped. */
    public final void c(BillingResult result) {
        BillingClientStateListener setupListener;
        synchronized (lock) {
            setupListener = listener;
            listener = null;
        }
        if (setupListener != null) {
            setupListener.onBillingSetupFinished(result);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        e.l(2);
        c(g0_2.a(BillingClient.BillingResponseCode.OK, ""));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        e.l(0);
        BillingClientStateListener stateListener = e.z;
        if (stateListener != null) {
            stateListener.onBillingServiceDisconnected();
        }
    }
}
