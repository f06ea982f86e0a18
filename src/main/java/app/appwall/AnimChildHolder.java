/*
 * Builds one app-wall tile inside a parent layout and keeps it in sync with a GiftEntity. The
 * constructor inflates the layout named by AnimParams into the parent, picks up the image, name,
 * details and badge views, and calls setGiftEntity(null) so the tile starts with the default
 * texts. Later setGiftEntity calls refill those views from the entity, and performActions turns a
 * bit mask into dialog, wall-screen or open-gift actions on the current entity.
 */
package app.appwall;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.gift.GiftManager;
import app.gift5.GiftUtils;
import app.util2.AppUtils;
import app.video.overlay.MediaDataSource2;
import appwall.gift.GiftDialog;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.appwall.model.switcher.AnimParams;

public final class AnimChildHolder {
    public GiftEntity gift;
    public ImageView imageView;
    public TextView nameView;
    public TextView detailsView;
    public ImageView newBadge;
    public View childView;
    public final ViewGroup parent;
    public int childIndex;
    public final AnimParams animParams;

    public AnimChildHolder(ViewGroup parent, AnimParams animParams) {
        this.parent = parent;
        this.animParams = animParams;
        Context context = parent.getContext();
        // Inflating with the parent as root attaches the new view as the parent's last child,
        // which is why the next line fetches index getChildCount() - 1; with three tiles already
        // present, the new one lands at index 3.
        View.inflate(context, animParams.layoutRes, parent);
        childView = parent.getChildAt(childIndex = parent.getChildCount() - 1);
        imageView = childView.findViewById(R.id.appwall_item_image);
        nameView = childView.findViewById(R.id.appwall_item_name);
        detailsView = childView.findViewById(R.id.appwall_item_details);
        newBadge = childView.findViewById(R.id.appwall_item_new);
        if (app.util3.AppUtils.logEnabled) {
            Log.e("AnimChildHolder", "createChildView:" + parent.getChildCount());
        }
        setGiftEntity(null);
    }

    // Opens the gift wall when none of the requested flags could be handled
    public final void performActions(int flags) {
        Context context = parent.getContext();
        GiftEntity entity = gift;
        boolean handled = false;
        // Bit 1 needs a current entity: it calls preloadNextGiftPoster on GiftManager's
        // shortcutInfo, cast to MediaDataSource2, then shows the gift dialog. With flags 5 and no
        // entity, neither bit 1 nor bit 4 counts as handled, so the fallback below still starts
        // GiftActivity.
        if ((flags & 1) == 1) {
            if (entity != null) {
                ((MediaDataSource2) GiftManager.getInstance().shortcutInfo).preloadNextGiftPoster(entity, true);
                GiftDialog.showGiftDialog(context, entity, null);
                handled = true;
            }
        }
        // Bit 2 starts GiftActivity whether or not there is an entity, so flags 3 with an entity
        // shows the dialog and also opens the wall screen.
        if ((flags & 2) == 2) {
            GiftActivity.start(context);
            handled = true;
        }
        if ((flags & 4) == 4) {
            if (entity != null) {
                GiftManager.getInstance().openGift(entity);
                handled = true;
            }
        }
        if (!handled) {
            GiftActivity.start(context);
        }
    }

    public final void setGiftEntity(GiftEntity giftEntity) {
        if (app.util3.AppUtils.logEnabled) {
            Log.e("AnimChildHolder", "setGiftEntity:" + childIndex + " title:" + (giftEntity == null ? "null" : giftEntity.title));
        }
        // Setting the same non-null entity again is skipped, but null always passes, so
        // setGiftEntity(null) refreshes the tile to its defaults every time.
        if (giftEntity != null && gift == giftEntity) {
            return;
        }
        gift = giftEntity;
        ImageView imageView = this.imageView;
        AnimParams params = this.animParams;
        if (imageView != null) {
            AppUtils.loadAppWallImage(imageView, giftEntity == null ? null : giftEntity.icon, params.defaultIcon);
        }
        if (nameView != null) {
            GiftEntity giftEntity2 = gift;
            String str;
            if (giftEntity2 == null) {
                str = params.defaultTitle;
            } else {
                str = giftEntity2.title;
            }
            nameView.setText(str);
        }
        TextView detailsInfoview = detailsView;
        if (detailsInfoview != null) {
            GiftEntity giftEntity2 = gift;
            String str;
            if (giftEntity2 == null) {
                str = params.defaultDetails;
            } else {
                str = giftEntity2.details;
            }
            detailsInfoview.setText(str);
        }
        ImageView newBadge2 = newBadge;
        if (newBadge2 != null) {
            GiftEntity giftEntity3 = gift;
            boolean visible = false;
            // The badge shows only when the entity's wall flags have flags[0] (new image) or else
            // flags[1] (hot image); index 0 wins when both are set, and with neither, or with no
            // entity, the badge is GONE so it takes no layout space.
            if (giftEntity3 != null) {
                boolean[] flags = GiftUtils.getWallFlags(giftEntity3);
                if (flags[0]) {
                    newBadge.setImageResource(R.drawable.new_image);
                    visible = true;
                } else if (flags[1]) {
                    newBadge.setImageResource(R.drawable.appwall_hot);
                    visible = true;
                }
            }
            newBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
