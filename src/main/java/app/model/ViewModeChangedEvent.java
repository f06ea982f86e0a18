package app.model;

/**
 * Custom event: the list/grid choice of the set list setId changed (ViewAsMenu).
 */
public final class ViewModeChangedEvent {
    public final int setId;

    public ViewModeChangedEvent(int setId) {
        this.setId = setId;
    }
}
