package app.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;

import java.util.Set;

/**
 * The ShortcutInfo.Builder calls of API 26 that BaseSingleDbQuery uses when it builds a pinned
 * shortcut.
 */
public final class ShortcutApi26 {

    private ShortcutApi26() {
    }

    /**
     * Nothing to prepare on API 26: the builder needs no setup before it is created.
     */
    public static void prepare() {
    }

    public static ShortcutInfo.Builder newBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static void setIcon(ShortcutInfo.Builder builder, Icon icon) {
        builder.setIcon(icon);
    }

    /**
     * The program gives its shortcuts no long label, so the builder keeps its own.
     */
    public static void setLongLabel(ShortcutInfo.Builder builder) {
    }

    /**
     * The program gives its shortcuts no disabled message, so the builder keeps its own.
     */
    public static void setDisabledMessage(ShortcutInfo.Builder builder) {
    }

    public static void setCategories(ShortcutInfo.Builder builder, Set<String> categories) {
        builder.setCategories(categories);
    }

    /** Every pinned shortcut takes the first rank. */
    public static void setRank(ShortcutInfo.Builder builder) {
        builder.setRank(0);
    }

    public static void setExtras(ShortcutInfo.Builder builder, PersistableBundle extras) {
        builder.setExtras(extras);
    }
}
