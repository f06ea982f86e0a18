/*
 * Draws a bar spectrum for a VisualizerView: each bar is a stack of rounded segments on a baseline
 * at three quarters of the height. A thin cap above it sinks back gradually, and a faint stack
 * hangs below the baseline. layout sets the gradient, bar count and regions; onSpectrumUpdated
 * turns levels into parallel per-bar arrays that onDraw only reads. Until layout runs barCount is
 * 0, so nothing is computed or drawn.
 */
package app.visualizer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.prisario.music.model.visualizer.VisualizerView;

import app.dialog.DeferredTask;

import app.util4.DensityUtils;

public final class BarRenderer implements VisualizerRenderer {

    public final VisualizerView view;
    public final Paint paint;
    public float[] barLevels;
    public int[] barSegments;
    public int[] peakBars;
    public int barCount;
    public final RectF barRect;
    public final RectF segmentRect;
    public final RectF peakRect;
    public final RectF drawRect;

    public int[] barTops;
    public int[] barPeaks;
    /**
     * In drawing, segmentHeight is each bar's horizontal width and barWidth the space between
     * bars, while segmentGap is one segment's height and barGap the space between segments.
     */
    public final int barWidth;
    public final int barGap;
    public final int segmentHeight;
    public final int segmentGap;
    public final int peakHeight;
    public final int peakOffset;
    public final int peakGap;
    public final float fadeStep;

    public final DeferredTask updateTask;
    /**
     * One-value array that layout feeds to onSpectrumUpdated, so the per-bar arrays are resized
     * for a new bar count before a real spectrum arrives.
     */
    public final float[] levelBuffer = new float[1];

    public BarRenderer(VisualizerView view) {
        updateTask = new DeferredTask(this, 14);
        this.view = view;

        // Sizes are dp turned into px; at density 2, barWidth and barGap are 4, segmentHeight 32,
        // segmentGap 12, peakHeight and fadeStep 12, peakOffset 4 and peakGap 8.
        barWidth = DensityUtils.dpToPx(view.getContext(), 2.0f);
        barGap = DensityUtils.dpToPx(view.getContext(), 2.0f);
        segmentHeight = DensityUtils.dpToPx(view.getContext(), 16.0f);
        segmentGap = DensityUtils.dpToPx(view.getContext(), 6.0f);
        peakHeight = segmentGap;
        peakOffset = barGap;
        peakGap = peakOffset * 2;
        fadeStep = peakHeight;

        barRect = new RectF();
        segmentRect = new RectF();
        peakRect = new RectF();
        drawRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(segmentHeight);
    }

