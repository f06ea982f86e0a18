package registry;

import androidx.collection.SparseArrayCompat;

/**
 * Holder whose target depends on its kind. Kind 17 keeps a DelegateAdapter's item delegates,
 * keyed by the view type each one serves.
 */
public final class DelegateRegistry {
    public final int kind;
    public Object target;

    public DelegateRegistry(int kind) {
        this.kind = kind;
        if (kind == 17) {
            target = new SparseArrayCompat();
        }
    }
}
