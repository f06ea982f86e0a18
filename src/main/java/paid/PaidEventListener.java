/*
 * Passes each paid-impression callback from the Google Mobile Ads SDK to AdRevenueTracker. The
 * constructor records the format code, the slot and the ad object. onPaidEvent casts the ad
 * according to that code to read its ResponseInfo, and hands that info with the AdValue to the
 * tracker singleton.
 */
package paid;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import ads.BaseAd;
import app.ads.revenue.AdRevenueTracker;

/**
 * Paid-event listener of one loaded ad: hands the revenue of each impression, with the ad's
 * response info, to AdRevenueTracker. kind names the ad's format: 3 app-open, 4 banner view,
 * 5 interstitial, 7 rewarded, 8 rewarded interstitial.
 */
public final class PaidEventListener implements OnPaidEventListener {
    public final int kind;
    public final BaseAd slot;
    /**
     * Typed as Object so that one listener class serves all five formats; its class must match
     * kind.
     */
    public final Object ad;

    public PaidEventListener(int kind, BaseAd slot, Object ad) {
        this.kind = kind;
        this.slot = slot;
        this.ad = ad;
    }

    @Override
    public void onPaidEvent(AdValue value) {
        ResponseInfo responseInfo;
        // kind picks the cast, so a kind that does not match the ad's class throws
        // ClassCastException. Any kind other than 3, 4, 5 or 7 falls to default and is read as a
        // rewarded interstitial, as 8 is.
        switch (kind) {
            case 3:
                responseInfo = ((AppOpenAd) ad).getResponseInfo();
                break;
            case 4:
                responseInfo = ((BaseAdView) ad).getResponseInfo();
                break;
            case 5:
                responseInfo = ((InterstitialAd) ad).getResponseInfo();
                break;
            case 7:
                responseInfo = ((RewardedAd) ad).getResponseInfo();
                break;
            default:
                responseInfo = ((RewardedInterstitialAd) ad).getResponseInfo();
                break;
        }
        AdRevenueTracker.getInstance().trackAdRevenue(value, responseInfo);
    }
}
