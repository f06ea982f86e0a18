package views;

/**
 * Listener a RotateCircleView accepts for changes of its rotation.
 */
public interface OnRotateChangedListener {
}
