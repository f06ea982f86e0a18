/*
 * Holds one lazily created editor for the "billing_preference" preference store.
 */
package app.ads.billing;

import app.prefs.PreferenceEditor;

public final class BillingPreference extends PreferenceEditor {
    public static BillingPreference instance;

    public BillingPreference() {
        super("billing_preference");
    }

    /**
     * The second null check inside the class lock stops two racing threads from both constructing
     * an instance.
     */
    public static BillingPreference getInstance() {
        if (instance == null) {
            synchronized (BillingPreference.class) {
                if (instance == null) {
                    instance = new BillingPreference();
                }
            }
        }
        return instance;
    }
}
