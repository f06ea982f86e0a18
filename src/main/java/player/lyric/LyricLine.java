/*
 * One timed lyric line: its start time and text, plus a wrapped layout that is kept between calls.
 * buildCacheKey turns the paint's text size, the width and both spacings into a string.
 * updateLayout re-wraps only when no layout exists yet or that string differs from layoutKey. The
 * constructors mark empty or null text as blank, and LyricText skips blank lines when it picks a
 * line for a time.
 */
package player.lyric;

import android.text.TextPaint;
import android.text.TextUtils;

import app.text.WrappedText;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import java.util.List;

public final class LyricLine {
    public long beginTime;
    public boolean blank;
    public int height;
    public boolean highlighted;
    public int index;
    public WrappedText layout;
    public String layoutKey;
    public int lineHeight;
    public String text;
    public int textHeight;
    public int width;

    public LyricLine(long beginTime) {
        this(beginTime, "");
    }

    /**
     * Only text size, width and the two spacings go into the key, so a typeface or colour change
     * alone keeps the old wrap. For example, size 42.0, width 600 and spacings 8 and 12 give
     * "42.0::600:8:12".
     */
    public static String buildCacheKey(TextPaint textPaint, int maxWidth, int lineSpacing, int paragraphSpacing) {
        return textPaint.getTextSize() + "::" + maxWidth + ":" + lineSpacing + ":" + paragraphSpacing;
    }

    // Rebuilds the wrapped layout only when the cache key has changed.
    public final void updateLayout(TextPaint textPaint, boolean highlighted, int maxWidth, int lineSpacing, int paragraphSpacing, String key) {
        if (this.layout == null || !key.equals(this.layoutKey)) {
            this.lineHeight = DensityUtils.getLineHeight(textPaint);
            this.layout = new WrappedText(textPaint, maxWidth, this.lineHeight, lineSpacing, paragraphSpacing);
            String lyric = this.text;
            WrappedText wrappedText = this.layout;
            ((List) wrappedText.lines).clear();
            CommonUtils.wrapTextWithNewlines(wrappedText.paint, lyric, wrappedText.maxWidth, (List) wrappedText.lines, true);
            int size = ((List) wrappedText.lines).size();
            // Spacing is counted only between lines: 3 lines of height 40 with spacing 8 give 120
            // + 16 = 136, and paragraphSpacing does not enter this sum.
            wrappedText.totalHeight = (wrappedText.lineHeight * size) + ((size - 1) * wrappedText.lineSpacing);
            this.textHeight = this.layout.totalHeight;
            ((List) this.layout.lines).size();
            this.layoutKey = key;
            // highlighted is written only on a rebuild, so a call whose key matches the cached one
            // leaves the earlier value in place.
            this.highlighted = highlighted;
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("LyricLine{beginTime=");
        stringBuilder.append(this.beginTime);
        stringBuilder.append(", lyricText='");
        stringBuilder.append(this.text);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public LyricLine(long beginTime, String text) {
        this.text = text;
        this.beginTime = beginTime;
        // TextUtils.isEmpty treats both null and "" as blank, but not whitespace-only text.
        this.blank = TextUtils.isEmpty(text);
    }
}
