/*
 * Holds one theme swatch in the skin picker and applies its theme when tapped. A tap on a theme
 * other than the current one sets it globally and rebinds every row so the check moves. It then
 * updates the dialog window and rebuilds the dialog background for the new theme.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.GradientColorTheme;
import app.skin.ThemeManager;
import com.elift.hdplayer.R;

public final class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView image;
    public final ImageView selectIcon;
    public final View mask;
    public final SkinDialog fragment;

    /**
     * Set by SkinAdapter on every bind; it is mutable because recycled holders are rebound to
     * other themes.
     */
    public GradientColorTheme theme;

    public ThemeViewHolder(SkinDialog fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        image = itemView.findViewById(R.id.item_theme_image);
        selectIcon = itemView.findViewById(R.id.item_theme_select);
        mask = itemView.findViewById(R.id.mask_view);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Tapping the swatch that is already current does nothing, so no rebind or background
        // rebuild happens.
        if (!ThemeManager.getInstance().getCurrentTheme().equals(theme)) {
            ThemeManager.getInstance().setTheme(theme);
            // A full data-set refresh is needed because both the old and the new selected rows
            // change their icons.
            fragment.skinAdapter.notifyDataSetChanged();
            // The window is only updated while the dialog and its window exist, so a tap during
            // teardown is skipped.
            if (fragment.getDialog() != null && fragment.getDialog().getWindow() != null) {
                fragment.getDialog();
                fragment.updateWindow(fragment.getResources().getConfiguration());
            }
            // getBackgroundDrawable reads the current theme, so the background is rebuilt after
            // setTheme.
            fragment.cornerFrameLayout.setBackground(fragment.getBackgroundDrawable());
        }
    }
}
