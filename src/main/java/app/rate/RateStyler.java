/*
 * Styles the rating and gift views by id when passed to CommonUtils.traverseViews, and also serves
 * as the RatingStars listener that links star clicks back to its dialog. Each recognized view gets
 * colors or background drawables chosen from config.verbose, the dialog's orientation and
 * config.code; views with other ids are left as they are. matches returns false for every view,
 * styled or not.
 */
package app.rate;

import app.core.LoadOptions;
import app.util2.ViewFilter;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import androidx.core.graphics.ColorUtils;
import app.common.BaseSingleDbQuery;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;

public final class RateStyler implements ViewFilter {

    public final RateDialog dialog;

    public RateStyler(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean matches(View v) {
        if (v.getId() != 0) {
            RateDialog dialog = this.dialog;
            LoadOptions config = dialog.config;
            boolean verbose = config.verbose;
            if (v.getId() == R.id.adv_flag) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(verbose ? 0x1affffff : 0xffcccccc);
                int radius = DensityUtils.dpToPx(v.getContext(), 10.0F);
                float[] rids = new float[8];
                boolean rtl = c_2.Y(dialog.activity);
                // GradientDrawable radii come in x/y pairs clockwise from top-left, so indexes 0
                // and 1 round the top-left corner and 2 and 3 the top-right. The top-left is
                // rounded when exactly one of landscape and rtl is true (landscape with rtl false,
                // or portrait with rtl true); otherwise the top-right is.
                if (dialog.landscape && !rtl || !dialog.landscape && rtl) {
                    rids[1] = rids[0] = radius;
                } else {
                    rids[3] = rids[2] = radius;
                }
                drawable.setCornerRadii(rids);
                v.setBackground(drawable);
                ((TextView) v).setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.adv_gift_title) {
                // Title and description colors come from resource pairs picked by verbose, the
                // same pairs used for the rating title and details below.
                int colorId = verbose ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b;
                int color = c_2.n(v.getContext(), colorId);
                ((TextView) v).setTextColor(color);
            } else if (v.getId() == R.id.adv_gift_des) {
                int colorId = verbose ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b;
                int color = c_2.n(v.getContext(), colorId);
                ((TextView) v).setTextColor(color);
            } else if (v.getId() == R.id.adv_gift_skip) {
                int pressColor = verbose ? R.color.appwall_color_install_blue : R.color.appwall_color_install_green;
                int rippleColor = 0x26ffffff;
                int radius = DensityUtils.dpToPx(v.getContext(), 40.0F);
                int pressColorValue = c_2.n(v.getContext(), pressColor);
                // Rounded ripple with a 40 dp radius, filled with the color chosen by verbose.
                RippleDrawable drawable = CommonUtils.createRoundRectRipple(radius, pressColorValue, rippleColor);
                v.setBackground(drawable);
            } else if (v.getId() == R.id.adv_rate_title) {
                int colorId = verbose ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b;
                int color = c_2.n(v.getContext(), colorId);
                ((TextView) v).setTextColor(color);
            } else if (v.getId() == R.id.adv_rate_details) {
                int colorId = verbose ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b;
                int color = c_2.n(v.getContext(), colorId);
                ((TextView) v).setTextColor(color);
            } else if (v.getId() == R.id.adv_rate_rate) {
                int rippleColor = 0x33ffffff;
                int normalColor = config.code;
                // config.code is the fill; the disabled background below uses the same color with
                // its alpha set to 128, so a disabled button looks faded.
                RippleDrawable normalBg = CommonUtils.createRoundRectRipple(1000.0F, normalColor, rippleColor);
                GradientDrawable disabledBg = CommonUtils.createRoundRectDrawable(1000.0F, ColorUtils.setAlphaComponent(normalColor, 128));
                StateListDrawable drawable = new StateListDrawable();
                // The disabled entry must be added before the empty state set, because
                // StateListDrawable uses the first matching entry and the empty set matches every
                // state; in the other order the disabled look would never show.
                drawable.addState(BaseSingleDbQuery.stateDisabled, disabledBg);
                drawable.addState(BaseSingleDbQuery.emptyStateSet, normalBg);
                drawable.setState(BaseSingleDbQuery.emptyStateSet);
                v.setBackground(drawable);
                ((TextView) v).setTextColor(Color.WHITE);
            } else if (v.getId() == R.id.adv_gift_group) {
                // Card background is one of two fixed colors picked by verbose.
                boolean state = verbose;
                ((CardView) v).setCardBackgroundColor(state ? 0xff3a3a42 : 0xffffffff);
            } else if (v.getId() == R.id.adv_dialog_bottom_container) {
                int radius = DensityUtils.dpToPx(v.getContext(), 16.0F);
                GradientDrawable drawable = new GradientDrawable();
                float[] rids = new float[8];
                rids[7] = rids[6] = rids[5] = rids[4] = 0;
                // Indexes 0 to 3 round the top-left and top-right corners by 16 dp, while 4 to 7
                // leave the bottom corners square.
                rids[3] = rids[2] = rids[1] = rids[0] = radius;
                drawable.setCornerRadii(rids);
                drawable.setColor(verbose ? 0xff24242c : 0xffffffff);
                v.setBackground(drawable);
            }
        }
        return false;
    }
}
