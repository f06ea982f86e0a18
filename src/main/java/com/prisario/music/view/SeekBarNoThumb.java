package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar without a thumb that only shows a level, as in the player's volume and brightness tips;
 * it takes no touches.
 */
public class SeekBarNoThumb extends AppCompatSeekBar {

    public SeekBarNoThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThumb(null);
        setSplitTrack(false);
        setPadding(0, getPaddingTop(), 0, getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
