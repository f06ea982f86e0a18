package ui.callback;

/**
 * Receives the gestures of the video surface (SurfaceOverlayView); the surface hands them to the
 * player's overlay controller.
 */
public interface SurfaceTouchListener {
}
