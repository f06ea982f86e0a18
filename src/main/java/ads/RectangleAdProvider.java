/*
 * Banner slot of medium-rectangle size that reports type 3. On release, when its container is a
 * RectangleAdsContainer, it asks the AdsManager ad registry to load a new ad for that container's
 * adKey into the same container.
 */
package ads;

import android.app.Application;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.prisario.adv.RectangleAdsContainer;

import app.ads2.AdsManager;

public final class RectangleAdProvider extends BannerAdSlot {

    @Override
    public final void onRelease() {
        RectangleAdsContainer rectangleAdsContainer;
        final ViewGroup view = this.container;
        // Containers of any other type are left untouched.
        if (view instanceof RectangleAdsContainer) {
            rectangleAdsContainer = (RectangleAdsContainer) view;
            final String adKey = rectangleAdsContainer.adKey;
            AdsManager.getInstance().adRegistry.loadAd(adKey, null, false, rectangleAdsContainer);
        }
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final AdSize getAdSize() {
        return AdSize.MEDIUM_RECTANGLE;
    }

    public RectangleAdProvider(Application context, String groupName, String adMobId) {
        super(context, groupName, adMobId);
    }
}
