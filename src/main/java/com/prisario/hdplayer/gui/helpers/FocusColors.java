package com.prisario.hdplayer.gui.helpers;

import android.graphics.Color;

/**
 * Row backgrounds of the video folder grid for focus navigation (remote or keyboard).
 */
public class FocusColors {
    /** The focused row: a light veil over the card. */
    public static int focusedColor = 0x33FFFFFF;
    public static int unfocusedColor = Color.TRANSPARENT;
}
