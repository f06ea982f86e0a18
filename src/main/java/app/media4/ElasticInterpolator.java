/*
 * Elastic ease-out, 2^(-10f)·sin((f−0.1)·2π/0.4)+1: it gives 0 at f=0 and about 1.001 at f=1, with
 * decaying overshoots in between.
 */
package app.media4;

import android.view.animation.Interpolator;

public final class ElasticInterpolator implements Interpolator {
  @Override
  public float getInterpolation(float f) {
    return (float)
        ((Math.pow(2.0, -10.0f * f) * Math.sin(((f - (0.4f / 4.0f)) * 6.283185307179586d) / 0.4f))
            + 1.0d);
  }
}
