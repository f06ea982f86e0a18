/*
 * Picks one gift for the interstitial slot and returns it directly, or null. m gives up unless the
 * request check for this placement passes and the manager's handler is long-lived. It then needs a
 * non-zero value from d_2.y and the app in the foreground. After that it filters gifts through the
 * inherited y and cycles through them by their interstitialCount.
 */
package app.picker;

import android.support.v4.media.h_2;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;

import app.gift.GiftManager;
import app.gift.ShortcutFlags;
import app.schedule.AppHelper;

import java.util.ArrayList;

/**
 * Picks a gift for the interstitial slot in rotation, skipping gifts that have reached the display
 * limit.
 */
public final class InterstitialPicker extends e_2 {

    /**
     * Placement id passed to the request check.
     */
    public final String placement;

    public InterstitialPicker(String placement) {
        this.placement = placement;
    }

    @Override
    public final Object m(ArrayList gifts) {
        if (!RequestBuilder.isAllowed(2, placement)
                || !((ShortcutFlags) GiftManager.getInstance().handler).longLived) {
            return null;
        }
        GiftEntity result = null;
        int limit = d_2.y("interstitial");
        if (limit != 0 && AppHelper.isAppInForeground()) {
            ArrayList<GiftEntity> available = y(gifts,
                    d_2.A("interstitial"), d_2.z("interstitial"));
            if (!available.isEmpty()) {
                for (GiftEntity gift : available) {
                    // With limit 2, counts 0 and 1 qualify and 2 fails, since 2 % 3 = 2; the
                    // chosen gift's count is raised before the background task is submitted.
                    if (gift.interstitialCount % (limit + 1) < limit) {
                        result = gift;
                        gift.interstitialCount = gift.interstitialCount + 1;
                        AppHelper.getIoExecutor().execute(new h_2(28, this, gift));
                        return result;
                    }
                }
                // Every gift has used up its share, so all counts restart and the first gift opens
                // the new round with count 1.
                for (GiftEntity gift : available) {
                    gift.interstitialCount = 0;
                }
                result = available.get(0);
                result.interstitialCount = 1;
                AppHelper.getIoExecutor().execute(new h_2(29, this, available));
            }
        }
        return result;
    }
}
