package app.privacy;

import android.graphics.drawable.Drawable;

/**
 * Display settings for a privacy policy page. Colors are ARGB ints.
 */
public final class PrivacyPolicyConfig {
    public String title;
    public String englishPage = "AppPrivacy.html";
    public String chinesePage = "AppPrivacy_cn.html";
    /** Addresses of the English and Chinese policy pages, downloaded before the bundled pages are used. */
    public String privacyUrl;
    public String privacyUrlCn;
    public int textColor = 0xffffffff;
    /**
     * Alpha 0xDE is 222 of 255, about 87% opaque black.
     */
    public int backgroundColor = 0xDE000000;
    public Drawable icon;
    public String appName;
    public String permission;
}
