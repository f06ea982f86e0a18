package com.prisario.music.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.dialog.DeferredTask;

/**
 * An image that flips through three frames, one every 500 ms, while it is attached to a window
 * and has its frames.
 */
public class SlideImageRaw extends AppCompatImageView {
    public Drawable[] frames;
    public int frameIndex;
    public final DeferredTask slideTask = new DeferredTask(this, 25);

    public SlideImageRaw(Context context) {
        super(context);
    }

    public SlideImageRaw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (frames != null && frames.length > 2) {
            frameIndex = 0;
            setImageDrawable(frames[0]);
            postDelayed(slideTask, 500L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slideTask);
        super.onDetachedFromWindow();
    }
}
