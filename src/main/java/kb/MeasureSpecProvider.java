package kb;

/**
 * Turns the sizes a view is offered into the exact width and height measure specs it should use.
 */
public interface MeasureSpecProvider {
    int[] computeMeasureSpecs(int width, int height);
}
