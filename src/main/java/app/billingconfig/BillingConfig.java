package app.billingconfig;

/**
 * Billing setting read when Play reports purchases (value 0 unless set).
 */
public final class BillingConfig {
    public static int value;
}
