package app.ads.state;

import java.util.HashMap;

public final class AdLimitConfig {
    public final HashMap extras = new HashMap();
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
