package app.ads.state;

import java.util.HashMap;

public final class AdLimitConfig {
    public final HashMap extras = new HashMap();
    /** Banner size per position name: 1 standard banner, 2 large adaptive, else adaptive. */
    public final HashMap adSizes = new HashMap();
    /** Whether paid ad events are logged to analytics. */
    public boolean revenueTrackingEnabled = true;
    public String tag;
    public boolean enabled = true;
    public int count = 0;
    public int maxCount = 5;
    public boolean reportEnabled = true;
    /**
     * cacheEnabled also makes AdController.reset persist the app-open count.
     */
    public boolean cacheEnabled = true;
    public boolean loggingEnabled = true;

    public AdLimitConfig() {
        this.tag = null;
    }
}
