package app.views;

/**
 * Listener a CustomInterfaceSpinner accepts for the opening and closing of its popup.
 */
public interface PopupStateChangeListener {
}
