/*
 * Binds preset gradient themes into horizontal swatches for SkinDialog. Each row gets a two-color
 * diagonal gradient, and a check icon and outlined mask that are shown only for the theme
 * ThemeManager currently reports. Rows are held by ThemeViewHolder, whose theme field is set here
 * so its click handler knows which theme to apply.
 */
package app.dialog;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import drawable.DrawableTint;
import app.image.GradientColorTheme;
import app.skin.ThemeManager;
import app.tasks.ColorMath;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import com.elift.hdplayer.R;

import java.util.ArrayList;
import java.util.List;

public final class SkinAdapter extends RecyclerView.Adapter {
    public final SkinDialog fragment;
    public final List items;

    public SkinAdapter(final SkinDialog fragment, final ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with the parent and attachToRoot false so RecyclerView can attach and size the
        // row itself.
        return new ThemeViewHolder(fragment, fragment.getLayoutInflater().inflate(R.layout.layout_dialog_skin_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        int[] colors = new int[2];
        final GradientColorTheme theme = (GradientColorTheme) this.items.get(position);
        // The holder keeps the bound theme because its click handler applies exactly this
        // instance.
        viewHolder.theme = theme;
        final int cornerRadius = DensityUtils.dp(viewHolder.fragment.activity, 6.0F);
        GradientDrawable gradient = new GradientDrawable();
        // The gradient runs from bottom-left to top-right, using the theme's leftBottomColor and
        // rightTopColor in that order.
        gradient.setOrientation(GradientDrawable.Orientation.BL_TR);
        colors[0] = theme.leftBottomColor;
        colors[1] = theme.rightTopColor;
        gradient.setColors(colors);
        gradient.setCornerRadius(cornerRadius);
        viewHolder.image.setBackground(gradient);
        // The selection state comes from an equals check against the current theme, so after a
        // theme change a full rebind moves the check mark.
        boolean selected = ThemeManager.getInstance().getCurrentTheme().equals(theme);
        viewHolder.selectIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        int defaultRadius = DensityUtils.dp(viewHolder.fragment.activity, 4.0F);
        int strokeWidth = DensityUtils.dp(viewHolder.fragment.activity, 1.5F);
        // The first swatch gets a dark translucent stroke and a grey check, and every other swatch
        // white, as set by position alone.
        int strokeColor = position == 0 ? 0x1A000000 : 0xFFFFFFFF;
        RippleDrawable rippleDrawable = CommonUtils.createStrokedRoundRectRipple(
            defaultRadius,
            strokeWidth,
            strokeColor,
            0,
            0
        );
        viewHolder.mask.setBackground(rippleDrawable);
        // The stroked mask shows only on the selected swatch, alongside the check icon.
        viewHolder.mask.setVisibility(selected ? View.VISIBLE : View.GONE);
        int checkColor = position == 0 ? 0xFF999999 : 0xFFFFFFFF;
        Drawable checkIcon = ColorMath.getDrawable(viewHolder.fragment.activity, R.drawable.vector_dialog_theme_select);
        // If the vector drawable cannot be loaded, the check icon keeps whatever image it had
        // before.
        if (checkIcon != null) {
            DrawableTint.setTintList(checkIcon, ColorStateList.valueOf(checkColor));
            viewHolder.selectIcon.setImageDrawable(checkIcon);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and gives zero rows.
        return items == null ? 0 : items.size();
    }
}
