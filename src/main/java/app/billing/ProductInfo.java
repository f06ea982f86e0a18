/*
 * Holds one product's billing state: its key, a numeric state, purchase records and store details.
 * isPurchased counts states 3 and 4 as owned. The price and free-trial lookups read the record
 * stored under key.productIdentifier and give null when none is there, which toString also shows.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.HashMap;

public final class ProductInfo {

    public final PurchaseKey key;
    public int productState;
    /**
     * Raw map; the lookups cast its values to PurchaseRecord, so any other type stored under
     * productIdentifier makes them throw ClassCastException.
     */
    public final HashMap records;
    public ProductDetails details;
    public String state;
    public String title;

    public ProductInfo(PurchaseKey key, int productState) {
        this.key = key;
        this.productState = productState;
        records = new HashMap();
    }

    /**
     * Every other value reads as not owned.
     */
    public boolean isPurchased() {
        return productState == 3 || productState == 4;
    }


    public String getFormattedPrice() {
        PurchaseRecord record = (PurchaseRecord) records.get(key.productIdentifier);
        return record != null ? record.formattedPrice : null;
    }

    public void setProductState(int productState) {
        this.productState = productState;
    }

    @Override
    public String toString() {
        String priceFormatted = getFormattedPrice();
        PurchaseRecord record = (PurchaseRecord) records.get(key.productIdentifier);
        return "ProductInfo{mId='" +
                key.productId + '\'' +
                ", mType='" +
                key.productType + '\'' +
                ", mTitle='" +
                title + '\'' +
                ", mPriceFormatted='" +
                priceFormatted + '\'' +
                ", mFreeTrialPeriod='" +
                (record != null ? record.freeTrialPeriod : null) + '\'' +
                ", mProductState=" +
                productState + '}';
    }
}
