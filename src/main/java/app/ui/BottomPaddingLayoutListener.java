/*
 * Keeps the main activity's bottom layout padding in step with layout changes. In landscape, when
 * the watched view is laid out with zero height, it applies a 10 dp bottom padding. In every other
 * case it resets the padding to zero.
 */
package app.ui;

import android.view.View;

import com.prisario.music.activity.music.MainActivity;

import app.schedule.AppHelper;
import app.util4.DensityUtils;

/**
 * 布局变化监听器。
 * <p>
 * 布局变化时，根据 AppHelper.landscape 和视图高度，
 * 设置或清除主界面底部布局的底部填充。
 */
public final class BottomPaddingLayoutListener implements View.OnLayoutChangeListener {

    public final MainActivity activity;


    public BottomPaddingLayoutListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    // implements OnLayoutChangeListener
    @Override
    public void onLayoutChange(View v,
                               int left,
                               int top,
                               int right,
                               int bottom,
                               int oldLeft,
                               int oldTop,
                               int oldRight,
                               int oldBottom) {
        // The bottom layout may not exist yet, and nothing is touched until it does.
        if (activity.bottomLayout == null) {
            return;
        }
        // Math.abs(top - bottom) <= 0 holds only when top equals bottom. For example, landscape
        // with top 1200 and bottom 1200 gets the padding, while top 900 and bottom 1200 clears it.
        if (activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE && Math.abs(top - bottom) <= 0) {
            activity.bottomLayout.setPadding(0, 0, 0, DensityUtils.dipToPixels(activity, 10.0F));
        } else {
            activity.bottomLayout.setPadding(0, 0, 0, 0);
        }
    }
}
