package adapter;

/**
 * Listener of an {@link AccentColorAdapter}: the accent colour dialog that owns the adapter.
 * The colour holders pass their clicks to it through {@code adapter.listener}.
 */
public interface AccentColorListener {
}
