/*
 * Spawns a thin ring carrying a small orbiting dot every 800 ms while the view animates, then
 * grows, turns and fades each ring on later frames. Rings stay in rings until their alpha reaches
 * 0, then move to pool for reuse by a later spawn. When animation stops, the spawn timer resets
 * and the ring list is cleared.
 */
package app.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import app.util4.CommonUtils;

import com.prisario.music.view.effect.EffectView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class RingPulseEffect extends AbstractEffect {
    public final Random random = new Random();
    public final ArrayList rings = new ArrayList<>();
    public final LinkedList pool = new LinkedList<>();
    public long lastSpawnTime = -1L;

    public RingPulseEffect(Context context, EffectView view) {
        super(context, view);
        // With baseRadius 0, radius after super.draw is exactly 0.7 times half the smaller view
        // side, so new rings start on that circle.
        baseRadius = 0;
    }

    @Override
    public final void draw(Canvas canvas, int width, int height) {
        super.draw(canvas, width, height);
        if (view.animating) {
            long now = SystemClock.elapsedRealtime();
            // The first animating frame only records the time, so the first ring appears after
            // more than 800 ms.
            if (lastSpawnTime <= 0) lastSpawnTime = now;
            if (now - lastSpawnTime > 800L) {
                lastSpawnTime = now;
                PulseDot dot = null;
                try {
                    if (!pool.isEmpty()) dot = (PulseDot) pool.pop();
                } catch (Exception ignored) {
                }
                if (dot == null) dot = new PulseDot(context);
                Random r = random;
                int rad = radius;
                dot.width = width;
                dot.height = height;
                dot.radius = rad;
                dot.x = (float) width / 2f;
                dot.y = (float) height / 2f;
                // size lies in [1, 6) before pixel conversion, and alpha 75 replaces the field
                // default of 150.
                float size = r.nextFloat() * 5f + 1f;
                dot.dotSize = CommonUtils.dipToPixels(dot.context, size);
                dot.angle = r.nextFloat() * 360f;
                dot.alpha = 75;
                dot.lastTime = -1L;
                rings.add(dot);
            }
            for (Iterator it = rings.iterator(); it.hasNext(); ) {
                PulseDot p = (PulseDot) it.next();
                boolean remove = p.alpha <= 0;
                if (remove) {
                    it.remove();
                    pool.add(p);
                    continue;
                }
                Paint paint = this.paint;
                long now2 = SystemClock.elapsedRealtime();
                if (p.lastTime <= 0) p.lastTime = now2;
                // lastTime is set only on the first draw, so delta is the time since that frame,
                // not since the previous one.
                long delta = now2 - p.lastTime;
                int cx = (p.width);
                int cy = (p.height);
                float dt = delta * 1f / 1000f;
                int r2 = p.radius;
                p.radius = CommonUtils.dipToPixels(p.context, dt) + r2;
                float da = delta * 2f / 1000f;
                p.angle += da;
                int alpha = p.alpha;
                // Example: 1.5 s after the first frame da is 3.0, so that frame adds 3 degrees to
                // angle and takes 3 from alpha; before 0.5 s the cast yields 0.
                if (alpha > 0) p.alpha -= (int) da;
                if (p.alpha < 0) p.alpha = 0;
                canvas.save();
                // cx and cy hold the view width and height, so the pivot is the view center and
                // the dot circles along the ring.
                canvas.rotate(p.angle, (float) cx / 2f, (float) cy / 2f);
                paint.setAlpha(p.alpha);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(p.x, p.y, (float) p.radius, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(p.x + (float) p.radius, p.y, p.dotSize, paint);
                canvas.restore();
            }
        } else {
            lastSpawnTime = -1L;
            rings.clear();
        }
    }
}
