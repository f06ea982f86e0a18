package ui.desklyric;

/**
 * Entries may be null; RennoVioManager skips them.
 */
public interface RennoVioListener {

    void onRennoVioVisibilityChanged(boolean visible);

    void onRennoVioLockChanged(boolean locked);

}
