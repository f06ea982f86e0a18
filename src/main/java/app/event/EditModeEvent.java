package app.event;

/**
 * Reports or sets the "all selected" state of a list in selection mode. code names the list
 * (0 is the downloads list); flag is true when the event asks the list to apply selected.
 */
public final class EditModeEvent {

    public final int code;
    public final boolean selected;
    public final boolean flag;

    public EditModeEvent(int code, boolean selected, boolean flag) {
        this.code = code;
        this.selected = selected;
        this.flag = flag;
    }
}
