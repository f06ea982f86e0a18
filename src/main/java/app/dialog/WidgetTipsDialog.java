/*
 * Paged tutorial showing four widget tips, each with a text and an image, through a ViewPager
 * backed by WidgetPagerAdapter, left and right arrows, and one indicator dot per tip.
 * onPageSelected keeps the dots, the tip text and the arrow enabled states matched to the current
 * page. The square layout's ratio depends on orientation and is set again on configuration
 * changes. onDestroyView calls BaseDialog.dismissForActivity before the base teardown.
 */
package app.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager.widget.ViewPager;

import app.common.BaseSingleDbQuery;
import dialog2.BaseDialog;
import app.skin.AbstractTheme;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util4.DensityUtils;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.view.square.SquareFrameLayout;

import java.util.ArrayList;

public class WidgetTipsDialog extends BaseDialogFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public ImageView leftArrow, rightArrow;
    public TextView tipsText;
    public LinearLayout indicatorLayout;
    /**
     * Same entries as the adapter's items; the number of dots and the arrow limits both come from
     * its size.
     */
    public ArrayList tips;
    public SquareFrameLayout squareLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_widget, container, false);
        squareLayout = (SquareFrameLayout) view;
        // Runs right after squareLayout is assigned, since updateSquareRatio does nothing while it
        // is null.
        updateSquareRatio(activity.getResources().getConfiguration());

        tipsText = view.findViewById(R.id.tips);
        leftArrow = view.findViewById(R.id.dialog_widget_left);
        leftArrow.setOnClickListener(this);
        rightArrow = view.findViewById(R.id.dialog_widget_right);
        rightArrow.setOnClickListener(this);
        viewPager = view.findViewById(R.id.dialog_widget_pager);
        viewPager.addOnPageChangeListener(this);
        WidgetPagerAdapter adapter = new WidgetPagerAdapter(this);
        viewPager.setAdapter(adapter);

        tips = new ArrayList();
        tips.add(new ImageResItem(R.string.dlg_add_widget_tips_1, R.drawable.widget_tips_01));
        tips.add(new ImageResItem(R.string.dlg_add_widget_tips_2, R.drawable.widget_tips_02));
        tips.add(new ImageResItem(R.string.dlg_add_widget_tips_3, R.drawable.widget_tips_03));
        tips.add(new ImageResItem(R.string.dlg_add_widget_tips_4, R.drawable.widget_tips_04));
        // The adapter is already attached, so its item list is replaced in place and then
        // notified.
        ArrayList items = adapter.items;
        items.clear();
        items.addAll(tips);
        adapter.notifyDataSetChanged();

        indicatorLayout = view.findViewById(R.id.dialog_widget_indicator);
        int indicatorSize = DensityUtils.dpToPx(activity, 6.0F);
        int indicatorSpacing = DensityUtils.dpToPx(activity, 10.0F);
        // One dot per tip, each 6 dp square with a 10 dp left margin except the first. Normal tint
        // is the pressed overlay; selected tint depends on whether the theme uses a light status
        // bar.
        for (int i = 0; i < tips.size(); i++) {
            ImageView indicator = new AppCompatImageView(activity, null);
            indicator.setImageResource(R.drawable.shape_indicator_circle);
            ImageViewCompat.setImageTintList(indicator, BaseSingleDbQuery.buildSelectedColorStateList(ThemeManager.getInstance().getCurrentTheme().getPressedOverlay(), ((AbstractTheme) ThemeManager.getInstance().getCurrentTheme()).isLightStatusBar() ? 0x66000000 : 0x4dFFFFFF));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            if (i > 0) {
                layoutParams.leftMargin = indicatorSpacing;
            }
            indicatorLayout.addView(indicator, layoutParams);
        }
        // Called by hand so the first page's text, dots and arrows are set before any swipe.
        onPageSelected(0);
        return view;
    }

    public final void updateSquareRatio(Configuration config) {
        if (squareLayout != null) {
            boolean hasRatio = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
            // Landscape passes 9/16 and every other orientation passes 1.56, each through c_2.f
            // with 0.
            squareLayout.setSquare(c_2.f(hasRatio ? 9.0f / 16 : 1.56f, 0));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSquareRatio(newConfig);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("dialogArrow".equals(tag)) {
            AbstractTheme dialogTheme = (AbstractTheme) theme;
            int normal = dialogTheme.isLightStatusBar() ? 0x66000000 : 0x4dFFFFFF;
            int pressed = dialogTheme.getStatusBarTextColor();
            // The arrows get buildColorStateList with the status-bar text colour and a translucent
            // colour that depends on whether the status bar is light.
            ImageViewCompat.setImageTintList((ImageView) view, BaseSingleDbQuery.buildColorStateList(pressed, normal));
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public final void onClick(View v) {
        // The arrows stop at the ends: with four tips, left on page 0 and right on page 3 do
        // nothing.
        if (v.getId() == R.id.dialog_widget_left) {
            int leftIndex = viewPager.getCurrentItem() - 1;
            if (leftIndex < 0) return;
            viewPager.setCurrentItem(leftIndex);
        } else if (v.getId() == R.id.dialog_widget_right) {
            int rightIndex = viewPager.getCurrentItem() + 1;
            if (rightIndex >= tips.size()) return;
            viewPager.setCurrentItem(rightIndex);
        }
    }

    @Override
    public final void onDestroyView() {
        BaseDialog.dismissForActivity(activity);
        super.onDestroyView();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Example: with four tips on page 3, only the last dot is selected, the left arrow is
        // enabled and the right arrow is disabled.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setSelected(i == position);
        }
        tipsText.setText(((ImageResItem) tips.get(position)).position);
        leftArrow.setEnabled(position > 0);
        rightArrow.setEnabled(position < tips.size() - 1);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

}
