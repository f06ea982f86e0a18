package app.model;

// Holds a single boolean flag.
public final class OptionFlag {
    public final boolean enabled;
    /**
     * Final field, so the flag cannot change after construction.
     */
    public OptionFlag(boolean enabled) { this.enabled = enabled; }
}
