package app.text;

import android.text.TextPaint;

import java.util.ArrayList;

/**
 * One lyric line broken into rows that fit a width: the paint it is drawn with, the rows, the row
 * height and the spacing between rows, and the total height of the rows (filled in by LyricLine).
 */
public final class WrappedText {
    public final TextPaint paint;
    public final int maxWidth;
    public final int lineHeight;
    public final int lineSpacing;
    /** 0 start, 1 centre, 2 end. */
    public final int alignment;
    public final ArrayList<String> lines = new ArrayList<>();
    public int totalHeight;

    public WrappedText(TextPaint paint, int maxWidth, int lineHeight, int lineSpacing, int alignment) {
        this.paint = paint;
        this.maxWidth = maxWidth;
        this.lineHeight = lineHeight;
        this.lineSpacing = lineSpacing;
        this.alignment = alignment;
    }
}
