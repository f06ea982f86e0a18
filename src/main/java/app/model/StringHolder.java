package app.model;

// Immutable holder for a single string.
public final class StringHolder {
    public final String value;
    /**
     * Null and empty strings are stored as given.
     */
    public StringHolder(String value) { this.value = value; }
}
