/*
 * Orders Comparable values in reverse natural order by swapping the operands, with reversed()
 * returning the ascending singleton.
 */
package app.order;

import java.util.Comparator;

import app.util4.DensityUtils;

public final class DescendingOrder implements Comparator {
    public static final DescendingOrder instance = new DescendingOrder();

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        DensityUtils.checkNotNull(comparable, "a");
        DensityUtils.checkNotNull(comparable2, "b");
        // The operands are swapped: compare(1, 2) calls 2.compareTo(1) and returns a positive
        // value, so 2 sorts before 1.
        return comparable2.compareTo(comparable);
    }

    @Override
    public final Comparator reversed() {
        return AscendingOrder.instance;
    }
}
