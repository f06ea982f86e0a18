/*
 * Combines two layers: triangular shards that spawn three at a time every 500 ms, drift and fade
 * while the view animates, and 90 radial spokes whose lengths follow fft. Shards come from pool
 * when possible and return there when dropped. clipOutCircle runs first, so with view.clipCenter
 * set everything drawn this frame stays outside the center circle. The outer and inner spoke ends
 * each go to drawer and are then joined by straight lines.
 */
package app.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.SystemClock;

import androidx.appcompat.widget.x_2;

import app.util4.CommonUtils;

import com.prisario.music.view.effect.EffectView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class ShardEffect extends AbstractEffect {
    public final Random random = new Random();
    public final LinkedList pool = new LinkedList<>();
    public final ArrayList shards = new ArrayList<>();
    public final Matrix matrix = new Matrix();
    public final Path path = new Path();
    public final x_2 drawer;
    public final PointF[] startPoints;
    public final PointF[] endPoints;
    public long lastSpawnTime = -1L;

    public ShardEffect(Context context, EffectView view) {
        super(context, view);
        // step and count change before drawer and the point arrays are sized, so all hold 90
        // entries; 4 * 89 = 356 keeps every unitVectors index in range.
        this.step = 4;
        this.count = 90;
        paint.setStyle(Paint.Style.STROKE);
        drawer = new x_2(count);
        startPoints = new PointF[count];
        endPoints = new PointF[count];
        for (int i = 0; i < count; i++) {
            startPoints[i] = new PointF();
            endPoints[i] = new PointF();
        }
    }

    @Override
    public final void draw(Canvas canvas, int width, int height) {
        super.draw(canvas, width, height);
        // The clip is applied outside any save, so it also covers the spokes drawn after the shard
        // loop.
        clipOutCircle(canvas, width, height);

        if (view.animating) {
            long now = SystemClock.elapsedRealtime();
            if (lastSpawnTime <= 0) lastSpawnTime = now;
            if (now - lastSpawnTime > 500L) {
                lastSpawnTime = now;
                for (int s = 0; s < 3; s++) {
                    Shard shard = null;
                    try {
                        if (!pool.isEmpty()) shard = (Shard) pool.pop();
                    } catch (Exception ignored) {
                    }
                    if (shard == null) shard = new Shard(context);
                    Random r = random;
                    int rad = radius;
                    shard.width = width;
                    shard.height = height;
                    // Each shard starts two thirds of radius right of center, then the canvas
                    // turns it by its random rotation about the center.
                    shard.x = (float) (rad * 2) / 3f + (float) width / 2f;
                    shard.y = (float) height / 2f;
                    shard.scaleX = CommonUtils.dipToPixels(shard.context, r.nextFloat() + 2f);
                    shard.scaleY = CommonUtils.dipToPixels(shard.context, r.nextFloat() + 1f);
                    shard.angle = r.nextFloat() * 360f;
                    shard.rotation = r.nextFloat() * 360f;
                    shard.lastTime = -1L;
                    shard.alpha = 250;
                    Path sp = shard.path;
                    sp.reset();
                    sp.moveTo(0f, 0f);
                    sp.lineTo(10f, 0f);
                    // The template triangle spans 10 by 8.6 units, and pivot (5, 4.3) is the
                    // center of that box, used for scaling and spinning.
                    sp.lineTo(4f, 8.6f);
                    sp.lineTo(0f, 0f);
                    shard.pivotX = 5f;
                    shard.pivotY = 4.3f;
                    shards.add(shard);
                }
            }
            for (Iterator it = shards.iterator(); it.hasNext(); ) {
                Shard s = (Shard) it.next();
                // A shard is dropped when its pivot lies outside the view bounds or its alpha has
                // reached 0.
                boolean drop = s.pivotX <= 0f || s.pivotY <= 0f
                        || s.pivotX >= (float) s.width || s.pivotY >= (float) s.height
                        || s.alpha <= 0;
                if (drop) {
                    it.remove();
                    pool.add(s);
                    continue;
                }
                updateTransform(s);
                canvas.save();
                canvas.rotate(s.rotation, (float) s.width / 2f, (float) s.height / 2f);
                path.reset();
                paint.setAlpha(s.alpha);
                // The template is copied into the shared path and transformed there, so the
                // shard's own path stays untouched for the next frame.
                path.addPath(s.path);
                matrix.reset();
                matrix.preTranslate(s.x, s.y);
                matrix.preRotate(s.angle, s.pivotX, s.pivotY);
                // The pre calls apply to the path in reverse: scale about the pivot, then rotate
                // about it, then move to (x, y).
                matrix.preScale(s.scaleX, s.scaleY, s.pivotX, s.pivotY);
                path.transform(matrix);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        } else {
            lastSpawnTime = -1L;
            shards.clear();
        }

        if (fft != null) {
            // Shard drawing leaves a lowered alpha on paint, so the spokes restore full opacity
            // first.
            paint.setAlpha(255);
            float cx = (float) width / 2f;
            float cy = (float) height / 2f;
            for (int i = 0; i < count; i++) {
                float d1 = fft[i];
                if (d1 < 8f) d1 = 0f;
                // Bytes below 8, negative ones included, are zeroed; example: 64 with amplitude 98
                // gives 49.
                if (d1 > 0f) d1 = (d1 / 128f) * (float) amplitude;
                int idx = step * i;
                float startR = d1 + (float) radius;
                PointF u1 = unitVectors[idx];
                float sx = u1.x * startR, sy = u1.y * startR;
                PointF sp = startPoints[i];
                sp.x = cx + sx;
                sp.y = cy + sy;
                // The inner end moves in by half as much, so 49 puts the ends at radius + 49 and
                // radius - 24.5.
                float endR = (float) radius - d1 / 2f;
                PointF u2 = unitVectors[idx];
                float ex = u2.x * endR, ey = u2.y * endR;
                PointF ep = endPoints[i];
                ep.x = cx + ex;
                ep.y = cy + ey;
            }
            drawer.d(startPoints);
            drawer.f(canvas, startPoints, paint);
            drawer.d(endPoints);
            drawer.f(canvas, endPoints, paint);
            // Connect each outer point to its inner counterpart
            for (int i = 0; i < startPoints.length; i++) {
                // Spokes with a zeroed byte have both ends at radius, so there is nothing to join.
                if (startPoints[i].equals(endPoints[i])) continue;
                PointF s = startPoints[i], e = endPoints[i];
                Path p = (Path) drawer.d;
                p.reset();
                p.moveTo(s.x, s.y);
                p.lineTo(e.x, e.y);
                canvas.drawPath((Path) drawer.d, paint);
            }
        } else {
            canvas.drawCircle((float) width / 2f, (float) height / 2f, radius, paint);
        }
    }

    private void updateTransform(Shard s) {
        long now = SystemClock.elapsedRealtime();
        if (s.lastTime <= 0) s.lastTime = now;
        long delta = now - s.lastTime;
        // delta counts from the shard's first frame, so x moves by a growing step each frame;
        // after 1.5 s that frame adds 3 degrees and removes 3 alpha.
        float dx = delta * 1f / 1000f;
        float dy = delta * 2f / 1000f;
        s.x += CommonUtils.dipToPixels(s.context, dx);
        s.angle += dy;
        if (s.alpha > 0) s.alpha -= (int) dy;
        if (s.alpha < 0) s.alpha = 0;
    }
}
