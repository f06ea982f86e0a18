package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzp;

/**
 * Reconnects a billing client that lost its service and completes the waiting call with the
 * response code of the new connection (see AppContext.zza, "reconnectIfNeeded").
 */
public final class ReconnectTask implements BillingClientStateListener {
    public final BillingClient client;
    public final zzp completer;

    public ReconnectTask(BillingClient client, zzp completer) {
        this.client = client;
        this.completer = completer;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        this.completer.zzb(Integer.valueOf(result.getResponseCode()));
    }

    @Override
    public void onBillingServiceDisconnected() {
        this.completer.zzb(Integer.valueOf(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED));
    }
}
