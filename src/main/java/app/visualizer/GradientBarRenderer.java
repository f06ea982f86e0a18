/*
 * Draws a spectrum as vertical bars under a red-yellow-green horizontal gradient: per bar a short
 * falling cap, the bar itself, and a half-alpha reflection below. layout must run first; it sets
 * the shader, barCount and the three rectangles, then draws a silent frame. onSpectrumUpdated
 * turns levels into barHeights and rewrites three line arrays of four floats per bar for onDraw,
 * while stepCounts keeps each cap's fall between updates.
 */
package app.visualizer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import app.dialog.DeferredTask;
import app.util2.ActivityLifecycleTracker;
import app.util4.DensityUtils;

import com.prisario.music.model.visualizer.VisualizerView;

// 原始音频数据处理
// 1. 取前6个频点的平均值
// 2. 平均值 *0.3 作为基础
// 3. 频谱数据 *1.5 增强，限制最大值为1.0
// 4. 增强后的数据 *0.7 作为调整
// 5. basic + adjusted 最终幅度
public final class GradientBarRenderer implements VisualizerRenderer {
    public final VisualizerView view;
    public final float unit;
    public final float barWidth;
    public final float bottomGap;
    public final float capLength;
    public final float gap;
    public final float reflectGap;
    public final float minLength;
    public final Paint paint;
    public final RectF upperRect, mainRect, reflectRect;
    // cap lines, per bar: x0, y0, x1, y1
    public float[] mainLines;
    // bar lines, per bar: x0, y0, x1, y1
    public float[] glowLines;
    // reflection lines, per bar: x0, y0, x1, y1
    public float[] faintLines;
    // frame counter of each falling cap
    public int[] stepCounts;
    // number of bar
    public int barCount;
    public float[] barHeights;

    public GradientBarRenderer(VisualizerView view) {
        this.view = view;
        // All sizes derive from unit; with unit = 3, barWidth is 15, bottomGap 9, gap 3 and
        // capLength 18.
        this.unit = DensityUtils.dpToPx(ActivityLifecycleTracker.getInstance().getApplication(), 1.0F);
        this.barWidth = 5 * unit;
        this.bottomGap = 3 * unit;
        this.gap = unit;
        this.capLength = 6 * gap;
        this.reflectGap = bottomGap;
        this.minLength = gap;
        upperRect = new RectF();
        mainRect = new RectF();
        reflectRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke width equals barWidth, so each drawn line is one bar, centred on its x.
        paint.setStrokeWidth(barWidth);
    }

    /**
     * With one level every bar takes levels[0], which is 0f here, so layout draws all bars at
     * their minimum.
     */
    public final float[] silentLevels = new float[1];
    public final DeferredTask refreshTask = new DeferredTask(this, 15);

    @Override
    public void onEnabledChanged(boolean enabled) {
        View target = view;
        if (enabled) {
            target.removeCallbacks(refreshTask);
        } else {
            target.postDelayed(refreshTask, 120L);
        }
    }

    @Override
    public void layout(Rect bounds) {
        LinearGradient shader = new LinearGradient(bounds.left, 0, bounds.right, 0, new int[]{0xFFFA0F0F, 0xFFF5DC1D, 0xFF10684E}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Bars fit when n·barWidth + (n−1)·unit ≤ width; e.g. width 200, unit 3: 203 / 18 = 11.27,
        // ×10 → 112, /10 → 11 bars.
        barCount = (int) ((bounds.width() + unit) / (unit + barWidth) * 10) / 10;
        float top = bounds.top + bounds.height() * 0.75f;
        // Centres the bars: in that example (200 − 165 − 30) / 2 = 2.5 px margin each side.
        float left = bounds.left + (bounds.width() - barCount * barWidth - (barCount - 1) * unit) / 2f;
        reflectRect.set(left, top, bounds.right, bounds.bottom);
        float bottom = top - bottomGap;
        // upperRect's height is the bar length at level 1, putting the bar top at bounds.top +
        // capLength + reflectGap, which leaves room for the cap.
        upperRect.set(left, bounds.top, bounds.right, bottom - capLength - reflectGap);
        mainRect.set(left, bounds.top + gap + capLength, bounds.right, bottom);
        onSpectrumUpdated(silentLevels);
    }

    @Override
    public void release() {
        view.removeCallbacks(refreshTask);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mainLines != null) {
            // Alpha is reset because the reflection pass leaves the shared paint at 0x80.
            paint.setAlpha(0xFF);
            canvas.drawLines(mainLines, paint);
        }
        if (glowLines != null) {
            paint.setAlpha(0xFF);
            canvas.drawLines(glowLines, paint);
        }
        if (faintLines != null) {
            paint.setAlpha(0x80);
            canvas.drawLines(faintLines, paint);
        }
    }

