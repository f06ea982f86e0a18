package adapter;

/**
 * Calculates offsets for a single column: each item starts where the previous one ended
 */
public final class LinearOffsetCalculator extends LayoutCalculator {

    public LinearOffsetCalculator(SpanIndexAdapter sizeCallback) {
        super(sizeCallback);
    }

    /**
     * Calculate offsets
     * @param index index
     * @param count count
     * @param itemHeight item height
     */
    @Override
    public final void calculate(int index, int count, int itemHeight) {
        // Heights 40 then 60 give offsets 0 and 40 and a total of 100; count is not used.
        offsets[index] = total;
        total = total + itemHeight;
    }
}
