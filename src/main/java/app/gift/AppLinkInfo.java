package app.gift;

/**
 * A link to promote and, as read by AppUtils.loadConfigProperties from the assets pop.properties /
 * pop_game.properties, the gift server's request configuration: up to three server addresses,
 * each with its list file name and whether the country is sent, and the campaign values added to
 * market links.
 */
public final class AppLinkInfo {
    public String baseUrl;
    public String secondBaseUrl;
    public String thirdBaseUrl;
    public String listFileName;
    public String secondListFileName;
    public String thirdListFileName;
    public boolean adjustCountry;
    public boolean secondAdjustCountry;
    public boolean thirdAdjustCountry;
    public String campaignSource;
    public String campaignMedium;
    public String campaign;
    /** Base of the image paths of gifts stored before the server sent its own. */
    public String defaultImageBaseUrl;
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
     * A request configuration is usable with a server address and its list file name.
     */
    public final boolean isValid() {
        return this.baseUrl != null && this.listFileName != null;
    }

    /** What is added to a gift's market link: the campaign as a Play referrer, or nothing. */
    public final String getMarketUrlSuffix() {
        if (this.campaignSource == null) {
            return "";
        }
        return "&referrer=utm_source%3D" + this.campaignSource + "%26utm_medium%3D"
                + (this.campaignMedium == null ? "appwall" : this.campaignMedium)
                + (this.campaign == null ? "" : "%26utm_campaign%3D" + this.campaign);
    }
}
