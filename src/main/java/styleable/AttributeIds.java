package styleable;

import com.elift.hdplayer.R;

/**
 * Styleable attribute arrays of the player's seek bars and the guide's page indicator; each view
 * reads its TypedArray by the index of the attribute in its array.
 */
public final class AttributeIds {
    public static final int[] SpeedStepSeekBar = R.styleable.SpeedStepSeekBar;
    public static final int[] StepSeekBar = R.styleable.StepSeekBar;
    public static final int[] indicatorAttrs = R.styleable.PagerIndicator;

    private AttributeIds() {
    }
}
