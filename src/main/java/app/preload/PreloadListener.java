package app.preload;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.prisario.adv.request.AdmobIdGroup;

import app.util2.LogUtil;
import app.util2.MultiTargetHandler;

/**
 * Receives SDK preload events for one group on behalf of AppOpenAdLoader. It keeps that group's
 * AdState count in step and pushes its expiry five minutes ahead on every event.
 */
public final class PreloadListener extends PreloadCallbackV2 {
    public final AppOpenAdLoader loader;
    public final AdmobIdGroup     group;

    public PreloadListener(AppOpenAdLoader loader, AdmobIdGroup group) {
        this.loader = loader;
        this.group   = group;
    }

    @Override
    public void onAdPreloaded(String adUnitId, ResponseInfo info) {
        AdState state = loader.getState(group.getName());
        // Each preloaded ad adds one; pollAvailableAd later overwrites this with the SDK's own
        // count.
        state.available++;
        state.extendExpiry();
        boolean ignore = LogUtil.inCompany;

        MultiTargetHandler.getInstance().postDelayed2(
                new androidx.activity.TaskRunnable(this, 10), 100L);
    }

    @Override
    public void onAdFailedToPreload(String adUnitId, AdError error) {
        super.onAdFailedToPreload(adUnitId, error);
        boolean ignore = LogUtil.inCompany;
        // The count is unchanged on failure, but the expiry still moves, so startPreload without
        // replace keeps skipping for five more minutes.
        loader.getState(group.getName()).extendExpiry();
    }

    @Override
    public void onAdsExhausted(String adUnitId) {
        super.onAdsExhausted(adUnitId);
        boolean ignore = LogUtil.inCompany;
        AdState state = loader.getState(group.getName());
        // Exhaustion zeroes the count so hasAvailable reports false and the next takeAd starts a
        // preload.
        state.available = 0;
        state.extendExpiry();
    }
}
