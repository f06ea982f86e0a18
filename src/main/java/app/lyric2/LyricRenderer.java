/*
 * Lays out every line of a LyricText top to bottom and scrolls the stack so the current line's
 * middle sits at the center of the content area, except in state 5. It draws the visible lines,
 * and while touching is set it also draws a time indicator. layoutLines records each line's top
 * offset in width and its bottom offset in height. computeTargetScroll derives minScroll,
 * maxScroll and a target scrollY from those offsets, and draw adds scrollY to them. Touches go
 * through onTouchEvent to a GestureDetector with LyricGestureListener, which drives the shared
 * OverScroller. attach must run before touch or scroll calls because it creates that scroller and
 * detector.
 */
package app.lyric2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.elift.hdplayer.R;
import com.prisario.music.model.lock.DragDismissLayout;
import com.prisario.music.model.lrc.view.LyricView;

import app.dialog.DeferredTask;

import app.player.AppUpdateTask;

import app.tasks.ColorMath;

import app.util4.DensityUtils;

import app.util2.TimeUtil;

import color.ColorUtil;

import drawable.DrawableTint;

import math.MathUtil;

import app.text.WrappedText;

import player.lyric.LyricLine;
import player.lyric.LyricText;

import java.util.List;

/**
 * 逐行排版并绘制歌词模型，绘制播放位置指示器，并处理触摸滚动。
 */
public final class LyricRenderer implements LyricDisplay {

    // ---- 数据 ----
    public final LyricText model;
    // 视图整体边界
    public final Rect viewBounds;
    // 扣除内边距之后的边界矩形
    public final Rect contentBounds;
    /**
     * Starts at -1 so the first setCurrentTime call with any other value counts as a change and
     * finds the current line.
     */
    public long currentTime = -1;
    // 当前播放时间所在的行
    public LyricLine currentLine;

    // ---- 排版设置 ----
    public final TextPaint normalPaint;
    public final TextPaint highlightPaint;
    /**
     * dimmedPaint gets the highlight size and the highlight color at full alpha, but never a
     * shader; while touching, draw swaps it in for one line.
     */
    public final TextPaint dimmedPaint;
    /**
     * Height in pixels of the transparent-to-opaque ramp at the top and bottom edges; 0 or less
     * removes the gradient.
     */
    public float fadeLength;
    public int lineSpacing;
    public final LyricIndicator indicator;
    public int alignment = 1;
    public int wrapMode;
    /**
     * Outside state 5, minScroll puts the first line's middle at the center and maxScroll puts the
     * last line's there, so minScroll is normally the larger value.
     */
    public float minScroll;
    public float maxScroll;
    public boolean autoScroll;
    public boolean enabled;

    // ---- 视图状态 ----
    public LyricView lyricView;
    /**
     * Set once a drag or fling starts and cleared by taps. While it is set, setCurrentTime leaves
     * scrollY alone and draw shows the indicator and the dimmed line.
     */
    public boolean touching;
    /**
     * Added to each line's top offset to get its y on screen; larger values push the lyrics down.
     */
    public float scrollY;
    public OverScroller scroller;
    public GestureDetector gestureDetector;
    // 尚未超过触摸阈值时累计的纵向位移
    public float accumulatedScroll;
    public float touchSlop;
    public DragDismissLayout parentLayout;
    /**
     * The walk up to a DragDismissLayout happens only on the first enabled touch, and a null
     * result is cached as well.
     */
    public boolean parentSearched;

    // 扣除指示器占位之后的排版区域
    public final Rect clipBounds;
    public final DeferredTask scrollRunnable = new DeferredTask(this, 11);
    public final AppUpdateTask recenterRunnable = new AppUpdateTask(this);
    public final LyricGestureListener gestureListener = new LyricGestureListener(this);

    public LyricRenderer(LyricText model) {
        this.model = model;
        viewBounds = new Rect();
        contentBounds = new Rect();
        clipBounds = new Rect();
        this.normalPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        this.highlightPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        this.dimmedPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        this.indicator = new LyricIndicator();
    }

