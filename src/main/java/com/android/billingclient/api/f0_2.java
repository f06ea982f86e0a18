package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzhx;
import com.google.android.gms.internal.play_billing.zzjo;

/**
 * The billing client's logger: records billing events and settings for the billing library's
 * own diagnostics.
 */
public interface f0_2 {
    void logBillingEvent(zzhx event);

    void logBillingEventWithCount(zzhx event, int count, long value);

    void logBillingEventWithFlag(zzhx event, long value, boolean flag);

    void logBillingEventWithCountFlag(zzhx event, int count, long value, boolean flag);

    void logBillingSettings(zzjo details);
}
