package app.model;

// Immutable holder for a single integer.
public final class IntHolder {
    public final int value;
    /**
     * Any int is accepted, including zero and negatives.
     */
    public IntHolder(int value) { this.value = value; }
}
