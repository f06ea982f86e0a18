/*
 * Builds the VIP purchase screen entirely in code, with no layout file, and keeps the views it
 * later changes in public fields. onCreate registers a VipStatusListener with the BillingManager
 * singleton, hands it the current entry of every plan the store already holds, and only then
 * connects to billing. onDestroy removes the listener again. All taps go through one onClick,
 * which tells the two plan options, the buy button and the restore button apart by comparing view
 * identity.
 */
package com.prisario.billing.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elift.hdplayer.R;

import app.billing.BillingManager;
import app.billing.PurchaseKey;
import app.util2.MultiTargetHandler;
import app.util4.DensityUtils;
import app.vip.VipStatusListener;

/**
 * The remove-ads (VIP) screen: the monthly subscription and the lifetime purchase with their
 * prices, a button that buys the selected one, and a restore button. VipStatusListener keeps the
 * screen in step with the billing store; without a billing connection the prices stay unknown and
 * nothing is bought.
 */
public class RemoveAdsActivity extends Activity implements View.OnClickListener {
    /**
     * Product ids passed to the billing manager for purchase; SubscriptionManagerActivity also
     * uses the monthly one to check and show the subscription.
     */
    public static final String PRODUCT_MONTH = "videovlc_subs_month";
    public static final String PRODUCT_LIFETIME = "videovlc_lifetime_vip";

    public boolean monthPurchased;
    public boolean lifetimePurchased;
    public boolean selectLifetimeOnLoad = true;

