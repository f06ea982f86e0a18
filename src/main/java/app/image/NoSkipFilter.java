/*
 * Palette filter that drops every colour AppUtils.isNearWhite accepts, keeping it out of the
 * swatches.
 */
package app.image;

import app.util3.AppUtils;
import androidx.palette.graphics.Palette;

public final class NoSkipFilter implements Palette.Filter {
  @Override
  public final boolean isAllowed(int index, float[] values) {
    return !AppUtils.isNearWhite(index);
  }
}
