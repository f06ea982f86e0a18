/*
 * Specialises the bottom menu dialog for video screens: it adds a title row, fills the list from
 * createMenuItems through MenuItemAdapter, rounds only the top corners, sizes the sheet's peek
 * height from the screen and styles the dialog's tagged views. Subclasses supply the title and the
 * items and handle clicks, while theming and view creation stay those of BaseDialogFragment.
 */
package app.dialog2;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.BaseSingleDbQuery;
import app.skin.AbstractTheme;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class VideoBottomDialog extends BaseBottomDialog {
    @Override
    public void addTopLayout(LayoutInflater layoutInflater, LinearLayout linearLayout) {
        // Inflated against the container so its layout params apply, then added by hand because
        // attachToRoot is false.
        View adjustedView = layoutInflater.inflate(R.layout.video_dialog_top_layout, linearLayout, false);
        linearLayout.addView(adjustedView);
        TextView textView = adjustedView.findViewById(R.id.title);
        // A null or empty title leaves whatever text the layout itself defines.
        if (!TextUtils.isEmpty(getTitle())) {
            textView.setText(getTitle());
        }
    }

    public String getTitle() {
        return null;
    }

    @Override
    public final int getCornerRadius() {
        // The corner radius reuses the theme's stroke width value.
        return ThemeManager.getInstance().getCurrentTheme().getStrokeWidth();
    }

    @Override
    public final void setupRecycler(LayoutInflater layoutInflater, RecyclerView recyclerView) {
        ArrayList items = createMenuItems();
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
        recyclerView.setAdapter(new MenuItemAdapter(this, layoutInflater, items));
    }

    @Override
    public final float[] getCornerRadii() {
        // The eight values are x and y radii for top-left, top-right, bottom-right and
        // bottom-left; filling indices 0 to 3 rounds only the two top corners, for example 32 px
        // each at density 2, and leaves the bottom ones square.
        float[] fArr = new float[8];
        float needToDp = DensityUtils.dpToPx(activity, 16.0f);
        Arrays.fill(fArr, 0, 4, needToDp);
        return fArr;
    }

    @Override
    public final void setupBehavior(BottomSheetBehavior bottomSheetBehavior, boolean land, boolean expand) {
        // State 4 is BottomSheetBehavior.STATE_COLLAPSED, so the sheet opens at its peek height.
        bottomSheetBehavior.setState(4);
        if (land) {
            // Landscape peeks at 68% of the short side and portrait at 70% of the long side; on a
            // 1080 by 2340 screen in portrait that is (int) (2340 * 0.7) = 1638 px.
            bottomSheetBehavior.setPeekHeight((int) (CommonUtils.getScreenShortSide(activity) * 0.68f));
        } else {
            bottomSheetBehavior.setPeekHeight((int) (CommonUtils.getScreenLongSide(activity) * 0.7f));
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // Each branch styles one tag and returns true, and night mode picks the first constant of
        // each pair. Tags not listed go to BaseBottomDialog, which also handles dialogItem, and
        // then to the base's false. The ImageView and TextView casts assume each tag sits only on
        // that view type.
        if ("bottomTitleRightIcon".equals(obj)) {
            int normalColor = theme.isNightMode() ? 0x4D000000 : 0x80FFFFFF;
            ImageViewCompat.setImageTintList((ImageView) view, BaseSingleDbQuery.buildSelectedColorStateList(normalColor, -42406));
            view.setBackground(CommonUtils.createCircleRipple(0, ((AbstractTheme) theme).getSecondaryOverlay()));
            return true;
        } else if ("dialogDivider".equals(obj)) {
            view.setBackgroundColor(theme.isNightMode() ? 0x1A000000 : 0x1AFFFFFF);
            return true;
        } else if ("dialogItemDivider".equals(obj)) {
            view.setBackgroundColor(theme.isNightMode() ? 0x0D000000 : 0x0DFFFFFF);
            return true;
        } else if ("dialogTitle".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(((AbstractTheme) theme).getTextColorForBackground());
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(((AbstractTheme) theme).getTextColorForBackground()));
            }
            return true;
        } else if ("dialogTitleExtra".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(((AbstractTheme) theme).getDisabledTint());
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(((AbstractTheme) theme).getDisabledTint()));
            }
            return true;
        } else if ("dialogItemImage".equals(obj)) {
            int color = theme.isNightMode() ? 0xFF4F535E : 0xBFFFFFFF;
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(color));
            return true;
        } else if ("dialogItemText".equals(obj)) {
            ((TextView) view).setTextColor(((AbstractTheme) theme).getTextColorForBackground());
            return true;
        } else if ("dialogItemBackground".equals(obj)) {
            view.setBackground(CommonUtils.createRectRipple(0, ((AbstractTheme) theme).getSecondaryOverlay()));
            return true;
        } else if ("dialogSelectBox".equals(obj)) {
            // The state list is built from the theme's disabled tint and its accent color.
            ImageViewCompat.setImageTintList((ImageView) view, BaseSingleDbQuery.buildSelectedColorStateList(((AbstractTheme) theme).getDisabledTint(), ((AbstractTheme) theme).getAccentColor()));
            return true;
        } else {
            return super.interpretTag(theme, obj, view);
        }
    }

    /**
     * Final, so subclasses cannot override it; it only defers to BaseDialogFragment, as
     * onViewCreated below does.
     */
    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
}
