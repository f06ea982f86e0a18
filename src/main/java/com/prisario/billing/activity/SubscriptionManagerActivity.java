/*
 * Builds a small status screen in code: a title, a line saying whether the monthly VIP
 * subscription is active, and a manage button. The state is read from the billing store once in
 * onCreate and is not refreshed while the screen stays open. The manage button opens the store's
 * subscription page for the monthly product, and shows a toast instead if no app can open it.
 */
package com.prisario.billing.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elift.hdplayer.R;

import app.billing.BillingManager;
import app.util4.DensityUtils;

/**
 * The "manage subscription" screen: whether the monthly VIP subscription is active, and a button
 * that opens the subscription page of Google Play for this app.
 */
public class SubscriptionManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = DensityUtils.dpToPx(this, 16.0f);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText(R.string.subscription_title);
        title.setTextSize(20.0f);
        root.addView(title);
        BillingManager manager = BillingManager.getInstance();
        // Active if either the store's own check or the store entry for the monthly product
        // reports a purchase; either one alone is enough.
        boolean active = manager.store.isPurchased(RemoveAdsActivity.PRODUCT_MONTH)
                || manager.store.getEntry(RemoveAdsActivity.PRODUCT_MONTH).isPurchased();
        TextView state = new TextView(this);
        state.setText(active ? R.string.subscription_active : R.string.subscription_none);
        state.setPadding(0, padding, 0, padding);
        root.addView(state);
        TextView manage = new TextView(this);
        manage.setText(R.string.subscription_manage);
        manage.setPadding(padding, padding / 2, padding, padding / 2);
        // The lambda defers the call until tap time, so the page is only opened on a click.
        manage.setOnClickListener(v -> openStoreSubscriptions());
        root.addView(manage);
        setContentView(root);
    }

    /** The store's page of this app's subscription, or of all subscriptions without a store app. */
    public void openStoreSubscriptions() {
        // The monthly product id and this app's package name go into the query so the page can
        // point at this app's subscription.
        String url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                RemoveAdsActivity.PRODUCT_MONTH, getPackageName());
        try {
            // ACTION_VIEW lets any app able to handle the address open it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Without an app that can open the address, startActivity throws; catching it shows a
            // toast instead of crashing the screen.
            app.thread.CommonUtils.showToastResId(R.string.subscription_none, this);
        }
    }
}
