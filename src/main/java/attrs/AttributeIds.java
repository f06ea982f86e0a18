package attrs;

import com.elift.hdplayer.R;

/**
 * Styleable attribute arrays of the list and image views; each view reads its TypedArray by the
 * index of the attribute in its array.
 */
public final class AttributeIds {
    public static final int[] fastBarRecyclerView = R.styleable.FastBarRecyclerView;
    public static final int[] CustomRingProgressBar = R.styleable.CustomRingProgressBar;
    public static final int[] CustomRoundAngleImageView = R.styleable.CustomRoundAngleImageView;
    public static final int[] cornerSize = R.styleable.CornerSize;
    public static final int[] cornerRound = R.styleable.CornerRound;
    public static final int[] playSettingItem = R.styleable.PlaySettingItem;

    private AttributeIds() {
    }
}
