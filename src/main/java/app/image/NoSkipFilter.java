package app.image;

import app.util3.AppUtils;
import palette.SwatchFilter;

/**
 * Rejects swatches that AppUtils.isNearWhite flags by index. The values array is not consulted.
 */
public final class NoSkipFilter implements SwatchFilter {
  @Override
  public final boolean accept(int index, float[] values) {
    return !AppUtils.isNearWhite(index);
  }
}
