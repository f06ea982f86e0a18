package resources;

import com.elift.hdplayer.R;

/**
 * Styleable attribute arrays of the rotary knob, the video cut range and the colour picker views,
 * read by index.
 */
public final class AttributeIds {
    public static final int[] rotateCircleView = R.styleable.RotateCircleView;
    public static final int[] videoCutRangeView = R.styleable.VideoCutRangeView;
    public static final int[] videoColorSelectView = R.styleable.VideoColorSelectView;

    private AttributeIds() {
    }
}
