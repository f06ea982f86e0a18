package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.elift.hdplayer.R;
import com.prisario.appwall.display.GiftActivity;

import app.common.AppHelper;

/**
 * The gift button of the toolbars: shows the gift icon while promotions are on, wobbles to draw
 * attention and opens the gift wall when tapped.
 */
public class AppWallView extends AppCompatImageView implements View.OnClickListener {

    public AppWallView(Context context) {
        this(context, null);
    }

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(R.drawable.appwall_hot);
        }
        setOnClickListener(this);
    }

    /** Shows or hides the button for the current promotion state. */
    public void refresh() {
        setVisibility(AppHelper.promotionVisible ? View.VISIBLE : View.GONE);
        invalidate();
    }

    /** A short wobble around the icon's centre. */
    public void startAnimation() {
        RotateAnimation wobble = new RotateAnimation(-15.0F, 15.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        wobble.setDuration(120L);
        wobble.setRepeatCount(5);
        wobble.setRepeatMode(Animation.REVERSE);
        startAnimation(wobble);
    }

    @Override
    public void onClick(View v) {
        GiftActivity.start(getContext());
    }
}
