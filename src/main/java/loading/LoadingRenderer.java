package loading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

/**
 * Draws one frame of a looping loading animation for a LoadingAnimator; progress runs from 0 to 1
 * over duration ms and starts again.
 */
public abstract class LoadingRenderer {
    public static final long DEFAULT_DURATION = 1333L;
    public long duration = DEFAULT_DURATION;
    public float width;
    public float height;

    /** Draws the frame computed last into bounds. */
    public abstract void draw(Canvas canvas, Rect bounds);

    /** Moves the animation to the given point of its loop, 0 to 1. */
    public abstract void computeRender(float progress);

    public abstract void setAlpha(int alpha);

    public abstract void setColorFilter(ColorFilter colorFilter);

    /** Back to the first frame, used when the animation stops. */
    public abstract void reset();
}
