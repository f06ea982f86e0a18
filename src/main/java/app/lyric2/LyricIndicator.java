/*
 * Holds the paint, icon and spacing for the position indicator that LyricRenderer draws and
 * reserves room for. It measures the horizontal room that indicator needs and caches the result
 * until a setter resets cachedWidth.
 */
package app.lyric2;

import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import app.util2.ActivityLifecycleTracker;
import app.util2.TimeUtil;

/**
 * 播放位置指示器——当用户手动滚动时在歌词视图中央显示，
 * 由一个播放图标和当前行的时间戳组成。
 * 宽度会被缓存。
 */
public final class LyricIndicator {

    public Drawable icon;
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public float iconSpacing;
    public int padding;
    public int alignment;

    /**
     * -1 means not yet measured; LyricRenderer resets it whenever the indicator's text size or
     * alignment changes.
     */
    public int cachedWidth = -1;

    public LyricIndicator() {
        // 1px 描边
        textPaint.setStrokeWidth(1f);
    }

    /** 当前指示器宽度：时间文本 + 边距，非居中对齐时再加图标与间距。 */
    public int getIndicatorWidth() {
        if (cachedWidth == -1) {
            // Returns 0 without caching while no application is tracked, so the width is measured
            // again on a later call.
            if (ActivityLifecycleTracker.getInstance().getApplication() == null) {
                return 0;
            }
            // A zero duration serves as the sample timestamp, so the reserved width does not
            // follow the time actually shown.
            String time = TimeUtil.formatDuration(0L);
            cachedWidth = (int) (textPaint.measureText(time) + padding);
            if (alignment != 1 && icon != null) {
                cachedWidth += (int) (icon.getBounds().width() + iconSpacing);
            }
        }
        return cachedWidth;
    }
}
