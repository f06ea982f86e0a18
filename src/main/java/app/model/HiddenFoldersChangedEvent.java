package app.model;

/**
 * Sent when the "show hidden folders" setting was switched, so the folder lists reload.
 */
public final class HiddenFoldersChangedEvent {
}
