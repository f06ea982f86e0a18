package y4;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.v_2;

import com.prisario.adv.NativeAdsContainer;

/**
 * Content of the exit dialog that is only the native ad of one position (the exit native ad).
 */
public final class RateSimpleContent extends v_2 {
    public final String posId;

    public RateSimpleContent(Activity activity, String posId) {
        super(activity);
        this.posId = posId;
    }

    @Override
    public View m(boolean landscape) {
        NativeAdsContainer container = new NativeAdsContainer((Activity) b, null);
        container.setGroupName(posId);
        return container;
    }

    @Override
    public void onClick(View view) {
    }
}
