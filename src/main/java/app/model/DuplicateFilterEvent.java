package app.model;

/**
 * Sent to the duplicate-filter screen after some of its items were deleted, so that it reloads.
 */
public final class DuplicateFilterEvent {
}
