/*
 * Names a product by type, id, identifier and title; equals and hashCode use only productType and
 * productId, so keys differing only in identifier or title match as the same map key.
 */
package app.billing;

public final class PurchaseKey {

    public final String productId;
    public final String productType;
    public final String productIdentifier;
    public final String title;

    /**
     * Type comes first, then id; both must be non-null because equals and hashCode call methods on
     * them.
     */
    public PurchaseKey(String productType, String productId, String productIdentifier, String title) {
        this.productType = productType;
        this.productId = productId;
        this.productIdentifier = productIdentifier;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PurchaseKey that = (PurchaseKey) o;
        return productType.equals(that.productType) && productId.equals(that.productId);
    }

    @Override
    public int hashCode() {
        int result = productType.hashCode();
        result = 31 * result + productId.hashCode();
        return result;
    }
}
