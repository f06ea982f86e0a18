package app.playlist.view;

/**
 * Listener a DelegateAdapter hands its row clicks to; the implementation carries the screen that
 * owns the list (see ItemClickListener).
 */
public interface ListCallback {
}
