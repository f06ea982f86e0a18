package interstitial;

/**
 * Run parameters of the in-app interstitial, as the ad test screen lists them.
 */
public final class InterstitialRunInfo {
    public String groupName;
    public boolean showInterstitialAd;
    public String intervalClassify;
    public int intervalType;
    public int defaultIntervalCount;
    public int firstIntervalCount;
    public int firstIntervalCountIfEnterAdShown;
    public int incrementIntervalCount;
}
