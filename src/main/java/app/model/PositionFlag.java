package app.model;

// Holds a position together with a boolean flag.
public final class PositionFlag {
    public final int position;
    public final boolean checked;

    /**
     * Position is stored unchecked, so negative values are accepted.
     */
    public PositionFlag(int position, boolean checked) {
        this.position = position;
        this.checked = checked;
    }
}
