package app.res;

import com.elift.hdplayer.R;

/**
 * Styleable attribute array of CircleProgressView, read by index.
 */
public final class AttributeIds {
    public static final int[] CIRCLE_PROGRESS_VIEW = R.styleable.CircleProgressView;

    private AttributeIds() {
    }
}
