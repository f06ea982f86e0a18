/*
 * Orders Comparable values in their natural ascending order, with a single shared instance whose
 * reversed() returns the shared descending comparator.
 */
package app.order;

import java.util.Comparator;

import app.util4.DensityUtils;

public final class AscendingOrder implements Comparator {
    public static final AscendingOrder instance = new AscendingOrder();

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both values are cast to raw Comparable, so a non-Comparable argument throws
        // ClassCastException, and each must be non-null.
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        DensityUtils.checkNotNull(comparable, "a");
        DensityUtils.checkNotNull(comparable2, "b");
        return comparable.compareTo(comparable2);
    }

    @Override
    public final Comparator reversed() {
        // The prebuilt descending singleton is returned, so no wrapper is created.
        return DescendingOrder.instance;
    }
}
