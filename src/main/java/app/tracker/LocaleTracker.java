package app.tracker;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

/**
 * What LocaleHelper remembers per activity (keyed by identity hash): the locale name each one was
 * built with, whether it must be recreated, and whether any locale seen is right-to-left.
 */
public final class LocaleTracker {
    public final int kind;
    public boolean rtl;
    public Object recreateFlags;
    public Object localeNames;

    public LocaleTracker(int kind) {
        this.kind = kind;
        this.recreateFlags = new SparseBooleanArray();
        this.localeNames = new SparseArray<String>();
    }
}
