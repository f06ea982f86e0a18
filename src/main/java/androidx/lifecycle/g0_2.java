package androidx.lifecycle;

import java.util.LinkedHashMap;

/**
 * View model that keeps an owner's saved-state handles, one per view-model key, in a.
 */
public final class g0_2 extends ViewModel {
    public final LinkedHashMap a = new LinkedHashMap();
}
