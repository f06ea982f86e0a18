/*
 * Vertical header made of a status-bar spacer and a Toolbar, both inflated from
 * layout_custom_toolbar and picked up by position in onFinishInflate. setupToolbar and
 * showBackToolbar expand the spacer, set the title, install the Toolbar as the activity's support
 * action bar and keep the resulting ActionBar. setTitle and setSubTitle then prefer that ActionBar
 * over writing to the Toolbar directly. applyStatusSpace sizes any spacer view to the status bar
 * height or to zero.
 */
package com.prisario.music.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elift.hdplayer.R;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.music.activity.base.BaseActivity;

import app.util4.DensityUtils;

public class CustomToolbarLayout extends LinearLayout {
    private View statusSpace;
    private Toolbar toolbar;
    private ActionBar actionBar;

    public CustomToolbarLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomToolbarLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.inflate(getContext(), R.layout.layout_custom_toolbar, this);
        setBackgroundColor(getResources().getColor(R.color.activity_actionbar_color));
    }

    /**
     * Reads the platform status_bar_height dimension, and falls back to 25 dp if the resource is
     * not found.
     */
    private static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return DensityUtils.dp2px(context, 25.0f);
    }

    public static void applyStatusSpace(View statusSpace, boolean visible) {
        // Below KitKat the spacer is left as laid out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // -1 is MATCH_PARENT width, and the height is the status bar height when visible,
        // otherwise 0.
        LayoutParams layoutParams = visible ?
                new LayoutParams(-1, getStatusBarHeight(statusSpace.getContext())) : new LayoutParams(-1, 0);
        if (statusSpace != null) {
            statusSpace.setLayoutParams(layoutParams);
        }
    }

    public void setTitleById(BaseActivity baseActivity, int titleId) {
        String title = baseActivity.getString(titleId);
        showBackToolbar(baseActivity, title);
    }

    public void showBackToolbar(BaseActivity baseActivity, String title) {
        setupToolbar(baseActivity, title, R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.onBackPressed();
            }
        });
    }

    public void setupToolbar(BaseActivity baseActivity, String title, final int iconRes, final View.OnClickListener listener) {
        applyStatusSpace(statusSpace, true);
        toolbar.setTitle(title);
        baseActivity.setSupportActionBar(toolbar);
        actionBar = baseActivity.getSupportActionBar();
        // A zero icon resource skips both the navigation icon and its click listener.
        if (iconRes != 0) {
            toolbar.setNavigationIcon(iconRes);
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    public void setupToolbarTitle(BaseActivity baseActivity, String title) {
        applyStatusSpace(statusSpace, true);
        toolbar.setTitle(title);
        // ThemeActivity gets the title but does not take this Toolbar as its action bar, and
        // actionBar is not updated here.
        if (!(baseActivity instanceof ThemeActivity)) {
            baseActivity.setSupportActionBar(toolbar);
        }
    }

    public View getStatusSpace() {
        return statusSpace;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children 0 and 1 must be the spacer and the Toolbar, in that order, for the cast and the
        // other methods to work.
        statusSpace = getChildAt(0);
        toolbar = (Toolbar) getChildAt(1);
    }

    /**
     * The flag is inverted, so true collapses the spacer to zero height.
     */
    public void setStatusSpace(boolean hide) {
        applyStatusSpace(statusSpace, !hide);
    }

    public void setSubTitle(String subtitle) {
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        } else {
            toolbar.setSubtitle(subtitle);
        }

    }

    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            toolbar.setTitle(title);
        }
    }
}
