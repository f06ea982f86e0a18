package app.model;

/**
 * Posted when the media permission state changed; granted tells the new state.
 */
public final class PermissionEvent {

    public final boolean granted;

    public PermissionEvent(boolean granted) {
        this.granted = granted;
    }
}
