package desklyric;

/**
 * Told by the desktop lyric window's root layout when the user leaves the window: a touch outside
 * it or the back key while it has focus.
 */
public interface RennoVioActionListener {
    void onAction();
}
