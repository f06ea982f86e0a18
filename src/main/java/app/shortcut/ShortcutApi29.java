package app.shortcut;

import android.content.LocusId;
import android.content.pm.ShortcutInfo;

/**
 * The ShortcutInfo.Builder calls of API 29 (locus id, long-lived) used for pinned shortcuts.
 */
public final class ShortcutApi29 {

    private ShortcutApi29() {
    }

    public static void setLocusId(ShortcutInfo.Builder builder, LocusId locusId) {
        builder.setLocusId(locusId);
    }

    public static void setLongLived(ShortcutInfo.Builder builder, boolean longLived) {
        builder.setLongLived(longLived);
    }
}
