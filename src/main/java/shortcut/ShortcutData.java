package shortcut;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import androidx.core.content.LocusIdCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.Set;

/**
 * The parts of a launcher shortcut as GiftManager's shortcut builder collects them (id, label,
 * icon, intents, categories, extras, locus id, long-lived), which BaseSingleDbQuery hands to the
 * launcher when it asks to pin the shortcut.
 */
public final class ShortcutData {
    public Context context;
    public String id;
    public CharSequence label;
    public IconCompat icon;
    public Intent[] intents;
    public Set<String> categories;
    public PersistableBundle extras;
    public LocusIdCompat locusId;
    public boolean longLived;
}
