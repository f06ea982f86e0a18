package y4;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.v_2;

import com.prisario.appwall.GiftEntity;

/**
 * Content of the exit dialog with both the native ad of one position and a gift card below it.
 */
public final class RateGiftContent extends v_2 {
    public final RateSimpleContent ad;
    public final RateGiftOnlyContent giftCard;

    public RateGiftContent(Activity activity, String posId, GiftEntity gift) {
        super(activity);
        this.ad = new RateSimpleContent(activity, posId);
        this.giftCard = new RateGiftOnlyContent(activity, gift);
    }

    @Override
    public View m(boolean landscape) {
        LinearLayout layout = new LinearLayout((Activity) b);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ad.m(landscape));
        layout.addView(giftCard.m(landscape));
        return layout;
    }

    @Override
    public void onClick(View view) {
    }
}
