package app.gift.model;

/**
 * Where a stage of gift display stands: the index of the next gift to show, how often gifts were
 * shown and the most shows allowed. It is stored under "start_index_", "show_count_" and
 * "show_limit_" plus the stage name.
 */
public final class GiftStageState {
    public int startIndex;
    public int showCount;
    public int showLimit;
}
