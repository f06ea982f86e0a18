/*
 * Handles a banner slot of type 1 that builds a new AdView on each load, sized from a per-group
 * config and a width fixed at construction. A successful load shows the banner at once if a
 * container is attached, and a failed load releases everything. Closing only notifies the
 * container instead of destroying the slot.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.prisario.adv.BannerAdsContainer;

import app.ads.state.AdController;
import paid.PaidEventListener;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;

public class BannerAdSlot extends BaseAd {
    public ViewGroup container;
    public AdView adView;
    public final int adWidth;

    public BannerAdSlot(Application context, String repr, String adMobId) {
        super(context, repr, adMobId);
        Activity top = ActivityLifecycleTracker.getInstance().getTopActivity();
        // Width in dp comes from the top activity's configuration, or the application's when no
        // activity is on top, and is fixed for the life of the slot.
        this.adWidth = (top != null ? top : context).getResources().getConfiguration().screenWidthDp;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public final void loadAd(String adMobId) {
        this.adView = new AdView(this.context);
        this.adView.setAdSize(getAdSize());
        this.adView.setAdUnitId(adMobId);
        // The AdView reports to the shared AdStateListener, so SDK load and open or close events
        // drive this slot's state.
        this.adView.setAdListener(this.listener);
        BaseAdView adView = this.adView;
        adView.setOnPaidEventListener(new PaidEventListener(4, this, adView));
        this.adView.loadAd(AdController.createAdRequest());
        boolean debug = LogUtil.inCompany;
    }

    @Override
    public final void onLoadFinished(boolean success) {
        // super runs first so the state becomes 2, which BaseAd.show requires; the null activity
        // is fine because showAd ignores it.
        super.onLoadFinished(success);
        if (success) {
            if (this.container != null) {
                Activity activity = null;
                show(activity);
                return;
            }
            return;
        }
        // On failure the container is emptied and the AdView destroyed.
        releaseAd();
    }

    @Override
    public void onRelease() {
        // Overrides BaseAd's destroy-on-release, so a closed banner keeps its state and view and
        // only informs a BannerAdsContainer.
        ViewGroup viewGroup = this.container;
        if (viewGroup instanceof BannerAdsContainer) {
            ((BannerAdsContainer) viewGroup).onAdReleased();
        }
    }

    @Override
    public final void releaseAd() {
        ViewGroup viewGroup = this.container;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            this.container = null;
        }
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            // The listener is detached before destroy, so no further SDK events reach this slot.
            baseAdView.setAdListener(null);
            this.adView.destroy();
            this.adView = null;
        }
    }

    @Override
    public final boolean showAd(Activity activity) {
        if (this.container == null || this.adView == null) {
            return false;
        }
        // An AdView that already has a parent is not moved, and the call reports false.
        if (this.adView.getParent() != null) {
            return false;
        }
        this.container.removeAllViews();
        this.container.addView(this.adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }

    // 1 = standard banner, 2 = large adaptive, anything else = orientation adaptive
    public AdSize getAdSize() {
        // Sizes are looked up by group name, and a group with no entry gets 0, which means the
        // orientation adaptive size.
        Integer sizeKey = (Integer) AdController.limitConfig.adSizes.get(this.groupName);
        int sizeType = sizeKey != null ? sizeKey : 0;
        if (sizeType == 1) {
            return AdSize.BANNER;
        }
        int width = this.adWidth;
        Context context = this.context;
        if (sizeType == 2) {
            return AdSize.getLargeAnchoredAdaptiveBannerAdSize(context, width);
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
    }

    @Override
    public final String toString() {
        return super.toString() + " mAdWidth: " + this.adWidth;
    }
}
