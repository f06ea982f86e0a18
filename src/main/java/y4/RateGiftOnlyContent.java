/*
 * Builds a clickable card from one GiftEntity, filling its icon, title and description from that
 * gift; a tap anywhere on the card hands the same gift to the shared GiftManager to open.
 */
package y4;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.v_2;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;

import app.gift.GiftManager;
import app.util2.AppUtils;

/**
 * Content of the exit dialog that is only a gift card (icon, title, description); a click on it
 * opens the gift.
 */
public final class RateGiftOnlyContent extends v_2 {
    public final GiftEntity gift;

    public RateGiftOnlyContent(Activity activity, GiftEntity gift) {
        super(activity);
        this.gift = gift;
    }

    @Override
    public View m(boolean landscape) {
        Activity activity = (Activity) b;
        // Inflated with no parent, so the layout's root layout parameters are not applied; whoever
        // adds the returned card supplies them.
        View card = LayoutInflater.from(activity).inflate(R.layout.adv_rate_gift, null);
        AppUtils.loadGiftIcon((ImageView) card.findViewById(R.id.adv_gift_icon), gift.icon);
        ((TextView) card.findViewById(R.id.adv_gift_title)).setText(gift.title);
        ((TextView) card.findViewById(R.id.adv_gift_des)).setText(gift.description);
        card.setOnClickListener(this);
        return card;
    }

    @Override
    public void onClick(View view) {
        // Always opens the gift fixed at construction, whichever view was clicked.
        GiftManager.getInstance().openGift(gift);
    }
}
