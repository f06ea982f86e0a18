package app.attrs;

import com.elift.hdplayer.R;

/**
 * Styleable attribute array of SeekBar2, read by index.
 */
public final class AttributeIds {
    public static final int[] SeekBar = R.styleable.SeekBar2;

    private AttributeIds() {
    }
}
