package app.event;

/**
 * Select all (selected true) or none on the list of page page. fromUser is true when the user
 * asked for it; a list reporting its own state sends false.
 */
public final class SelectAllEvent {

    public final int page;
    public final boolean selected;
    public final boolean fromUser;

    public SelectAllEvent(int page, boolean selected, boolean fromUser) {
        this.page = page;
        this.selected = selected;
        this.fromUser = fromUser;
    }
}
