/*
 * Holds the state and helpers shared by the circular audio effects: a 360-byte fft buffer, a table
 * of unit vectors per degree, one paint and the current color. Subclasses call draw first each
 * frame so that radius and amplitude match the view size, then read fft and unitVectors to place
 * shapes around the view center. setColor stores the color and derives four gradientColors from
 * it, and withAlpha and clipOutCircle serve the subclasses while drawing.
 */
package app.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;

import app.util4.CommonUtils;

import com.prisario.music.view.effect.EffectView;

public abstract class AbstractEffect {
    public final EffectView view;
    public final Context context;
    public final Paint paint;
    public final byte[] fft = new byte[360];
    public final PointF[] unitVectors;
    public int radius;
    public int[] gradientColors;
    public int step = 8;
    public int count = 45;
    public int amplitude;
    public int color;
    public int baseRadius = 10;
    public final Path clipPath = new Path();

    public AbstractEffect(Context context, EffectView view) {
        this.context = context;
        this.view = view;
        paint = new Paint();
        paint.setAntiAlias(true);
        // color is still 0 here, so the paint starts fully transparent until setColor is called.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(CommonUtils.dipToPixels(context, 2f));
        baseRadius = CommonUtils.dipToPixels(context, baseRadius);
        // (sin, cos) of every whole degree
        unitVectors = new PointF[360];
        for (int i = 0; i < 360; i++) {
            float s = (float) Math.sin(Math.toRadians(i));
            float c = (float) Math.cos(Math.toRadians(i));
            // With x as sine and y as cosine, index 0 points straight down on the canvas and index
            // 90 points right.
            unitVectors[i] = new PointF(s, c);
        }
    }

    public void draw(Canvas canvas, int width, int height) {
        // Example: a 1080 by 1920 view gives scale 0.7 * 1080 / 2 = 378, so radius is baseRadius +
        // 378 and amplitude is (int) 98.28 = 98.
        float scale = 0.7f * (float) Math.min(width, height) / 2f;
        radius = (int) ((float) baseRadius + scale);
        amplitude = (int) (scale * 0.26f);
    }

    public final void clipOutCircle(Canvas canvas, int width, int height) {
        if (!view.clipCenter) return;
        float scale = 0.7f * (float) Math.min(width, height) / 2f;
        Path p = clipPath;
        p.reset();
        p.addCircle((float) width / 2f, (float) height / 2f, scale, Path.Direction.CW);
        // DIFFERENCE removes the circle from the clip, and nothing here restores it, so it holds
        // until the caller restores the canvas.
        canvas.clipPath(p, Region.Op.DIFFERENCE);
    }

    public final int withAlpha(int alpha) {
        // Only the low 8 bits of alpha survive; with color 0xFF3366CC, withAlpha(160) gives
        // 0xA03366CC.
        int a = (alpha << 24) & 0xFF000000;
        return a | (color & 0x00FFFFFF);
    }

    public void setColor(int newColor) {
        int baseColor = newColor;
        this.color = baseColor;
        paint.setColor(baseColor);

        int[] output = new int[4];
        int alpha = (baseColor >> 24) & 0xFF;
        int red = (baseColor >> 16) & 0xFF;
        int green = (baseColor >> 8) & 0xFF;
        int blue = baseColor & 0xFF;

        // base ends up as the largest of red, green and blue.
        int base;
        if (green > blue) {
            if (red >= green) {
                base = red;
            } else {
                base = green;
            }
        } else if (red >= blue) {
            base = red;
        } else {
            base = blue;
        }

        for (int i = 0; i < 4; i++) {
            int step = i - 2;
            // The outer modulo keeps the result in 0..254 even for negative sums. Example:
            // 0xFF3366CC has base 204, so entries 0 to 3 get red 144, green 174, blue 204 and red
            // 234, each keeping the other channels and alpha.
            int channel255 = ((base + step * 30) % 255 + 255) % 255;
            if (i == 1) {
                output[i] = (alpha << 24) | (red << 16) | (channel255 << 8) | blue;
            } else if (i == 2) {
                output[i] = (alpha << 24) | (red << 16) | (green << 8) | channel255;
            } else {
                output[i] = (channel255 << 16) | (alpha << 24) | (green << 8) | blue;
            }
        }
        gradientColors = output;
    }
}
