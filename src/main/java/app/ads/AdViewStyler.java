/*
 * A single constructor fills three fields, and the two interface methods read them differently.
 * onLoaded writes the boolean dark into the filter's typeSettings under a key built from kind and
 * payload. matches compares the view's id against fixed resource ids and sets colors or
 * backgrounds for the chosen theme. Every branch of matches returns false, so a caller that
 * filters views with it restyles the views it recognizes and never selects any of them.
 */
package app.ads;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;

import app.ads.state.AdFilter;
import app.util2.AdLoader2;
import app.util2.ViewFilter;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

/**
 * Serves two roles: onLoaded stores a flag into an AdFilter, and matches restyles ad views for the
 * light or dark theme.
 */
public final class AdViewStyler implements AdLoader2, ViewFilter {
    /**
     * Chooses the key prefix in onLoaded: 0 gives "name_" and every other value gives "label_";
     * matches ignores it.
     */
    public final int kind;
    /**
     * Must be a String whenever onLoaded runs, since both branches cast it; matches never reads
     * it.
     */
    public final Object payload;
    /**
     * In matches it picks dark-theme over light-theme colors; in onLoaded it is the value stored
     * in typeSettings.
     */
    public final boolean dark;

    public AdViewStyler(int kind, Object payload, boolean dark) {
        this.kind = kind;
        this.payload = payload;
        this.dark = dark;
    }

    @Override
    public final void onLoaded(Object target) {
        // Example: kind 0, payload "video" and dark true put true under "name_video"; kind 5 with
        // the same payload and flag puts it under "label_video" instead.
        switch (kind) {
            case 0:
                AdFilter filter = (AdFilter) target;
                String name = (String) payload;
                boolean enabled = dark;
                filter.typeSettings.put("name_" + name, enabled);
                break;
            default:
                AdFilter filter2 = (AdFilter) target;
                String label = (String) payload;
                boolean enabled2 = dark;
                filter2.typeSettings.put("label_" + label, enabled2);
                break;
        }
    }

    @Override
    public final boolean matches(View view) {
        // An id of 0 cannot equal any of the resource ids below, so the view is left untouched.
        if (view.getId() == 0) return false;
        // Each branch casts by id, so the view with this id must be a TextView, and the two card
        // ids further down must be CardViews; any other widget type throws ClassCastException.
        if (view.getId() == R.id.appwall_exit_confirm) {
            ((TextView) view).setTextColor(dark ? 0xCCFFFFFF : 0x8A000000);
            view.setBackgroundResource(dark ? R.drawable.adv_exit_btn_bg_b : R.drawable.adv_exit_btn_bg);
            return false;
        }
        if (view.getId() == R.id.appwall_divider) {
            view.setBackgroundColor(dark ? 0xFFF1F1F1 : 0x99000000);
            return false;
        }
        if (view.getId() == R.id.appwall_name || view.getId() == R.id.appwall_rate) {
            ((TextView) view).setTextColor(c_2.n(view.getContext(), dark ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b));
            return false;
        }
        // Unlike the appwall name and rate views, the native ad headline, body and action button
        // always get the light-theme resources, whatever dark says.
        if (view.getId() == R.id.admob_native_item_headline) {
            ((TextView) view).setTextColor(c_2.n(view.getContext(), R.color.rate_dialog_title_b));
            return false;
        }

        if (view.getId() == R.id.appwall_details) {
            ((TextView) view).setTextColor(c_2.n(view.getContext(), dark ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b));
            return false;
        }
        if (view.getId() == R.id.admob_native_item_body) {
            ((TextView) view).setTextColor(c_2.n(view.getContext(), R.color.rate_dialog_message_b));
            return false;
        }
        if (view.getId() == R.id.appwall_dialog_install) {
            // The values passed to CommonUtils.createRoundRectRipple are 40dp converted to pixels,
            // the install color and 0x26FFFFFF; only the install color depends on dark, blue for
            // dark and green for light.
            view.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.dpToPx(view.getContext(), 40.0F), c_2.n(view.getContext(), dark ? R.color.appwall_color_install_blue : R.color.appwall_color_install_green), 0x26FFFFFF));
            return false;
        }
        if (view.getId() == R.id.admob_native_item_action) {
            view.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.dpToPx(view.getContext(), 40.0F), c_2.n(view.getContext(), R.color.appwall_color_install_green), 0x26FFFFFF));
            return false;
        }
        if (view.getId() == R.id.adv_exit_gift_container) {
            ((CardView) view).setCardBackgroundColor(dark ? 0xFF3A3A42 : 0xffffffff);
            return false;
        }
        // The ad card stays white in both themes, unlike the gift container above.
        if (view.getId() == R.id.appwall_exit_admob_card) {
            ((CardView) view).setCardBackgroundColor(0xffffffff);
            return false;
        }
        if (view.getId() == R.id.adv_dialog_bottom_container) {
            // Only the top corners are rounded
            int radius = DensityUtils.dpToPx(view.getContext(), 12.0F);
            GradientDrawable newDialogDrawable = new GradientDrawable();
            // The eight values are x/y radius pairs in GradientDrawable's order: top-left,
            // top-right, bottom-right, bottom-left. The first four values therefore carry the 12dp
            // radius in pixels.
            newDialogDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            newDialogDrawable.setColor(dark ? 0xFF24242C : 0xFFF3F4F6);
            view.setBackground(newDialogDrawable);
            return false;
        }
        // Ids not listed above fall through here, and their views are left unchanged.
        return false;
    }
}
