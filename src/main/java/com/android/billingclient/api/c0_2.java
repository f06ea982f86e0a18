package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzav;
import com.google.android.gms.internal.play_billing.zzp;

/**
 * Receives the answer of the billing override service (a response code) and completes the
 * pending call with it (see AppContext.zza, kind 4).
 */
public final class c0_2 extends zzav {
    public final zzp completer;

    public c0_2(zzp completer) {
        this.completer = completer;
    }

    @Override
    public void zza(int responseCode) {
        this.completer.zzb(Integer.valueOf(responseCode));
    }
}
