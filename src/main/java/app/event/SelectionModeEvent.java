package app.event;

/**
 * Asks a list to enter (selected true) or leave its selection mode. code names the list; 0 is
 * the downloads list.
 */
public final class SelectionModeEvent {

    public final boolean selected;
    public final int code;

    public SelectionModeEvent(boolean selected, int code) {
        this.selected = selected;
        this.code = code;
    }
}
