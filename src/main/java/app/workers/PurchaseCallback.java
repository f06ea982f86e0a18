/*
 * Three unrelated callbacks share the three constructor fields, each casting them to its own
 * types. execute stores an event and schedules its upload for a DefaultScheduler.
 * onConsentInfoUpdateSuccess decides whether to ask for a consent form for a LockTimer.
 * handlePurchases applies a purchases query to a PurchaseProcessor and calls a billing manager
 * once the a field of its k_2 argument drops to zero. None of the three calls another.
 */
package app.workers;

import android.app.Activity;

import app.billing2.PurchaseProcessor;
import app.callback.RateCallback;
import app.privacy.ConsentFormListener;
import app.util2.LogUtil;
import app.views.LockTimer;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.k_2;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;

/**
 * One callback serving several roles: the consent update of the privacy flow and the answer of a
 * purchases query. How owner, action and arg are cast depends on which method is invoked, so an
 * instance built for one role throws ClassCastException in another.
 */
public final class PurchaseCallback implements SynchronizationGuard.CriticalSection,
        ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Object owner;
    public final Object action;
    public final Object arg;

    public PurchaseCallback(Object owner, Object action, Object arg) {
        this.owner = owner;
        this.action = action;
        this.arg = arg;
    }

    /**
     * The scheduler's critical section: stores the event and schedules an upload for its context.
     * The scheduler keeps its store and work scheduler private, so they are read by reflection.
     */
    @Override
    public final Object execute() {
        DefaultScheduler scheduler = (DefaultScheduler) this.owner;
        try {
            // Both private fields are looked up by name; the event is persisted first, then its
            // context is scheduled with attempt number 1.
            Field storeField = DefaultScheduler.class.getDeclaredField("eventStore");
            Field workField = DefaultScheduler.class.getDeclaredField("workScheduler");
            storeField.setAccessible(true);
            workField.setAccessible(true);
            ((EventStore) storeField.get(scheduler)).persist((TransportContext) this.action, (EventInternal) this.arg);
            ((WorkScheduler) workField.get(scheduler)).schedule((TransportContext) this.action, 1);
        } catch (ReflectiveOperationException e) {
            // Any lookup or access failure surfaces from execute as IllegalStateException.
            throw new IllegalStateException(e);
        }
        // The critical section produces no value, so the guard gets null.
        return null;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        ConsentInformation consentInfo = (ConsentInformation) this.owner;
        LockTimer timer = (LockTimer) this.action;
        Activity activity = (Activity) this.arg;
        boolean debug = LogUtil.debug;
        // Both the ads-allowed case and a finishing or destroyed activity report status 2 to the
        // timer, so no form is requested for an activity that is going away.
        if (consentInfo.canRequestAds()) {
            timer.onConsentStatus(2);
        } else if (activity.isFinishing() || activity.isDestroyed()) {
            timer.onConsentStatus(2);
        } else if (!timer.running) {
            if (timer.countDown > 0L) {
                timer.handler.removeCallbacks(timer.tickTask);
            }
            // The form is loaded and shown only if the platform says consent is required.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentFormListener(consentInfo, timer));
        }
    }

    /**
     * result is iterated before the response code is read, so it must be non-null even for a
     * failed query.
     */
    public final void handlePurchases(BillingResult billingResponse, List<Purchase> result) {
        PurchaseProcessor processor = (PurchaseProcessor) this.owner;
        List<String> skuList = (List) this.action;
        k_2 responseCounter = (k_2) this.arg;
        HashSet<String> purchasedSkus = new HashSet<>();
        for (Purchase purchase : result) {
            purchasedSkus.addAll(purchase.getProducts());
        }
        boolean debug = LogUtil.debug;
        int responseCode = billingResponse.getResponseCode();
        int newState = 0;
        if (responseCode == 0) {
            // With response code 0, each requested sku found in no purchase's products is set to
            // state 1 before the purchases are processed; an empty result marks every sku this
            // way.
            for (String sku : skuList) {
                if (!purchasedSkus.contains(sku)) {
                    processor.manager.updatePurchaseState(1, sku, null);
                }
            }
            processor.processPurchases(result);
            processor.onBillingStateChanged(0);
        } else {
            // Code 5 maps to billing state 4 and any other failure to 5, so code 3 gives
            // onBillingStateChanged(5).
            newState = responseCode == 5 ? 4 : 5;
            processor.onBillingStateChanged(newState);
        }
        // b is written only on failure, so a later success does not overwrite an earlier failure
        // state.
        if (newState != 0) {
            responseCounter.b = newState;
        }
        // Each call decrements a; only the call that brings it to exactly zero, with c set, passes
        // b to onRestoreFinished on the BillingManager that owns the RateCallback in c.
        int i = responseCounter.a - 1;
        responseCounter.a = i;
        if (i != 0 || responseCounter.c == null) {
            return;
        }
        ((app.billing.BillingManager) ((RateCallback) responseCounter.c).owner).onRestoreFinished(responseCounter.b);
    }
}
