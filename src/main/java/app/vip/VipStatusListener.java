/*
 * Updates RemoveAdsActivity each time a product's purchase or price information changes. Two
 * product types are recognized, a monthly subscription and a lifetime purchase. Their purchase
 * flags live on the activity and are combined into its VIP state, which picks between the pro and
 * ultra display. The price fields of the matching product are then filled, and for the lifetime
 * product a second price line is built from its stored purchase record.
 */
package app.vip;

import android.text.TextUtils;

import com.elift.hdplayer.R;
import com.prisario.billing.activity.RemoveAdsActivity;

import app.billing.ProductInfo;
import app.billing.ProductListener;
import app.billing.PurchaseKey;
import app.billing.PurchaseRecord;

public final class VipStatusListener implements ProductListener {
    public final RemoveAdsActivity activity;

    public VipStatusListener(RemoveAdsActivity removeAdsActivity2) {
        activity = removeAdsActivity2;
    }

    @Override
    public final void onProductChanged(ProductInfo productInfo) {
        RemoveAdsActivity removeAdsActivity = activity;
        PurchaseKey purchaseKey = productInfo.key;
        // The month flag always follows the latest info, while the lifetime flag is only updated
        // while it is false, so once true it stays true.
        if ("videovlc_subs_month".equals(purchaseKey.productType)) {
            removeAdsActivity.monthPurchased = productInfo.isPurchased();
        } else if ("videovlc_lifetime_vip".equals(purchaseKey.productType) && !removeAdsActivity.lifetimePurchased) {
            removeAdsActivity.lifetimePurchased = productInfo.isPurchased();
        }
        // VIP state is on when either product is owned.
        removeAdsActivity.setVipState(removeAdsActivity.monthPurchased || removeAdsActivity.lifetimePurchased);
        // The month purchase alone selects the ultra display, so owners of only the lifetime
        // product see the pro one.
        if (removeAdsActivity.monthPurchased) {
            removeAdsActivity.vipLevelSwitcher.setDisplayedChild(1);
            removeAdsActivity.vipIcon.setImageResource(R.drawable.vip_ultra);
            removeAdsActivity.upgradeText.setText(R.string.update_to_ultra);
        } else {
            removeAdsActivity.vipLevelSwitcher.setDisplayedChild(0);
            removeAdsActivity.vipIcon.setImageResource(R.drawable.vip_pro);
            removeAdsActivity.upgradeText.setText(R.string.update_to_pro);
        }
        String productType = purchaseKey.productType;
        if ("videovlc_subs_month".equals(productType)) {
            // A non-empty price switches to child 0, but the text is set even when the price is
            // empty.
            if (!TextUtils.isEmpty(productInfo.getFormattedPrice())) {
                removeAdsActivity.monthPriceSwitcher.setDisplayedChild(0);
            }
            removeAdsActivity.monthPriceText.setText(productInfo.getFormattedPrice());
        } else if ("videovlc_lifetime_vip".equals(productType)) {
            if (!TextUtils.isEmpty(productInfo.getFormattedPrice())) {
                removeAdsActivity.lifetimePriceSwitcher.setDisplayedChild(0);
                // One-shot flag: the first non-empty lifetime price selects the lifetime option
                // and hides the month mark (4 is View.INVISIBLE), then the flag is cleared.
                if (removeAdsActivity.selectLifetimeOnLoad) {
                    removeAdsActivity.selectLifetimeOnLoad = false;
                    removeAdsActivity.lifetimeOption.setSelected(true);
                    removeAdsActivity.monthOption.setSelected(false);
                    removeAdsActivity.monthSelectedMark.setVisibility(4);
                }

                // 0 is View.VISIBLE.
                removeAdsActivity.lifetimeTag.setVisibility(0);
            }

            removeAdsActivity.lifetimePriceText.setText(productInfo.getFormattedPrice());
            removeAdsActivity.lifetimePriceLabel.setText(productInfo.getFormattedPrice());
            PurchaseRecord purchaseRecord = (PurchaseRecord) productInfo.records.get(purchaseKey.productIdentifier);
            // With no record, the value is 0, and the line shows 0.00 after an empty prefix.
            long amount = purchaseRecord != null ? purchaseRecord.timestamp : 0;
            float scaled = ((float) amount) / 1000.0f;
            // The record value is divided by 1,000,000 and doubled; e.g. 4,990,000 gives 4.99 * 2
            // = 9.98.
            float doubledPrice = (scaled / 1000.0f) * 2.0f;
            try {
                removeAdsActivity.originalPriceText.setVisibility(0);
                removeAdsActivity.originalPriceLabel.setVisibility(0);
                PurchaseRecord purchaseRecord2 = (PurchaseRecord) productInfo.records.get(purchaseKey.productIdentifier);
                String prefix = purchaseRecord2 != null ? purchaseRecord2.orderId : null;
                if (prefix == null) {
                    prefix = "";
                }
                // The record's orderId, or an empty string, is placed before the number; %.2f uses
                // the default locale, so the decimal separator may be a comma.
                String format = new StringBuilder(prefix).append(String.format("%.2f", doubledPrice)).toString();
                removeAdsActivity.originalPriceText.setText(format);
                removeAdsActivity.originalPriceLabel.setText(format);
            } catch (Exception unused) {
                // On any exception both labels are hidden (8 is View.GONE) rather than left
                // showing partial text.
                removeAdsActivity.originalPriceText.setVisibility(8);
                removeAdsActivity.originalPriceLabel.setVisibility(8);
            }
        }
    }
}
