package app.billingflags;

/**
 * Test switch of the billing code: when enabled, bought products are consumed as soon as Play
 * reports them, so they can be bought again. Off in the program.
 */
public final class BillingFlags {
    public static boolean enabled;
}
