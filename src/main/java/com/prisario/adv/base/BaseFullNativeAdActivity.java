package com.prisario.adv.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.adv.NativeAdsContainer;

import ads.AdClickHandler;
import app.util4.DensityUtils;

/**
 * Base of the screens that show one native ad over the whole window, with a close button
 * (AdClickHandler kind 0 calls onCloseClick). The ad comes from the position getGroupName names;
 * without an ad the screen closes at once.
 */
public abstract class BaseFullNativeAdActivity extends Activity {
    /** The display state before a full-screen native ad is shown. */
    public static final int DEFAULT_STATE = 0;

    public NativeAdsContainer container;

    /** The ad position whose native ad the screen shows. */
    protected abstract String getGroupName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        container = new NativeAdsContainer(this, null);
        container.setGroupName(getGroupName());
        container.setOnNativeViewChangedListener(view -> {
            if (view == null && !isFinishing()) {
                onCloseClick();
            }
        });
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView close = new ImageView(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new AdClickHandler(this, 0));
        int size = DensityUtils.dpToPx(this, 48.0f);
        root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    /** The user closed the ad. */
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onCloseClick();
    }
}
