package resattrs;

import com.elift.hdplayer.R;

/**
 * Styleable attribute array of VTCustomSeekbar, read by index: path colour, indicator colour,
 * indicator radius, text size.
 */
public final class AttributeIds {
    public static final int[] SEEKBAR_STYLEABLE = R.styleable.VTCustomSeekbar;

    private AttributeIds() {
    }
}
