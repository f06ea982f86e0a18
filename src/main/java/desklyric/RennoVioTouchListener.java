package desklyric;

/**
 * Told by the desktop lyric window's drag area: a drag moves the window up or down (saved when the
 * finger lifts), a tap shows the window's controls.
 */
public interface RennoVioTouchListener {
    void moveBy(float diffY, boolean save);

    void setInteractive(boolean interactive);
}
