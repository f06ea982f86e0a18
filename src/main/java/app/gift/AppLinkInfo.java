package app.gift;

public final class AppLinkInfo {
    public String title;
    public String description;
    public String packageName;
    public String url;
    public String iconUrl;
    public String targetUrl;
    public String utmSource;
    public String utmCampaign;
    public boolean visible;
    public boolean tracked;
    public boolean clickable;

    /**
     * Empty unless both UTM values are set. The separators inside the referrer are
     * percent-encoded.
     */
    public final String buildReferrer() {
        return (this.utmSource == null || this.utmCampaign == null) ? "" : "&referrer=utm_source%3D" + this.utmSource + "%26utm_campaign%3D" + this.utmCampaign;
    }

    /**
     * Only title, packageName, iconUrl and targetUrl are required.
     */
    public final boolean isValid() {
        return (this.title == null || this.packageName == null || this.iconUrl == null || this.targetUrl == null) ? false : true;
    }
}
