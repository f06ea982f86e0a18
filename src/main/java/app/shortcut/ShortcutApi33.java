package app.shortcut;

import android.content.pm.ShortcutInfo;

/**
 * The ShortcutInfo.Builder call of API 33 used for pinned shortcuts.
 */
public final class ShortcutApi33 {

    private ShortcutApi33() {
    }

    /** A pinned shortcut is hidden from no surface. */
    public static void setExcludedFromSurfaces(ShortcutInfo.Builder builder) {
        builder.setExcludedFromSurfaces(0);
    }
}
