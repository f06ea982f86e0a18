package com.lb.library;

/**
 * View state sets for StateListDrawable.addState.
 */
public final class StateSets {

    public static final int[] CHECKED = new int[]{android.R.attr.state_checked};

    /**
     * Matches every state, so it goes last.
     */
    public static final int[] DEFAULT = new int[]{};

    private StateSets() {
    }
}
