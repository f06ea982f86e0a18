/*
 * Base for offset calculators: calculate fills offsets for item i and advances the running total,
 * with host kept for subclasses.
 */
package adapter;

public abstract class LayoutCalculator {
    public int[] offsets;
    public int total;
    public final SpanIndexAdapter host;

    public LayoutCalculator(SpanIndexAdapter sizeCallback) {
        this.host = sizeCallback;
    }

    public abstract void calculate(int i, int i2, int i3);
}
