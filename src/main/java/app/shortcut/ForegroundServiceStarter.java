package app.shortcut;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

/**
 * Asks the launcher (API 26+) to pin a built shortcut.
 */
public final class ForegroundServiceStarter {

    private ForegroundServiceStarter() {
    }

    /** True when the launcher took the request; no callback is asked for. */
    public static boolean requestPinShortcut(ShortcutManager shortcutManager, ShortcutInfo shortcutInfo) {
        return shortcutManager.requestPinShortcut(shortcutInfo, null);
    }
}
