package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round icon button of the video player's controls (lock, rotate, capture, play as audio,
 * subtitle): a frame holding one centred image, taken from android:src.
 */
public class PlayTopIconView extends FrameLayout {
    public final AppCompatImageView imageView;

    public PlayTopIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The icon comes from android:src on the layout tag.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        imageView.setImageDrawable(array.getDrawable(0));
        array.recycle();
        setClickable(true);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setIcon(int resId) {
        imageView.setImageResource(resId);
    }
}
