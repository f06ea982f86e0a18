package app.model;

/**
 * Payload of an adapter change that only touched the selection: video rows then redraw just their
 * selected background instead of a full rebind.
 */
public final class SelectionEvent {
}
