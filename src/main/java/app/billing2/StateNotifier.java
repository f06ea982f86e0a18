/*
 * Event sent on the store's bus: onLoaded casts the object it gets to ProductListener and calls
 * onProductChanged with the stored entry. Every branch of the switch makes the same call, so kind
 * does not change the outcome. The store sends kind 1 and the processor kind 2.
 */
package app.billing2;

import app.billing.ProductInfo;

import app.billing.ProductListener;

import app.util2.AdLoader2;

public final class StateNotifier implements AdLoader2 {
    public final int kind;
    public final ProductInfo entry;

    public StateNotifier(int kind, ProductInfo productInfo) {
        this.kind = kind;
        this.entry = productInfo;
    }

    @Override
    public final void onLoaded(Object obj) {
        int kind = this.kind;
        ProductInfo productInfo = this.entry;
        switch (kind) {
            case 0:
                ((ProductListener) obj).onProductChanged(productInfo);
                return;
            case 1:
                ((ProductListener) obj).onProductChanged(productInfo);
                return;
            default:
                ((ProductListener) obj).onProductChanged(productInfo);
                return;
        }
    }
}
