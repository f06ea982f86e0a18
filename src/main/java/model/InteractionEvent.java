package model;

/**
 * Dispatched through PlayerManager when the user works a control laid over the video (such as
 * dragging the subtitles), so the overlay keeps its controls up for another 3 seconds.
 */
public final class InteractionEvent {
}