    /**
     * Disabling posts updateTask 120 ms later; enabling cancels it if it has not run yet.
     */
    @Override
    public void onEnabledChanged(boolean enabled) {
        if (enabled) {
            view.removeCallbacks(updateTask);
        } else {
            view.postDelayed(updateTask, 120);
        }
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void layout(Rect outerRect) {
        Shader shader = new LinearGradient(outerRect.left, 0,
                outerRect.right, 0, new int[]{-389361, -664547, -15701938},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        // With 32 px bars and 4 px spaces in a 1000 px width, 1004 / 36 = 27.89, and the int
        // arithmetic keeps the whole part, 27 bars.
        int tempBarCount = (int) (((float) (outerRect.width() + barWidth) / (float) (segmentHeight + barWidth)) * 10) / 10;
        barCount = tempBarCount;

        float top = outerRect.top + outerRect.height() * 0.75f;
        // Centers the row: (1000 - 27 * 32 - 26 * 4) / 2 leaves 16 px on each side.
        float left = outerRect.left + (outerRect.width() - (tempBarCount * segmentHeight) - ((tempBarCount - 1) * barWidth)) / 2f;

        peakRect.set(left, top + peakHeight / 2f, outerRect.right, outerRect.bottom);
        barRect.set(left, outerRect.top, outerRect.right, top - peakHeight / 2f - peakGap - fadeStep);
        segmentRect.set(left, outerRect.top + peakOffset + peakGap, outerRect.right, top - peakHeight / 2f);
        onSpectrumUpdated(levelBuffer);
    }

    @Override
    public void onSpectrumUpdated(float[] spectrum) {
        if (barLevels == null || barLevels.length != barCount) {
            barLevels = new float[barCount];
        }

        // The spectrum must have at least one entry whenever barCount is above zero, since short
        // input is read with i % sampleCount.
        int sampleCount = spectrum.length;
        if (sampleCount > 10) {
            // Long input: the six lowest bins set a shared base, and each bar reads bin i + 10,
            // wrapping around. With the first six at 0.5 the base is 0.1, so a bin of 0.4 gives
            // 0.1 + 0.6 * 0.8 = 0.58 before normalize.
            float base = (spectrum[0] + spectrum[1] + spectrum[2] + spectrum[3] + spectrum[4] + spectrum[5]) / 6f * 0.2f;
            for (int i = 0; i < barCount; i++) {
                barLevels[i] = base + Math.min(spectrum[(i + 10) % sampleCount] * 1.5f, 1f) * 0.8f;
            }
            DensityUtils.normalize(barLevels);
        } else {
            // Short input repeats cyclically; four values over six bars give entries 0, 1, 2, 3,
            // 0, 1.
            for (int i = 0; i < barCount; i++) {
                barLevels[i] = spectrum[i % sampleCount];
            }
        }

        float[] levels = barLevels;
        if (barTops == null || barTops.length != barCount) {
            barTops = new int[barCount];
        }
        int[] tops = barTops;

        if (barSegments == null || barSegments.length != barCount) {
            barSegments = new int[barCount];
        }
        int[] segments = barSegments;

        if (peakBars == null || peakBars.length != barCount) {
            peakBars = new int[barCount];
        }
        int[] peakBarCounts = peakBars;

        if (barPeaks == null || barPeaks.length != barCount) {
            barPeaks = new int[barCount];
        }
        int[] peaks = barPeaks;

        for (int i = 0; i < barCount; i++) {
            // This local segmentHeight is a vertical height; a 282 px region at level 0.5 gives
            // 141 px, and (4 + 141) / 16 gives 9 segments, never fewer than 1.
            float segmentHeight = segmentRect.height() * levels[i];
            int segmentCount = Math.max(1, (int) ((barGap + segmentHeight) / (float) (barGap + segmentGap)));
            // Snaps the height to the drawn stack, so 9 segments give 9 * 12 + 8 * 4 = 140 px and
            // the cap lines up with the top segment.
            segmentHeight = segmentCount * segmentGap + (segmentCount - 1) * barGap;

            // The lower stack uses the same step; a 94 px region at level 0.5 gives (47 + 4) / 16
            // = 3 segments.
            int peakCount = Math.max(1, (int) ((peakRect.height() * levels[i] + barGap) / (float) (barGap + segmentGap)));
            int peak = peaks[i];
            // peak counts frames since the cap last reset; the cap holds for one frame, then drops
            // 3, 9, then 15 px, that is 3 * (2 * peak - 1), speeding up as it falls.
            float segmentTop = tops[i] + 3.0f * peak * peak;
            if (peak > 1) {
                segmentTop -= 3.0f * (peak - 1) * (peak - 1);
            }

            // The cap falls back to the bar top when it would drop below it
            float maxTop = segmentRect.bottom - segmentHeight - peakGap;
            // A top of zero marks a bar never placed yet, and a top past maxTop also covers a bar
            // that has risen above its cap; both restart at maxTop.
            if (segmentTop == 0.0f || segmentTop > maxTop) {
                peak = 0;
                segmentTop = maxTop;
            } else {
                peak++;
            }
            peaks[i] = peak;
            tops[i] = (int) segmentTop;
            segments[i] = segmentCount;
            peakBarCounts[i] = peakCount;
        }
    }

    /**
     * Each bar's column sits at segmentRect.left + 36 * i at density 2. drawRect is reused so no
     * rectangle is allocated per frame, and each pass is skipped until its array exists.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int[] tops = barTops;
        int offsetX = barWidth;
        int offsetY = segmentHeight;

        RectF segment = segmentRect;
        RectF draw = drawRect;
        Paint paint = this.paint;

        if (tops != null) {
            paint.setAlpha(255);
            int i = 0;
            while (i < barCount) {
                int top = barTops[i];
                float left = segment.left + (offsetY + offsetX) * i;
                draw.left = left;
                draw.right = left + offsetY;
                draw.bottom = top;
                draw.top = top - peakOffset;
                canvas.drawRoundRect(draw, 2.0f, 2.0f, paint);
                i++;
            }
        }

        int[] segments = barSegments;
        int groupHeight = barGap + segmentGap;
        if (segments != null) {
            paint.setAlpha(255);
            for (int i = 0; i < barCount; i++) {
                int segmentCount = barSegments[i];
                float left = segment.left + (offsetY + offsetX) * i;
                draw.left = left;
                draw.right = left + offsetY;
                for (int j = 0; j < segmentCount; j++) {
                    // Segments stack upward from the region bottom, one every groupHeight of 16 px
                    // at density 2.
                    float bottom = segment.bottom - groupHeight * j;
                    draw.bottom = bottom;
                    draw.top = bottom - segmentGap;
                    canvas.drawRoundRect(draw, 2.0f, 2.0f, paint);
                }
            }
        }

        int[] peakCounts = peakBars;
        if (peakCounts != null) {
            // Alpha 77 of 255 makes the lower stack faint, and it grows downward from
            // peakRect.top.
            paint.setAlpha(77);
            for (int i = 0; i < barCount; i++) {
                int peakCount = peakBars[i];
                float left = peakRect.left + (offsetY + offsetX) * i;
                draw.left = left;
                draw.right = left + offsetY;
                for (int j = 0; j < peakCount; j++) {
                    float top = peakRect.top + groupHeight * j;
                    draw.top = top;
                    draw.bottom = top + segmentGap;
                    canvas.drawRoundRect(draw, 2.0f, 2.0f, paint);
                }
            }
        }
    }

    @Override
    public void release() {
        view.removeCallbacks(updateTask);
    }
}
