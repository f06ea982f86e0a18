/*
 * Mutable holder of one product's trial period, price text, order id, timestamp and state.
 */
package app.billing;

public final class PurchaseRecord {

    public String freeTrialPeriod;
    public String formattedPrice;
    public String orderId;
    public long timestamp;
    public String state;
}
