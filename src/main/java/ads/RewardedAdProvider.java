/*
 * Loads and shows either a rewarded ad (type 0) or a rewarded interstitial ad (any other type),
 * keeping it in loadedAd as a plain Object. Load results arrive through RewardedLoadCallback or
 * RewardedInterstitialLoadCallback, which store the ad and attach a paid-event listener. showAd
 * then sets a full-screen callback and records the earned reward, while releaseAd detaches that
 * callback and drops the ad. Every method casts loadedAd according to type, so the stored object
 * must match the variant chosen at construction.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import app.ads.state.AdController;
import paid.PaidEventListener;
import app.util2.LogUtil;

public final class RewardedAdProvider extends BaseAd {

    /**
     * Holds a RewardedAd when type is 0 and a RewardedInterstitialAd otherwise; it is null when
     * nothing is loaded and again after releaseAd.
     */
    public Object loadedAd;
    /** The reward the user earned by watching the ad shown, null before. */
    public RewardItem reward;
    public final int type;

    public RewardedAdProvider(Application context, String remoteKey, String adId, int type) {
        super(context, remoteKey, adId);
        this.type = type;
    }

    @Override
    public final int getType() {
        // Maps type 0 to 5 and every other value to 7.
        switch (type) {
            case 0:
                return 5;
            default:
                return 7;
        }
    }

    @Override
    public final void loadAd(String id) {
        switch (type) {
            case 0:
                RewardedAd.load(this.context, id,
                        AdController.createAdRequest(),
                        new RewardedLoadCallback(this));
                return;
            default: {
                // Any type other than 0 takes this interstitial path.
                RewardedInterstitialAd.load(this.context, id,
                        AdController.createAdRequest(),
                        new RewardedInterstitialLoadCallback(this));
                boolean inCompany = LogUtil.inCompany;
                return;
            }
        }
    }

    @Override
    public final void releaseAd() {
        switch (type) {
            case 0: {
                RewardedAd rewardedAd = (RewardedAd) loadedAd;
                if (rewardedAd != null) {
                    // The full-screen callback is detached before the reference is dropped, so
                    // later show events no longer reach this provider.
                    rewardedAd.setFullScreenContentCallback(null);
                    loadedAd = null;
                }
                return;
            }
            default: {
                RewardedInterstitialAd interstitialAd = (RewardedInterstitialAd) loadedAd;
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(null);
                    loadedAd = null;
                }
                return;
            }
        }
    }

    @Override
    public final void setLoadedAd(Object ad) {
        // Only type 0 acts here, and only when given a RewardedAd; any other type or object makes
        // the call do nothing. It uses the same paid code 7 as RewardedLoadCallback and also
        // reports a successful load itself.
        switch (type) {
            case 0:
                if (ad instanceof RewardedAd) {
                    RewardedAd rewardedAd = (RewardedAd) ad;
                    this.loadedAd = rewardedAd;
                    rewardedAd.setOnPaidEventListener(new PaidEventListener(7, this, rewardedAd));
                    onLoadFinished(true);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean showAd(Activity activity) {
        Object obj;
        boolean isSuccess = true;
        switch (type) {
            case 0: {
                boolean inCompany = LogUtil.inCompany;

                obj = loadedAd;
                // With no ad or no activity, nothing is shown and false is returned. Otherwise the
                // callback is set before show so that full-screen events are caught, and the
                // reward item is stored in reward when it is granted.
                if ((RewardedAd) obj != null && activity != null) {
                    ((RewardedAd) obj).setFullScreenContentCallback(new FullScreenContentListener(this, 2));
                    ((RewardedAd) loadedAd).show(activity, item -> reward = item);
                } else
                    isSuccess = false;
                return isSuccess;
            }
            default: {
                boolean inCompany = LogUtil.inCompany;

                obj = loadedAd;
                // The interstitial variant follows the same flow, using listener code 3 instead of
                // 2.
                if ((RewardedInterstitialAd) obj != null && activity != null) {
                    ((RewardedInterstitialAd) obj).setFullScreenContentCallback(new FullScreenContentListener(this, 3));
                    ((RewardedInterstitialAd) loadedAd).show(activity, item -> reward = item);
                } else
                    isSuccess = false;
                return isSuccess;
            }
        }
    }
}