    /**
     * The scroller, detector and touch slop are created once and kept across detach, so
     * re-attaching reuses them. The indicator icon is loaded once as an 18 dp square tinted with
     * the indicator text color.
     */
    @Override
    public void attach(LyricView view) {
        lyricView = view;
        if (scroller == null) {
            scroller = new OverScroller(view.getContext(), new DecelerateInterpolator());
        }
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(lyricView.getContext(), gestureListener);
            gestureDetector.setOnDoubleTapListener(gestureListener);
            touchSlop = ViewConfiguration.get(this.lyricView.getContext()).getScaledTouchSlop();
        }
        Context context = view.getContext();
        LyricIndicator indicator = this.indicator;
        if (indicator.icon == null) {
            indicator.icon = ColorMath.getDrawable(context, R.drawable.vector_lyric_play);
            int iconSize = DensityUtils.dpToPx(context, 18.0f);
            indicator.icon.setBounds(0, 0, iconSize, iconSize);
            DrawableTint.setTint(indicator.icon, indicator.textPaint.getColor());
        }
        // An iconSpacing of 0 marks the indicator's spacing as unset, so padding and spacing are
        // filled in only until a nonzero spacing is stored.
        if (indicator.iconSpacing == 0f) {
            indicator.padding = DensityUtils.dpToPx(context, 16.0f);
            indicator.iconSpacing = DensityUtils.dpToPx(context, 8.0f);
        }
        if (autoScroll) {
            // Removing before posting keeps at most one recenterRunnable queued.
            lyricView.removeCallbacks(recenterRunnable);
            lyricView.post(recenterRunnable);
        }
    }

    /**
     * Cancels queued recentring and any scroller animation before dropping the view;
     * invalidateView does nothing until the next attach.
     */
    @Override
    public void detach() {
        if (autoScroll) {
            lyricView.removeCallbacks(recenterRunnable);
        }
        if (scroller != null) {
            scroller.abortAnimation();
        }
        lyricView = null;
    }

    @Override
    public void setBounds(int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        viewBounds.set(0, 0, width, height);
        // Padding is subtracted at the far edges: a 1080 by 1920 view with 40 px padding on every
        // side gives contentBounds 40, 40, 1040, 1880.
        contentBounds.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        // 渐隐着色器依赖视图高度，边界变化后需要更新
        updateShader();
        // 重新计算滚动位置（无动画）
        setScroll(computeTargetScroll(true));
    }

    @Override
    public boolean onTouchEvent(LyricView view, MotionEvent event) {
        // A disabled renderer or view refuses the touch. If a drag is in progress it is finished
        // at once by running scrollRunnable, and recentring is queued again when autoScroll is on.
        if (!enabled || !view.isEnabled()) {
            if (touching) {
                lyricView.removeCallbacks(scrollRunnable);
                scrollRunnable.run();
            }
            if (autoScroll) {
                lyricView.removeCallbacks(recenterRunnable);
                lyricView.post(recenterRunnable);
            }
            return false;
        }
        if (autoScroll) {
            lyricView.removeCallbacks(recenterRunnable);
        }
        if (!parentSearched) {
            // 向上查找最近的 DragDismissLayout 父视图
            ViewParent parent = view.getParent();
            // Stops at the first DragDismissLayout ancestor, at the root, or at a parent that
            // reports itself as its own parent. When none is found, null is cast and parentLayout
            // stays null.
            while (parent != null) {
                if (DragDismissLayout.class.isInstance(parent)) break;
                ViewParent next = parent.getParent();
                if (parent == next) {
                    parent = null;
                    break;
                }
                parent = next;
            }
            parentLayout = (DragDismissLayout) parent;
            parentSearched = true;
        }
        int action = event.getAction();
        // On DOWN the drag-dismiss layout is told not to intercept, so vertical drags reach the
        // lyrics. UP or CANCEL lifts both that block and the one LyricGestureListener places on
        // the direct parent for vertical scrolls.
        if (action == MotionEvent.ACTION_DOWN) {
            DragDismissLayout dragDismissLayout = parentLayout;
            if (dragDismissLayout != null) dragDismissLayout.setDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            DragDismissLayout dragDismissLayout2 = parentLayout;
            if (dragDismissLayout2 != null) dragDismissLayout2.setDisallowInterceptTouchEvent(false);
            lyricView.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // The detector runs after the intercept flags are set, and the release step below reads
        // touching as the listener left it for this event.
        boolean result = gestureDetector.onTouchEvent(event);
        // After a scroll the end task waits 3 s, and
        // otherwise it runs now.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            if (touching) {
                lyricView.postDelayed(scrollRunnable, 3000L);
            } else {
                scrollRunnable.run();
            }
        }
        return result;
    }

    @Override
    public void setWrapMode(int wrapMode) {
        this.wrapMode = wrapMode;
    }

    @Override
    public void setIndicatorTextSize(float textSize) {
        // Text size changes the indicator width, so the cache is cleared and the next layoutLines
        // measures it again.
        LyricIndicator ind = this.indicator;
        ind.textPaint.setTextSize(textSize);
        this.indicator.cachedWidth = -1;
    }

    @Override
    public void setIndicatorColor(int color) {
        // Color does not affect the indicator width, so cachedWidth is kept.
        LyricIndicator ind = this.indicator;
        ind.textPaint.setColor(color);
        if (this.indicator.icon != null) {
            DrawableTint.setTint(this.indicator.icon, color);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setAutoScroll(boolean autoScroll) {
        // Any queued recentring is dropped first, and it is queued again only when auto-scroll is
        // turned on with a view attached.
        this.autoScroll = autoScroll;
        if (lyricView != null) {
            lyricView.removeCallbacks(recenterRunnable);
            if (this.autoScroll) {
                lyricView.post(recenterRunnable);
            }
        }
    }

    @Override
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        LyricIndicator ind = this.indicator;
        // The indicator keeps its own copy of the alignment, which picks its side in both
        // layoutLines and draw; the cached width depends on it, so the cache is cleared.
        ind.alignment = alignment;
        ind.cachedWidth = -1;
    }

    @Override
    public void setNormalTextSize(float normalTextSize) {
        // Text size changes line heights, so layout and scroll are redone at once with init true,
        // which keeps the relative position within the scroll range.
        normalPaint.setTextSize(normalTextSize);
        setScroll(computeTargetScroll(true));
    }

    @Override
    public void setHighlightTextSize(float textSize) {
        highlightPaint.setTextSize(textSize);
        // dimmedPaint follows the highlight size because draw may draw a line with it in place of
        // that line's layout paint.
        dimmedPaint.setTextSize(textSize);
        setScroll(computeTargetScroll(true));
    }

    @Override
    public void setTypeface(Typeface typeface) {
        normalPaint.setTypeface(typeface);
        highlightPaint.setTypeface(typeface);
        dimmedPaint.setTypeface(typeface);
    }

    @Override
    public void setNormalColor(int color) {
        normalPaint.setColor(color);
    }

    @Override
    public void setHighlightColor(int color) {
        // In state 5, a faint color is made more opaque: an alpha below 179 gains 51, so 100
        // becomes 151, while 179 and above is kept.
        if (model.state == 5) {
            int alpha = Color.alpha(color);
            if (alpha < 179) {
                color = ColorUtil.withAlpha(color, Math.min(alpha + 51, 255));
            }
        }
        highlightPaint.setColor(color);
        dimmedPaint.setColor(ColorUtil.withAlpha(color, 255));
        // The gradient holds a copy of the paint color, so it is rebuilt after every color change.
        updateShader();
    }

    @Override
    public void setShadowColor(int color) {
        // 不使用阴影颜色
    }

    @Override
    public void setFadeLength(int length) {
        fadeLength = length;
        updateShader();
    }

    @Override
    public void setLineSpacing(int spacing) {
        // Only stored; the new spacing takes effect the next time layoutLines runs from draw or a
        // scroll recomputation.
        lineSpacing = spacing;
    }

    @Override
    public LyricText getModel() {
        return model;
    }

    @Override
    public void computeScroll() {
        // Needs the scroller created by attach. While an animation runs, each step is copied into
        // scrollY and a redraw is requested, so repeated calls advance it until the scroller
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            invalidateView();
        }
    }

    @Override
    public void setCurrentTime(long time) {
        long lineTime = currentTime;
        // Only a changed time looks up the current line and recomputes the target, which also lays
        // the lines out again.
        if (lineTime != time) {
            currentTime = time;
            currentLine = model.findLineAt(time, true);
            float target = computeTargetScroll(false);
            if (!touching) {
                float cur = this.scrollY;
                // A scrollY of exactly 0 jumps straight to the target without animation.
                if (cur == 0f) {
                    setScroll(target);
                } else if (model.state == 0 && cur != target) {
                    int endY = (int) target;
                    OverScroller scroller = this.scroller;
                    if (scroller != null) {
                        int startY;
                        // Continuing from the running animation's final Y avoids a jump when lines
                        // change faster than the animation completes.
                        if (!scroller.isFinished()) {
                            startY = scroller.getFinalY();
                            scroller.abortAnimation();
                        } else {
                            startY = (int) this.scrollY;
                        }
                        scroller.startScroll(0, startY, 0, endY - startY);
                        invalidateView();
                    }
                }
            }
        }
        // Runs even when the time has not changed: with auto-scroll on in state 5, time 0 resets
        // scrollY to minScroll and queues recentring again.
        if (autoScroll && time == 0L && model.state == 5) {
            scrollY = minScroll;
            if (lyricView != null) {
                lyricView.removeCallbacks(recenterRunnable);
                lyricView.post(recenterRunnable);
            }
        }
    }

    /**
     * Lays the lines out first and returns 0 if that fails. Otherwise it updates minScroll and
     * maxScroll and returns the scrollY the current line calls for. When init is true and both the
     * old and new ranges have min above max, the old relative position is carried over instead.
     */
    public float computeTargetScroll(boolean init) {
        if (!layoutLines()) {
            return 0f;
        }
        float oldMin = minScroll;
        float oldMax = maxScroll;
        LyricText model = this.model;
        boolean pausedLine = model.state == 5;
        // With several lines, top is the middle of the first line, so offsets 0 and 50 give 25; a
        // single line uses its top plus half its lineHeight. bottom is worked out the same way for
        // the last line.
        int top = model.getLineCount() == 1
                ? model.getLine(0).width + model.getLine(0).lineHeight / 2
                : (model.getLine(0).width + model.getLine(0).height) / 2;
        int bottom = model.getLineCount() == 1
                ? model.getLine(model.getLineCount() - 1).height - model.getLine(model.getLineCount() - 1).lineHeight / 2
                : (model.getLine(model.getLineCount() - 1).width + model.getLine(model.getLineCount() - 1).height) / 2;
        Rect bounds = clipBounds;
        // In state 5, content shorter than the area, measured by the last line's bottom offset, is
        // centered by fixing both limits at half the leftover height. An area of 800 with content
        // of 300 gives 250.
        if (pausedLine) {
            int lastHeight = model.getLine(model.getLineCount() - 1).height;
            if (lastHeight < bounds.height()) {
                minScroll = maxScroll = (bounds.height() - lastHeight) / 2f;
            } else {
                minScroll = (highlightPaint.getTextSize() + lineSpacing) * 2;
                maxScroll = bounds.bottom - lineSpacing - bottom;
            }
        } else {
            // With centerY 400, top 25 and bottom 1000, minScroll is 375 and maxScroll is -600.
            minScroll = bounds.centerY() - top;
            maxScroll = bounds.centerY() - bottom;
        }
        float target;
        if (init && oldMin > oldMax && minScroll > maxScroll) {
            // 按原滚动范围中的相对位置换算到新范围
            target = MathUtil.interpolate(minScroll, maxScroll, (scrollY - oldMax) / (oldMin - oldMax), maxScroll);
        } else if (pausedLine) {
            target = minScroll;
        } else {
            Rect bounds2 = clipBounds;
            // The integer midpoint of the current line's offsets goes to the center: offsets 90
            // and 130 give 110, so with centerY 400 the target is 290.
            target = bounds2.centerY() - (currentLine.width + currentLine.height) / 2;
        }
        return com.bumptech.glide.d_2.clamp(target, maxScroll, minScroll);
    }

    public boolean layoutLines() {
        Rect contentBounds = this.contentBounds;
        // Without width, lines or a current line, nothing is laid out and draw shows nothing,
        // which includes every call before the first setCurrentTime.
        if (contentBounds.width() > 0 && currentLine != null && model.getLineCount() != 0) {
            boolean pausedLine = model.state == 5;
            int alignment = this.alignment;
            Rect bounds = clipBounds;
            bounds.set(contentBounds);
            // Room is reserved only when enabled: indicator alignment 0 takes it from the right, 2
            // from the left, and any other value takes half from each side.
            if (enabled) {
                // 为指示器让出位置
                LyricIndicator ind = this.indicator;
                if (ind.alignment == 0) {
                    bounds.right -= ind.getIndicatorWidth();
                } else if (indicator.alignment == 2) {
                    bounds.left += indicator.getIndicatorWidth();
                } else {
                    bounds.inset(indicator.getIndicatorWidth() / 2, 0);
                }
            }
            int width = clipBounds.width();
            TextPaint normalPaint = this.normalPaint;
            int wrapMode = this.wrapMode;
            String normalKey = LyricLine.buildCacheKey(normalPaint, width, wrapMode, alignment);
            TextPaint highlightPaint = this.highlightPaint;
            String highKey = LyricLine.buildCacheKey(highlightPaint, width, wrapMode, alignment);
            int totalHeight = 0;
            for (int i = 0; i < model.getLineCount(); i++) {
                LyricLine line = model.getLine(i);
                // In state 5 every line is laid out alike with highlightPaint and lineSpacing;
                // otherwise only the current line gets normalPaint and the true flag, and the rest
                // get highlightPaint.
                if (pausedLine) {
                    String pauseKey = LyricLine.buildCacheKey(highlightPaint, width, lineSpacing, alignment);
                    line.updateLayout(highlightPaint, false, width, lineSpacing, alignment, pauseKey);
                } else if (line == currentLine) {
                    line.updateLayout(normalPaint, true, width, wrapMode, alignment, normalKey);
                } else {
                    line.updateLayout(highlightPaint, false, width, wrapMode, alignment, highKey);
                }
                if (line.blank) {
                    line.width = totalHeight - lineSpacing / 2;
                    line.height = lineSpacing / 2 + totalHeight;
                } else {
                    line.width = totalHeight;
                    totalHeight += line.textHeight;
                    line.height = totalHeight;
                }
                totalHeight += lineSpacing;
            }
            // A lone blank line leaves the total equal to lineSpacing, so it counts as nothing to
            // show.
            return totalHeight > lineSpacing;
        }
        return false;
    }

    /**
     * Cancels any animation first so computeScroll cannot overwrite the position just set.
     */
    public void setScroll(float newScroll) {
        OverScroller scroller = this.scroller;
        if (scroller != null) {
            scroller.abortAnimation();
        }
        scrollY = newScroll;
        invalidateView();
    }

    /**
     * postInvalidate can be called from any thread; nothing happens while detached.
     */
    public void invalidateView() {
        if (lyricView != null) {
            lyricView.postInvalidate();
        }
    }

    // ---- 绘制 ----

    @Override
    public void draw(Canvas canvas) {
        // 排版失败或没有行时不绘制
        if (!layoutLines()) return;
        LyricText model = this.model;
        // 位置指示器可见
        boolean indicatorVisible = enabled && touching && model.state == 0;
        Rect viewBounds = this.viewBounds;
        // The dimmed line is chosen against the view's center, while visibility is checked against
        // clipBounds.
        float textPosition = viewBounds.centerY();
        boolean needModifyPaint = model.state != 5;
        Rect bounds = clipBounds;
        float textLeft = bounds.left;
        for (int lineNum = 0; lineNum < model.getLineCount(); lineNum++) {
            LyricLine line = model.getLine(lineNum);
            // Lines run top to bottom, so the loop stops at the first line starting below the area
            // and skips lines that end above it.
            float lineTop = scrollY + line.width;
            if (lineTop > bounds.bottom) {
                break;
            }
            float dimmedEnd = scrollY + line.height;
            if (dimmedEnd >= bounds.top) {
                // 为空时使用布局自带的画笔
                Paint linePaint = null;
                if (touching && needModifyPaint && textPosition < dimmedEnd) {
                    // 仅替换视图中心处第一行的画笔
                    linePaint = line.highlighted ? null : dimmedPaint;
                    needModifyPaint = false;
                }
                WrappedText layoutText = line.layout;
                if (layoutText != null) {
                    Paint paint = linePaint != null ? linePaint : layoutText.paint;
                    // The first row starts half a lineHeight below the line's top and is converted
                    // to a baseline for the paint in use; each wrapped row then moves down by
                    // lineHeight plus the layout's lineSpacing.
                    float lineY = (layoutText.lineHeight / 2f + lineTop);
                    lineY = DensityUtils.getTextBaseline(paint, lineY);
                    for (String text : (List<String>) layoutText.lines) {
                        float offset;
                        // Layout alignment 0 draws from the left edge, 1 centers the row in
                        // maxWidth, and other values right-align it; maxWidth 600 with a 200 px
                        // row gives offsets 0, 200 and 400.
                        if (layoutText.alignment == 0) {
                            offset = 0;
                        } else {
                            offset = paint.measureText(text);
                            if (layoutText.alignment == 1) {
                                offset = (layoutText.maxWidth - offset) / 2;
                            } else {
                                offset = layoutText.maxWidth - offset;
                            }
                        }
                        canvas.drawText(text, offset + textLeft, lineY, paint);
                        lineY += (float) (layoutText.lineHeight + layoutText.lineSpacing);
                    }
                }
            }
        }
        if (indicatorVisible) {
            float scroll = scrollY;
            // The time shown belongs to the line under the view's center, and a negative beginTime
            // shows an empty string.
            LyricLine curr = model.findLineAtPosition(viewBounds.centerY() - scroll, false);
            if (indicator.icon != null && curr != null) {
                String time;
                long beginTime = curr.beginTime;
                if (beginTime >= 0) {
                    time = TimeUtil.formatDuration(beginTime);
                } else {
                    time = "";
                }
                Paint textPaint = indicator.textPaint;
                float textWidth = textPaint.measureText(time);
                Rect iconBounds = indicator.icon.getBounds();
                float centerY;
                float textX;
                float endLineX;
                float startLineX;
                int ai = indicator.alignment;
                // Alignment 0 puts the icon at the right, the time to its left, and the guide line
                // from the left padding to the text. Alignment 2 mirrors that. Any other value
                // puts the icon at the right, the time at the left padding, and the line between
                // them.
                if (ai == 0) {
                    iconBounds.offsetTo(viewBounds.right - iconBounds.width() - indicator.padding, viewBounds.centerY() - iconBounds.height() / 2);
                    textX = iconBounds.left - textWidth - indicator.iconSpacing;
                    startLineX = viewBounds.left + indicator.padding;
                    endLineX = textX - indicator.iconSpacing;
                } else if (ai == 2) {
                    iconBounds.offsetTo(viewBounds.left + indicator.padding, viewBounds.centerY() - iconBounds.height() / 2);
                    textX = iconBounds.right + indicator.iconSpacing;
                    startLineX = textWidth + textX + indicator.iconSpacing;
                    endLineX = viewBounds.right - indicator.padding;
                } else {
                    iconBounds.offsetTo(viewBounds.right - iconBounds.width() - indicator.padding, viewBounds.centerY() - iconBounds.height() / 2);
                    endLineX = iconBounds.left - indicator.iconSpacing;
                    textX = viewBounds.left + indicator.padding;
                    startLineX = textWidth + textX + indicator.iconSpacing;
                }
                // getBounds may return the drawable's own Rect, which offsetTo has just moved, so
                // the bounds are set back explicitly. Icon and time are drawn at alpha 204, and
                // the guide line uses the same paint at 51, so it is fainter.
                indicator.icon.setBounds(iconBounds);
                indicator.icon.setAlpha(204);
                indicator.icon.draw(canvas);
                centerY = viewBounds.centerY();
                textPaint.setAlpha(204);
                canvas.drawText(time, textX, DensityUtils.getTextBaseline(textPaint, centerY), textPaint);
                textPaint.setAlpha(51);
                canvas.drawLine(startLineX, centerY, endLineX, centerY, textPaint);
            }
        }
    }

    /**
     * Only highlightPaint is faded, and an empty view, a fade length of 0 or less, or state 5
     * clears its shader.
     */
    public void updateShader() {
        Rect bounds = viewBounds;
        Paint paint = highlightPaint;
        if (bounds.isEmpty() || fadeLength <= 0 || model.state == 5) {
            paint.setShader(null);
            return;
        }
        // 上下两端按 fadeLength 渐隐
        float cx = bounds.centerX();
        int color = paint.getColor();
        int transparent = ColorUtil.withAlpha(color, 0);
        // colorStop is fadeLength as a fraction of view height: 100 px in a 1000 px view gives
        // 0.1, so text is transparent at the view edges and full color from 10% to 90%. The
        // gradient is fixed to the view, not to the scrolling text.
        float colorStop = fadeLength / bounds.height();
        paint.setShader(new LinearGradient(cx, bounds.top, cx, bounds.bottom,
                new int[]{transparent, color, color, transparent},
                new float[]{0f, colorStop, 1f - colorStop, 1f},
                Shader.TileMode.CLAMP));
    }
}