    @Override
    public void onSpectrumUpdated(float[] levels) {
        // 初始化高度数组
        if (barHeights == null || barHeights.length != barCount) {
            barHeights = new float[barCount];
        }
        // More than 10 levels count as a spectrum; shorter arrays are repeated round-robin, e.g.
        // with 3 levels bar 4 gets levels[1].
        if (levels.length > 10) {
            // 计算前6个频点的平均值，并乘以0.3作为基础值
            float basic = (levels[0] + levels[1] + levels[2] + levels[3] + levels[4] + levels[5]) / 6.0f * 0.3f;
            for (int i = 0; i < barCount; i++) {
                // 从第10个频点开始循环读取
                int index = (i + 10) % levels.length;
                // 扩大频谱数据，并限制最大值不超过1.0
                float f1 = Math.min(levels[index] * 1.5f, 1.0f);
                // basic是基准值，f1是扩大后的数据，0.7f为调整系数
                barHeights[i] = basic + f1 * 0.7f;
            }
            DensityUtils.smoothValues(barHeights);
        } else {
            for (int i = 0; i < barCount; i++) {
                barHeights[i] = levels[i % levels.length];
            }
        }
        float[] bar = barHeights;

        // Arrays are reallocated only when barCount changes, so cap positions in mainLines survive
        // between updates.
        if (mainLines == null || mainLines.length != barCount * 4) {
            mainLines = new float[barCount * 4];
        }
        float[] pts = mainLines;
        if (glowLines == null || glowLines.length != barCount * 4) {
            glowLines = new float[barCount * 4];
        }
        float[] glows = glowLines;
        if (faintLines == null || faintLines.length != barCount * 4) {
            faintLines = new float[barCount * 4];
        }
        float[] faints = faintLines;
        // 帽子下落的帧计数
        if (stepCounts == null || stepCounts.length != barCount) {
            stepCounts = new int[barCount];
        }
        int[] counts = stepCounts;
        for (int i = 0; i < barCount; i++) {
            float x = upperRect.left + (barWidth / 2 + (unit + barWidth) * i);
            float permanentHeight = bar[i] * upperRect.height();
            // The bar is at least reflectGap long, so silence still draws a stub.
            float y2 = mainRect.bottom - Math.max(permanentHeight, reflectGap);
            pts[i * 4 + 2] = x;
            pts[i * 4] = x;
            glows[i * 4 + 2] = x;
            glows[i * 4] = x;
            faints[i * 4 + 2] = x;
            faints[i * 4] = x;
            glows[i * 4 + 1] = y2;
            glows[i * 4 + 3] = mainRect.bottom;
            faints[i * 4 + 1] = reflectRect.top;
            faints[i * 4 + 3] = reflectRect.top + Math.max(minLength, reflectRect.height() * bar[i]);
            // 帽子每帧下落的距离逐帧增大，越过柱顶后回到柱顶
            float y;
            int step = counts[i];
            if (step > 1) {
                // For step > 1 the drop is 3·(2·step − 1); steps 0, 1, 2, 3 drop 0, 3, 9, 15 px.
                y = pts[i * 4 + 3] + step * 3f * step - 3f * (step - 1) * (step - 1);
            } else {
                y = pts[i * 4 + 3] + step * 3f * step;
            }
            // A y of exactly 0, as in a new array, or a cap that fell past the bar top snaps to
            // capLength above y2 and restarts its count.
            if (y == 0f || y > y2 - capLength) {
                counts[i] = 0;
                y = y2 - capLength;
            } else {
                counts[i] = step + 1;
            }
            pts[i * 4 + 3] = y;
            // The cap is a line gap long ending at y.
            pts[i * 4 + 1] = y - gap;
        }
    }
}
