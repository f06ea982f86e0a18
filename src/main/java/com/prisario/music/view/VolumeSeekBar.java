package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Volume bar of the player's settings menu. Its range is twice the stream maximum: progress above
 * the maximum stands for the loudness boost.
 */
public class VolumeSeekBar extends SeekBar2 {

    public VolumeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
