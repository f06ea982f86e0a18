/*
 * Shows a full-width dialog on a transparent background with rounded top corners, and themes its
 * own content through interpretTag. Its confirm button asks the platform folder picker for a
 * result through the activity and then dismisses the dialog.
 */
package app.dialog;

import android.content.res.Configuration;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.appwall.view.SquareImageView;
import app.dialog2.BaseDialogFragment;
import com.prisario.music.view.square.CornerFrameLayout;

import app.image.ThemeItem;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util4.DensityUtils;

public class UsbPermissionDialog extends BaseDialogFragment implements View.OnClickListener {
    public View contentView;

    @Override
    public final Drawable getBackgroundDrawable() {
        int cornerRadii = DensityUtils.dpToPx(activity, 20.0f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // only the top corners are rounded
        float[] radii = {(float) cornerRadii, (float) cornerRadii, (float) cornerRadii, (float) cornerRadii, 0.0F, 0.0F, 0.0F, 0.0F};
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setColor(Color.TRANSPARENT);
        return gradientDrawable;
    }

    @Override
    public final int getDialogWidth(Configuration configuration) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, CornerFrameLayout cornerFrameLayout) {
        // Inflates through the activity's inflater instead of the one passed in, and keeps the
        // view in contentView for later lookups.
        this.contentView = activity.getLayoutInflater().inflate(R.layout.dialog_usb_permission_layout, null);
        ((SquareImageView) contentView.findViewById(R.id.square_image)).setRatio(0.53F);
        contentView.findViewById(R.id.confirm).setOnClickListener(this);
        ThemeManager.getInstance().apply(contentView);
        return contentView;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object o, View view) {
        // The background tag casts the theme to ThemeItem to get the dark or light top gradient,
        // so the theme must be a ThemeItem.
        if ("dialogSkinBackground".equals(o)) {
            view.setBackground(theme.isDarkTheme() ? ((ThemeItem) theme).createDarkTopGradient() : ((ThemeItem) theme).createLightTopGradient());
            return true;
        } else if ("itemTextColor".equals(o)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isDarkTheme() ? Color.WHITE : Color.BLACK);
            }
            return true;
        } else if ("itemTextExtraColor".equals(o)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isDarkTheme() ? -2130706433 : -7368817);
            }
            return true;
        }
        return super.interpretTag(theme, o, view);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            // Starts the document-tree picker through the activity with request code 42, so the
            // chosen folder is delivered to the activity's onActivityResult rather than to this
            // fragment's.
            activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 42);
            dismiss();
        }
    }
}