    /**
     * Public so code outside this class, such as the listener, can reach the views once onCreate
     * has built them; they are null before that.
     */
    public ImageView vipIcon;
    public ViewFlipper vipLevelSwitcher;
    public TextView upgradeText;
    public View monthOption;
    public ViewFlipper monthPriceSwitcher;
    public TextView monthPriceText;
    public View monthSelectedMark;
    public View lifetimeOption;
    public View lifetimeTag;
    public ViewFlipper lifetimePriceSwitcher;
    public TextView lifetimePriceText;
    public TextView lifetimePriceLabel;
    public TextView originalPriceText;
    public TextView originalPriceLabel;
    public TextView buyButton;
    public TextView restoreButton;
    /**
     * Kept in a field because onDestroy must unregister the same instance that onCreate
     * registered.
     */
    public VipStatusListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = DensityUtils.dpToPx(this, 16.0f);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        vipIcon = new ImageView(this);
        vipIcon.setImageResource(R.drawable.vip_pro);
        int iconSize = DensityUtils.dpToPx(this, 72.0f);
        root.addView(vipIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
        vipLevelSwitcher = new ViewFlipper(this);
        vipLevelSwitcher.addView(text(R.string.vip_title, 22.0f));
        vipLevelSwitcher.addView(text(R.string.vip_active, 22.0f));
        root.addView(vipLevelSwitcher);
        upgradeText = text(R.string.update_to_pro, 16.0f);
        root.addView(upgradeText);

        LinearLayout month = option();
        month.addView(text(R.string.vip_monthly, 18.0f));
        // Created with resource 0 so no text is set yet; the price is filled in later, and until
        // then priceSwitcher shows the loading text instead.
        monthPriceText = text(0, 16.0f);
        monthPriceSwitcher = priceSwitcher(monthPriceText);
        month.addView(monthPriceSwitcher);
        monthSelectedMark = text(0, 16.0f);
        ((TextView) monthSelectedMark).setText("\u2713");
        month.addView(monthSelectedMark);
        monthOption = month;
        root.addView(month);

        LinearLayout lifetime = option();
        lifetime.addView(text(R.string.vip_lifetime, 18.0f));
        lifetimeTag = text(R.string.vip_best_value, 14.0f);
        // Starts hidden; this class never shows it, so it stays hidden unless other code changes
        // it.
        lifetimeTag.setVisibility(View.GONE);
        lifetime.addView(lifetimeTag);
        lifetimePriceText = text(0, 16.0f);
        lifetimePriceSwitcher = priceSwitcher(lifetimePriceText);
        lifetime.addView(lifetimePriceSwitcher);
        originalPriceText = text(0, 14.0f);
        // The strike-through flag is OR-ed into the current flags so the paint flags already set
        // on the view are kept.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceText.setVisibility(View.GONE);
        lifetime.addView(originalPriceText);
        lifetimeOption = lifetime;
        root.addView(lifetime);

        lifetimePriceLabel = text(0, 16.0f);
        root.addView(lifetimePriceLabel);
        originalPriceLabel = text(0, 14.0f);
        originalPriceLabel.setPaintFlags(originalPriceLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceLabel.setVisibility(View.GONE);
        root.addView(originalPriceLabel);
        buyButton = text(R.string.vip_buy, 18.0f);
        buyButton.setPadding(padding, padding / 2, padding, padding / 2);
        buyButton.setOnClickListener(this);
        root.addView(buyButton);
        restoreButton = text(R.string.vip_restore, 14.0f);
        restoreButton.setPadding(padding, padding / 2, padding, padding / 2);
        restoreButton.setOnClickListener(this);
        root.addView(restoreButton);

        // The monthly plan starts selected, so a buy tap with no choice made buys the monthly
        // product.
        monthOption.setSelected(true);
        lifetimeOption.setSelected(false);
        // The ScrollView lets the whole column be reached when it is taller than the screen.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);

        BillingManager manager = BillingManager.getInstance();
        listener = new VipStatusListener(this);
        manager.resultCallback.register(listener);
        // Replaying each plan's stored entry fills in whatever is already known before the
        // connection starts; the listener exists only now, after every view it may touch has been
        // created.
        for (Object plan : manager.store.plans) {
            listener.onProductChanged(manager.store.getEntry(((PurchaseKey) plan).productType));
        }
        manager.connectionManager.connect();
    }

    private TextView text(int textRes, float size) {
        TextView view = new TextView(this);
        // 0 means no text, so callers can create an empty view and set its text later.
        if (textRes != 0) {
            view.setText(textRes);
        }
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private LinearLayout option() {
        LinearLayout option = new LinearLayout(this);
        option.setOrientation(LinearLayout.VERTICAL);
        option.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(this, 12.0f);
        option.setPadding(padding, padding, padding, padding);
        // The option container itself takes the click, so a tap anywhere inside it selects the
        // plan.
        option.setOnClickListener(this);
        return option;
    }

    /** Child 0 shows the price once it is known, child 1 waits for it. */
    private ViewFlipper priceSwitcher(TextView priceText) {
        ViewFlipper switcher = new ViewFlipper(this);
        switcher.addView(priceText);
        switcher.addView(text(R.string.vip_price_loading, 16.0f));
        switcher.setDisplayedChild(1);
        return switcher;
    }

    /** Shows whether the user owns a plan: a VIP has nothing left to buy. */
    public void setVipState(boolean vip) {
        // A VIP cannot buy again; the lower alpha greys out the disabled button.
        buyButton.setEnabled(!vip);
        buyButton.setAlpha(vip ? 0.5f : 1.0f);
        // Only switches to the active title; a false value does not switch it back.
        if (vip) {
            vipLevelSwitcher.setDisplayedChild(1);
        }
    }

    @Override
    public void onClick(View view) {
        BillingManager manager = BillingManager.getInstance();
        if (view == monthOption || view == lifetimeOption) {
            // Exactly one option ends up selected. INVISIBLE rather than GONE keeps the tick's
            // space, so the monthly box does not change size.
            monthOption.setSelected(view == monthOption);
            lifetimeOption.setSelected(view == lifetimeOption);
            monthSelectedMark.setVisibility(view == monthOption ? View.VISIBLE : View.INVISIBLE);
        } else if (view == buyButton) {
            // The selection state of lifetimeOption decides the product; anything other than
            // lifetime buys the monthly plan.
            manager.purchase(this, lifetimeOption.isSelected() ? PRODUCT_LIFETIME : PRODUCT_MONTH);
        } else if (view == restoreButton) {
            // The answer comes through onRestoreFinished; without one in 20 s the restore fails.
            manager.restoreInProgress = true;
            // Both flags are set before the timer and the connection call so they are already in
            // place when those act.
            manager.refreshPending = true;
            // Removing the pending timeout first means repeated taps restart the 20 s window
            // instead of stacking several timeouts.
            MultiTargetHandler.getInstance().removeCallbacks2(manager.restoreTimeoutTask);
            MultiTargetHandler.getInstance().postDelayed2(manager.restoreTimeoutTask, 20000L);
            // An existing connection is refreshed straight away; otherwise a new connection is
            // opened.
            if (manager.connectionManager.isConnected()) {
                manager.connectAndRefresh();
            } else {
                manager.connectionManager.connect();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the register call in onCreate, so the manager singleton stops calling this
        // listener once the screen is gone.
        BillingManager.getInstance().resultCallback.unregister(listener);
    }
}
