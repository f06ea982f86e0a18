/*
 * Builds the gift wall screen in code, with no layout file. A vertical LinearLayout holds a bar of
 * fixed height, with the back button and the title, above a ViewPager2 that fills the rest of the
 * height. The pager's pages come from GiftPagerAdapter. The base class's onCreate runs its gift
 * list update check before these views are built.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.elift.hdplayer.R;
import com.prisario.appwall.BaseGiftActivity;

import ads.AdClickHandler;
import app.util4.DensityUtils;
import appwall.gift.GiftPagerAdapter;

/**
 * The gift wall ("hot apps") screen: a back button and title above the gift wall page
 * (GiftWallFragment through GiftPagerAdapter).
 */
public class GiftActivity extends BaseGiftActivity {
    /** The screen's state before it is shown. */
    public static final int DEFAULT_STATE = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, GiftActivity.class);
        // A context that is not an activity has no task to start the screen in, so Android refuses
        // the start unless FLAG_ACTIVITY_NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Activity activity) {
        start(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // The bar is 56 dp high, and the back button is a square of the same size, e.g. 168 px on
        // a 3x density screen.
        int barHeight = DensityUtils.dpToPx(this, 56.0f);
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.vector_menu_back);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(new AdClickHandler(this, 2));
        bar.addView(back, new LinearLayout.LayoutParams(barHeight, barHeight));
        TextView title = new TextView(this);
        title.setText(R.string.hot_apps);
        title.setTextSize(18.0f);
        // Width 0 with weight 1 gives the title all the bar width left beside the back button.
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));

        ViewPager2 pager = new ViewPager2(this);
        // Gives the pager an id, which Android needs to save and restore a view's state.
        pager.setId(View.generateViewId());
        pager.setAdapter(new GiftPagerAdapter(this, true));
        // Height 0 with weight 1 gives the pager all the height below the bar.
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
    }
}
