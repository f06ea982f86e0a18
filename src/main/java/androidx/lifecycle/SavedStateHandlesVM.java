package androidx.lifecycle;

import java.util.LinkedHashMap;

/**
 * View model that keeps an owner's saved-state handles, one per view-model key.
 */
public final class SavedStateHandlesVM extends ViewModel {
    public final LinkedHashMap handles = new LinkedHashMap();
}
