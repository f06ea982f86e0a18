package app.media.music.manager.event;

/**
 * Custom event: the screen should bind its floating shuffle button and locate button to the list
 * now shown.
 */
public final class FloatingViewStateEvent {
}
