package app.model;

// Holds a single boolean flag.
public final class EnabledFlag {
    public final boolean enabled;
    /**
     * The value is fixed at construction, with no setter or default.
     */
    public EnabledFlag(boolean enabled) { this.enabled = enabled; }
}
