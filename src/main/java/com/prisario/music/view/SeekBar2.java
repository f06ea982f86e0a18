/*
 * Draws a custom horizontal or vertical seek bar and turns touches into progress changes.
 * updateLayoutBounds computes the shared Rect fields (track, fill, thumb and halo); onDraw reads
 * them to place the progress drawable, bookmark tags, A/B range markers, the thumb layers and a
 * value label. Progress changes go through updateProgress or setProgressAndNotify, which clamp to
 * 0..max, recompute the bounds, invalidate and report to the SeekBar2Listener. Touches either jump
 * straight to the touch point or must begin near the thumb. Finger movement is then turned into
 * progress steps scaled by dragFactor. In range mode, two range points mark a highlighted span of
 * the track.
 */
package com.prisario.music.view;

import app.views.SeekBar2Listener;
import app.views.SizeInfo;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;

import app.attrs.AttributeIds;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.VideoBookmark;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.List;

import static app.states.DrawableStates.STATE_DISABLED;
import static app.states.DrawableStates.STATE_ENABLED;
import static app.states.DrawableStates.STATE_PRESSED_ENABLED;

public class SeekBar2 extends View {
    /**
     * Passed to updateDragFactor; with msOnly false it is ignored, so dragFactor becomes 1.
     */
    private static final long DRAGGING_TIME = 100;
    public boolean vertical = false, showTicks = false;
    public boolean speedSeekBar;
    public int max = 1000, progress = 0, textColor = -1;
    public final Rect trackBounds = new Rect(), fillBounds = new Rect(), thumbBounds = new Rect(),
            rangeBounds = new Rect(), rangeHighlightBounds = new Rect(), thumbOverlayBounds = new Rect(),
            tagBounds;
    public boolean pressed, clickDirectly;
    public final PointF lastTouchPoint = new PointF();
    /**
     * Multiplier that turns finger travel in pixels into progress units in dragBy; reset to 1
     * after every gesture ends.
     */
    public float dragFactor;
    public float aspectRatio = 1.0f;
    public boolean drawThumb = true;
    public int trackThickness = 0;
    public int thumbCenter;
    public Drawable thumb, thumbOverlay, progressDrawable, bookmarkDrawable, thumbHalo;
    /**
     * When true, the thumb height is half the padded view height, whatever aspectRatio says.
     */
    public final boolean shrinkTrack;
    public ObjectAnimator progressAnimator;
    public final Paint pointPaint, rangePaint;
    public final int rangePointWidth, pointBarWidth, pointBarHeight, tagWidth;
    /**
     * Each pair holds a progress position and a drawable resource id for the marker drawn there;
     * onDraw handles lists of one or two entries.
     */
    public final ArrayList<Pair<Integer, Integer>> rangePoints = new ArrayList<>();
    public boolean rangeMode = false;

    /**
     * minValue and maxValue set the range of the label shown while pressed; both zero, or min not
     * below max, hides the label.
     */
    public int minValue;
    public int maxValue;

    /**
     * Holds SizeInfo entries whose flag is a bookmark position in progress units; onDraw writes
     * each tag's x and the bar's vertical center back into width and height.
     */
    public ArrayList tagPoints;

    public SeekBar2Listener seekBarListener;

    /* progress text paint */
    public Paint textPaint;
    /* ticks paint*/
    public Paint tickPaint;

    /**
     * Pulls progress into fixed values near four points, e.g. 80 becomes 75 and 170 becomes 175,
     * while 100 or 200 are returned unchanged. On release, onTouchEvent uses narrower windows
     * (65–85 and so on).
     */
    public static int snapProgress(int progress) {
        int result = progress;
        if (progress >= 60 && progress <= 90) {
            result = 75;
        } else if (progress >= 160 && progress <= 190) {
            result = 175;
        } else if (progress >= 260 && progress <= 290) {
            result = 275;
        } else if (progress >= 360 && progress <= 390) {
            result = 375;
        }
        return result;
    }

    public SeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragFactor = 0.02f;
        // Attributes are read by index within AttributeIds.SeekBar; progress, max and
        // trackThickness fall back to the field initializers when missing.
        TypedArray array = getResources().obtainAttributes(attrs, AttributeIds.SeekBar);
        thumb = array.getDrawable(11);
        thumbOverlay = array.getDrawable(12);
        progressDrawable = array.getDrawable(9);
        thumbHalo = array.getDrawable(0);

        progress = array.getInt(8, progress);
        trackThickness = array.getDimensionPixelOffset(10,
                trackThickness);
        max = array.getInt(6, max);
        vertical = array.getBoolean(5, false);
        showTicks = array.getBoolean(2, false);
        shrinkTrack = array.getBoolean(3, false);
        aspectRatio = array.getFloat(4, 1);
        clickDirectly = array.getBoolean(1, true);
        array.recycle();
        // Re-applies the current enabled state so thumbOverlay gets its enabled or disabled state
        // before the first draw.
        setEnabled(isEnabled());
        // With msOnly false this sets dragFactor to 1, so the 0.02 assigned above does not last.
        updateDragFactor(DRAGGING_TIME, false);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setDither(true);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(2);

        rangePaint = new Paint();
        rangePaint.setAntiAlias(true);
        rangePaint.setDither(true);
        rangePaint.setColor(Color.WHITE);
        rangePaint.setStyle(Paint.Style.FILL);
        rangePaint.setStrokeWidth(2);

        rangePointWidth = DensityUtils.dp2px(getContext(), 16f);
        pointBarWidth = DensityUtils.dp2px(getContext(), 3f);
        pointBarHeight = DensityUtils.dp2px(getContext(), 6f);
        tagWidth = DensityUtils.dp2px(getContext(), 16f);
        tagBounds = new Rect();
        // Every bookmark tag shares this single drawable, tinted once with the current theme
        // color.
        bookmarkDrawable = this.getResources().getDrawable(R.drawable.vector_bookmark_play);
        DrawableCompat.setTint(bookmarkDrawable,
                ThemeManager.getInstance().getCurrentTheme().getThemeColor());
    }

    /**
     * 计算A点的位置
     */
    private int getAPointPosition() {
        // The A point is the smaller of the two positions, whatever their order in the list.
        // Outside range mode it is 0, so the span covers the whole bar.
        if (rangeMode && rangePoints.size() == 2) {
            return Math.min(rangePoints.get(0).first, rangePoints.get(1).first);
        } else {
            return 0;
        }
    }

    /**
     * 计算B点的位置
     */
    private int getBPointPosition() {
        // The B point is the larger position; without two points in range mode it falls back to
        // max.
        if (rangeMode && rangePoints.size() == 2) {
            return Math.max(rangePoints.get(0).first, rangePoints.get(1).first);
        } else {
            return max;
        }
    }


    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    // only for horizontal seekBar
    public int getSeekBarWidth() {
        return trackBounds.width();
    }

    public int getThumbCenter() {
        return thumbCenter;
    }

    @Override
    public final boolean isPressed() {
        return pressed;
    }

    private String getText() {
        // With no label range set, no text is drawn while dragging.
        if (minValue == 0 && maxValue == 0) {
            return null;
        }
        if (minValue >= maxValue) {
            return null;
        }
        // Maps progress linearly onto minValue..maxValue. With min -10, max 10 and progress 750 of
        // 1000: -10 + 20 * 0.75 = 5, shown as "+5". Progress 250 gives "-5", and 500 gives "0"
        // with no sign.
        float per = progress / (max * 1f);
        int value = (int) (minValue + (maxValue - minValue) * per);
        String text;
        if (value > 0) {
            text = "+" + value;
        } else {
            text = String.valueOf(value);
        }
        return text;
    }

    private void setViewPressed(boolean pressed) {
        this.pressed = pressed;
        invalidate();
    }

    /**
     * A tap on or near the thumb leaves progress alone, with 8px of slack horizontally and none
     * vertically. Other taps jump to the matching track position. Example: track from 20 and 360px
     * wide, max 1000, x = 200 gives (180 / 360) * 1000 = 500. Vertical uses the distance from the
     * track bottom, because progress grows upward.
     */
    public final void seekToTouch(float x, float y) {
        Rect bounds = thumbBounds;
        Rect track = trackBounds;
        boolean vertical = this.vertical;
        if (!vertical && (x < bounds.left - 8 || x > bounds.right + 8)) {
            int newProgress = isRtl() ? (int) ((track.right - x) / track.width() * max)
                    : (int) ((x - track.left) / track.width() * max);
            updateProgress(newProgress, true);
        } else if (vertical && (y < bounds.top || y > bounds.bottom)) {
            updateProgress((int) ((track.bottom - y)
                    / track.height() * max), true);
        }
    }

    /**
     * Converts a pointer delta into whole progress steps. Example: dragFactor 1, max 1000 and a
     * 360px track make a 1px move 2.77, truncated to 2. Moves too small to produce a step return
     * false. The caller then keeps its last point, so small moves add up.
     */
    public final boolean dragBy(float distanceX, float distanceY) {
        final Rect track = trackBounds;
        // Before the first layout the track is empty, and dividing by its size would fail.
        if (track.width() == 0 || track.height() == 0) {
            return false;
        }
        int n;
        if (!vertical) {
            if (!isRtl()) {
                n = (int) (distanceX * dragFactor * max / track.width());
            } else {
                n = -(int) (distanceX * dragFactor * max / track.width());
            }
        } else {
            // Negated because screen y grows downward while vertical progress grows upward.
            n = -(int) (distanceY * dragFactor * max / track.height());
        }
        if (n != 0) {
            updateProgress(progress + n, true);
            return true;
        }
        return false;
    }

    public final void updateDragFactor(long dragTime, boolean msOnly) {
        if (msOnly) {
            // Scales 100 * track width by the drag time and caps the result at 1. A zero result,
            // such as from a track not yet laid out, becomes 0.3.
            float f = Math.min(100 * trackBounds.width() / (dragTime * (float) (1)), 1);
            if (f == 0.0f) {
                f = 0.3f;
            }

            dragFactor = f;
            return;
        }
        dragFactor = (float) (1);
    }

    /**
     * Drives dragging from an outside source: the negated timestampDiff is used as the horizontal
     * distance. Release or cancel ends tracking and restores dragFactor to 1.
     */
    public final void handleDrag(MotionEvent event, float timestampDiff) {
        if (!isEnabled()) {
            return;
        }
        setViewPressed(true);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // lastTouchPoint is not updated here, so the vertical delta stays relative to the last
            // point set by onTouchEvent.
            dragBy(-timestampDiff, event.getY() - lastTouchPoint.y);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            setViewPressed(false);
            if (seekBarListener != null) {
                seekBarListener.onStopTrackingTouch(this);
            }
            updateDragFactor(DRAGGING_TIME, false);
        }
    }

    public final boolean isRtl() {
        // 1 is View.LAYOUT_DIRECTION_RTL; horizontal fill and touch mapping then run from the
        // right edge.
        return getLayoutDirection() == 1;
    }

    /**
     * Unlike updateProgress, this always notifies, with fromUser true even if the value did not
     * change. It does not apply the range-mode limits.
     */
    public final void setProgressAndNotify(int progress) {
        this.progress = progress;
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > max) {
            this.progress = max;
        }
        updateLayoutBounds(getWidth(), getHeight());
        invalidate();
        if (seekBarListener != null) {
            seekBarListener.onProgressChanged(SeekBar2.this, this.progress, true);
        }
    }

    /**
     * Skipped until the view has a size; onSizeChanged calls it again once one is known. Every
     * progress, max or size change must come through here so that onDraw and the touch code see
     * current rects.
     */
    public void updateLayoutBounds(int w, int h) {
        if (w != 0 && h != 0) {
            float p;
            if (trackThickness == 0) {
                // Only the first laid-out height sets this, and it then stays fixed for later size
                // changes.
                trackThickness = h / 4;
            }
            if (max > 0) {
                p = progress / (max * 1f);
            } else {
                p = 0f;
            }
            boolean isVertical = this.vertical;
            float ratio = this.shrinkTrack ? 2.0f : this.aspectRatio;
            Rect overlayBounds = thumbOverlayBounds;
            Rect thumbBounds = this.thumbBounds;
            Rect trackBounds = this.trackBounds;
            Rect fillBounds = this.fillBounds;
            if (!isVertical) {
                int thumbWidth;
                // Thumb height is the padded height divided by the ratio; its width keeps the
                // thumb drawable's aspect.
                int len = (int) ((h - getPaddingTop() - getPaddingBottom()) / ratio);
                // 首先获取thumb的宽度
                if (thumb != null) {
                    thumbWidth = (int) ((thumb.getIntrinsicWidth()
                            / (float) thumb.getIntrinsicHeight()) * len);
                } else {
                    thumbWidth = len;
                }
                // The track is one thumb width shorter than the padded width and starts half a
                // thumb in, so the thumb stays inside the view at 0 and at max. Example: width
                // 400, no padding, thumb 40, giving a 360px track from x = 20.
                trackBounds.set(0, 0, w - getPaddingLeft() - getPaddingRight() - thumbWidth,
                        trackThickness);
                // 绘制背景的位置
                trackBounds.offsetTo(getPaddingLeft() + thumbWidth / 2, (h - trackThickness) / 2);
                fillBounds.set(trackBounds);
                // The thumb follows thumbCenter, which in RTL is measured from the track's
                // right end. Example: progress 250 of 1000 on a 360px track starting at 20 gives
                // 20 + 0.75 * 360 = 290.
                if (isRtl()) {
                    // 从右至左计算
                    p = 1.0f - progress / (float) max;
                    fillBounds.left = (int) (trackBounds.left + trackBounds.width() * p);
                    thumbCenter = fillBounds.left;
                } else {
                    // 从左至右计算
                    fillBounds.right = (int) (trackBounds.left + trackBounds.width() * p);
                    thumbCenter = fillBounds.right;
                }
                thumbBounds.set(0, 0, thumbWidth, len);
                thumbBounds.offsetTo(thumbCenter - thumbWidth / 2, (h - thumbBounds.height()) / 2);
                // 设置触摸特效的大小
                len = h - getPaddingTop() - getPaddingBottom();
                if (thumbHalo != null) {
                    thumbWidth = (int) ((thumbHalo.getIntrinsicWidth()
                            / (float) thumbHalo.getIntrinsicHeight()) * len);
                } else {
                    thumbWidth = len;
                }
                overlayBounds.set(0, 0, thumbWidth, len);
                overlayBounds.offsetTo(thumbCenter - thumbWidth / 2,
                        (h - overlayBounds.height()) / 2);
            } else {
                int thumbHeight;
                // Vertical layout mirrors the horizontal one: the thumb width comes from the
                // padded width, and the track is shortened by one thumb height.
                int thumbWidth = (int) ((w - getPaddingLeft() - getPaddingRight()) / ratio);
                // 首先获取thumb的高度
                if (thumb != null) {
                    thumbHeight = (int) ((thumb.getIntrinsicHeight()
                            / (float) thumb.getIntrinsicWidth()) * thumbWidth);
                } else {
                    thumbHeight = thumbWidth;
                }
                trackBounds.set(0, 0, trackThickness,
                        h - getPaddingTop() - getPaddingBottom() - thumbHeight);
                // 绘制背景的位置
                trackBounds.offsetTo((w - trackThickness) / 2, getPaddingTop() + thumbHeight / 2);
                fillBounds.set(trackBounds);
                // The fill grows up from the track bottom, and the thumb is centered on its top
                // edge.
                fillBounds.top = (int) (trackBounds.bottom - trackBounds.height() * p);
                thumbBounds.set(0, 0, thumbWidth, thumbHeight);
                thumbBounds.offsetTo((w - thumbBounds.width()) / 2, fillBounds.top - thumbHeight / 2);
                // In vertical mode thumbCenter holds the thumb's horizontal center, not its
                // position along the track.
                thumbCenter = (w - thumbBounds.width()) / 2 + thumbWidth / 2;
                // 设置触摸特效的大小
                thumbHeight = w - getPaddingLeft() - getPaddingRight();
                if (thumbHalo != null) {
                    thumbWidth = (int) ((thumbHalo.getIntrinsicHeight()
                            / (float) thumbHalo.getIntrinsicWidth()) * thumbHeight);
                } else {
                    thumbWidth = thumbHeight;
                }
                overlayBounds.set(0, 0, thumbHeight, thumbWidth);
                overlayBounds.offsetTo((w - overlayBounds.width()) / 2, fillBounds.top - thumbWidth / 2);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable paint;
        String text;
        float x;
        float y;
        Rect dst;
        // Draws 31 horizontal lines spaced evenly from the thumb's half height below the track
        // top. Every fifth line spans the padded width; the others cover only its middle half.
        if (showTicks) {
            if (tickPaint == null) {
                tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                tickPaint.setStyle(Paint.Style.STROKE);
                tickPaint.setStrokeWidth(1.0F);
                tickPaint.setColor(0xFF434347);
            }
            float lineStartX = getPaddingLeft();
            float lineEndX = getWidth() - getPaddingRight();
            float valueAreaStartX = getPaddingLeft();
            float valueAreaWidth =
                    (getWidth() - getPaddingLeft() - getPaddingRight()) / 4f + valueAreaStartX;
            float valueAreaEndX =
                    (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f + valueAreaWidth;
            y = thumbBounds.height() / 2f;
            float firstCenterLineY = trackBounds.top + y;
            float interval = (trackBounds.height() - 2 * firstCenterLineY) / 30f;
            for (int i = 0; i < 31; i++) {
                if ((i % 5) == 0) {
                    canvas.drawLine(lineStartX, firstCenterLineY, lineEndX, firstCenterLineY, tickPaint);
                } else {
                    canvas.drawLine(valueAreaWidth, firstCenterLineY, valueAreaEndX, firstCenterLineY,
                            tickPaint);
                }
                firstCenterLineY += interval;
            }
        }
        paint = progressDrawable;
        int[] currentState = STATE_DISABLED;
        if (paint != null) {
            boolean isVertical = this.vertical;
            if (paint instanceof LayerDrawable) {
                LayerDrawable rect;
                rect = (LayerDrawable) paint;
                // The background layer always spans the whole track and is drawn first, so the
                // range highlight and the progress layer go on top of it.
                paint = rect.findDrawableByLayerId(android.R.id.background);
                if (paint != null) {
                    paint.setBounds(trackBounds);
                    paint.draw(canvas);
                }
                if (rangeMode && rangePoints.size() == 2) {
                    if (rangeMode && rangePoints.size() == 2) {
                        rangeHighlightBounds.set(fillBounds);
                        // Converts a progress position to x as track left + position * track width
                        // / max. The long cast keeps the product from overflowing int. Example:
                        // padding 20, thumb 40, track 360, max 1000, A at 250 gives 20 + 20 + 90 =
                        // 130.
                        rangeHighlightBounds.left = (int) (getPaddingLeft() + thumbBounds.width() / 2 + (long) getAPointPosition() * trackBounds.width() / max);
                        rangeHighlightBounds.right = (int) (getPaddingLeft() + thumbBounds.width() / 2 + (long) getBPointPosition() * trackBounds.width() / max);
                        // When A and B are closer than a thumb width, the highlight is widened to
                        // a fixed span around B so it stays visible.
                        if (Math.abs(rangeHighlightBounds.right - rangeHighlightBounds.left) < thumbBounds.width()) {
                            rangeHighlightBounds.left = rangeHighlightBounds.right - thumbBounds.width() / 2 - 2;
                            rangeHighlightBounds.right = rangeHighlightBounds.right + thumbBounds.width() / 2 + 2;
                        }
                    }
                    canvas.drawRect(rangeHighlightBounds, rangePaint);
                }
                paint = rect.findDrawableByLayerId(android.R.id.progress);
                if (paint != null) {
                    if (!isEnabled()) {
                        paint.setState(currentState);
                    } else {
                        paint.setState(STATE_ENABLED);
                    }
                    // A ClipDrawable shows a share of its bounds set by a level from 0 to 10000;
                    // progress 250 of 1000 gives level 2500, a quarter of the track.
                    if (paint instanceof ClipDrawable) {
                        paint.setBounds(trackBounds);
                        DrawableCompat.setLayoutDirection(paint, isRtl() ? 1 : 0);
                        if (!isVertical) {
                            if (rangeMode) {
                                updateRangeBounds();
                                // In range mode the clip shows fully, and rangeBounds alone
                                // decides which part is filled.
                                paint.setLevel(10000);
                                paint.setBounds(rangeBounds);
                            } else {
                                paint.setLevel((int) (progress * 10000.0f / max));
                            }
                        } else {
                            // Vertically, the level is reduced by half a thumb height relative to
                            // the track height.
                            paint.setLevel((int) (progress * 10000.0f / max * (trackBounds.height() - thumbBounds.height() / 2) / trackBounds.height()));
                        }
                    } else if (rangeMode) {
                        paint.setBounds(rangeBounds);
                    } else {
                        paint.setBounds(fillBounds);
                    }
                    paint.draw(canvas);
                }
            } else {
                if (rangeMode) {
                    paint.setBounds(rangeBounds);
                } else {
                    paint.setBounds(fillBounds);
                }
                progressDrawable.draw(canvas);
            }
        }
        if (!CommonUtils.isEmptyCollection(tagPoints)) {
            for (int i = 0; i < tagPoints.size(); i++) {
                SizeInfo sizeInfo = (SizeInfo) tagPoints.get(i);
                int ppp = sizeInfo.flag;
                // Tags use the same position-to-x formula as the range markers; each tag is a
                // small rounded bar at mid-height with the bookmark icon at the top edge.
                int width = (int) (getPaddingLeft() + thumbBounds.width() / 2 + (long) ppp * trackBounds.width() / max);
                int height = getHeight() / 2;
                sizeInfo.width = width;
                sizeInfo.height = height;
                tagBounds.set(width - (tagWidth / 2), 0, width + (tagWidth / 2), tagWidth);
                sizeInfo.drawable = bookmarkDrawable;
                sizeInfo.drawable.setBounds(tagBounds);
                canvas.drawRoundRect(new RectF(width - pointBarWidth / 2, height - pointBarHeight / 2, width + pointBarWidth / 2, height + pointBarHeight / 2), 4, 4, pointPaint);
                sizeInfo.drawable.draw(canvas);
            }
        }
        if (!CommonUtils.isEmptyCollection(rangePoints)) {
            int size = CommonUtils.sizeOf(rangePoints);
            if (size == 1) {
                int position = rangePoints.get(0).first;
                // The second element of each pair is a drawable resource id, loaded again on every
                // draw.
                Drawable drawable = getResources().getDrawable(rangePoints.get(0).second);
                int width = (int) (getPaddingLeft() + thumbBounds.width() / 2 + (long) position * trackBounds.width() / max);
                int height = getHeight() / 2;
                drawable.setBounds(new Rect(width - rangePointWidth / 2, 0, width + rangePointWidth / 2, rangePointWidth));
                canvas.drawRoundRect(new RectF(width - pointBarWidth / 2, height - pointBarHeight / 2, width + pointBarWidth / 2, height + pointBarHeight / 2), 4, 4, pointPaint);
                drawable.draw(canvas);
            }
            if (size == 2) {
                int position1 = rangePoints.get(0).first;
                Drawable drawable1 = getResources().getDrawable(rangePoints.get(0).second);
                int position2 = rangePoints.get(1).first;
                Drawable drawable2 = getResources().getDrawable(rangePoints.get(1).second);
                int width1 = (int) (getPaddingLeft() + thumbBounds.width() / 2 + (long) position1 * trackBounds.width() / max);
                int width2 = (int) (getPaddingLeft() + thumbBounds.width() / 2 + (long) position2 * trackBounds.width() / max);
                // When the two markers would overlap, they are spread to either side of the second
                // marker by half a thumb plus 2px. The ic_repeat_a marker is then placed on the
                // left. Otherwise the swap below makes each drawable appear at its own position.
                if (Math.abs(width2 - width1) < thumbBounds.width()) {
                    width1 = width2 - thumbBounds.width() / 2 - 2;
                    width2 = width2 + thumbBounds.width() / 2 + 2;
                    if (rangePoints.get(0).second == R.drawable.ic_repeat_a) {
                        int temp = width2;
                        width2 = width1;
                        width1 = temp;
                    }
                } else {
                    int temp = width2;
                    width2 = width1;
                    width1 = temp;
                }
                int height = getHeight() / 2;
                // drawable1, the first pair's marker, is drawn at width2, which after the swaps
                // above holds that marker's x.
                drawable1.setBounds(new Rect(width2 - rangePointWidth / 2, 0, width2 + rangePointWidth / 2, rangePointWidth));
                canvas.drawRoundRect(new RectF(width2 - pointBarWidth / 2, height - pointBarHeight / 2, width2 + pointBarWidth / 2, height + pointBarHeight / 2), 4, 4, pointPaint);
                drawable1.draw(canvas);
                drawable2.setBounds(new Rect(width1 - rangePointWidth / 2, 0, width1 + rangePointWidth / 2, rangePointWidth));
                canvas.drawRoundRect(new RectF(width1 - pointBarWidth / 2, height - pointBarHeight / 2, width1 + pointBarWidth / 2, height + pointBarHeight / 2), 4, 4, pointPaint);
                drawable2.draw(canvas);
            }
        }
        if (drawThumb) {
            paint = this.thumbHalo;
            int[] statePressedEnabled = STATE_PRESSED_ENABLED;
            dst = thumbOverlayBounds;
            // The halo is drawn only while pressed; thumb and overlay use the pressed-enabled
            // state even when not pressed.
            if (paint != null && isPressed()) {
                if (!isEnabled()) {
                    paint.setState(currentState);
                } else {
                    paint.setState(statePressedEnabled);
                }
                paint.setBounds(dst);
                paint.draw(canvas);
            }
            if (this.thumb != null) {
                if (!isEnabled()) {
                    this.thumb.setState(currentState);
                } else {
                    this.thumb.setState(statePressedEnabled);
                }
                this.thumb.setBounds(thumbBounds);
                this.thumb.draw(canvas);
            }
            if (this.thumbOverlay != null) {
                if (!isEnabled()) {
                    this.thumbOverlay.setState(currentState);
                } else {
                    this.thumbOverlay.setState(statePressedEnabled);
                }
                this.thumbOverlay.setBounds(thumbBounds);
                this.thumbOverlay.draw(canvas);
            }
        }
        // The label is drawn only during a press and only when getText yields text.
        if ((!isPressed()) || ((text = getText()) == null)) {
            return;
        }
        // 表示拖拽
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(textColor);
            textPaint.setTextSize(DensityUtils.sp2px(getContext(), 16));
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (vertical) {
            Paint paint1 = textPaint;
            float textSize = paint1.getTextSize();
            x = getWidth() / 2;
            // Vertical bars place the label 16px above the thumb, but no higher than the top
            // padding plus 8px.
            y = Math.max(getPaddingTop() + textSize / 2f + 8, thumbBounds.top - 16 - textSize / 2);
            y = DensityUtils.getBaselineY(paint1, y);
        } else {
            Paint paint2 = textPaint;
            float textWidth = paint2.measureText(text);
            // Horizontal bars place the label 16px right of the thumb, kept 8px inside the right
            // padding.
            x = Math.min(getWidth() - getPaddingRight() - textWidth / 2f - 8,
                    thumbBounds.right + 16 + textWidth / 2);
            y = DensityUtils.getBaselineY(paint2, getHeight() / 2);
        }
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateLayoutBounds(w, h);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the touch pass to other views; in every other case
        // the view keeps the whole gesture.
        if (!isEnabled()) {
            return false;
        }
        int i = 0;
        // Without clickDirectly, a touch must start within 40px of the
        // thumb; otherwise pressed stays false and move events do nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (clickDirectly) {
                setViewPressed(true);
                seekToTouch(event.getX(), event.getY());
                // Speed bars snap at once on touch-down and report the snapped value through
                // setProgressAndNotify.
                if (speedSeekBar) {
                    setProgressAndNotify(progress = snapProgress(progress));
                }
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(this);
                }
                lastTouchPoint.set(event.getX(), event.getY());
            } else {
                float x = event.getX();
                float y = event.getY();
                Rect bounds = thumbBounds;
                if (x >= bounds.left - 40 && x <= bounds.right + 40 && y >= bounds.top - 40
                        && y <= bounds.bottom + 40) {
                    i = 1;
                }
                if (i != 0) {
                    setViewPressed(true);
                    seekToTouch(event.getX(), event.getY());
                    if (speedSeekBar) {
                        setProgressAndNotify(progress = snapProgress(progress));
                    }
                    if (seekBarListener != null) {
                        seekBarListener.onStartTrackingTouch(this);
                    }
                    lastTouchPoint.set(event.getX(), event.getY());
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (pressed) {
                // Progress follows the delta from the last accepted point, not from the down
                // position, so the jump from seekToTouch is not applied twice.
                if (dragBy(event.getX() - lastTouchPoint.x, event.getY() - lastTouchPoint.y)) {
                    lastTouchPoint.set(event.getX(), event.getY());
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            setViewPressed(false);
            // On release a speed bar snaps within narrower windows than snapProgress, then always
            // notifies, even if nothing changed.
            if (speedSeekBar) {
                int p = progress;
                if (p >= 65 && p <= 85) {
                    progress = 75;
                } else if (p >= 165 && p <= 185) {
                    progress = 175;
                } else if (p >= 265 && p <= 285) {
                    progress = 275;
                } else if (p >= 365 && p <= 385) {
                    progress = 375;
                }
                setProgressAndNotify(progress);
            }
            if (seekBarListener != null) {
                seekBarListener.onStopTrackingTouch(this);
            }
        }
        return true;
    }

    public void setClickDirectly(boolean clickDirectly) {
        this.clickDirectly = clickDirectly;
    }

    public void setDrawThumb(boolean drawThumb) {
        this.drawThumb = drawThumb;
        postInvalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The overlay state is updated before super.setEnabled, so the next draw already uses the
        // new state.
        Drawable drawable = thumbOverlay;
        if (drawable != null) {
            drawable.setState(enabled ? STATE_ENABLED : STATE_DISABLED);
        }
        super.setEnabled(enabled);
    }

    public void setIsRangeState(boolean rangeState) {
        this.rangeMode = rangeState;
        // Leaving range mode drops the markers, so a later range mode starts with no points.
        if (!this.rangeMode) {
            rangePoints.clear();
            postInvalidate();
        }
        updateRangeBounds();
        postInvalidate();
    }

    /**
     * Only the left edge moves to the A point; the right edge stays at the fill's end, the thumb,
     * so the filled part runs from A to the current progress. Nothing changes until two points
     * exist.
     */
    public final void updateRangeBounds() {
        if (this.rangeMode && rangePoints.size() == 2) {
            rangeBounds.set(fillBounds);
            rangeBounds.left = (int) (getPaddingLeft() + thumbBounds.width() / 2 + (long) getAPointPosition() * trackBounds.width() / max);
        }
    }

    public void setMax(int max) {
        // Values below 1 fall back to 1000, so the divisions by max elsewhere never see zero or a
        // negative value.
        if (max < 1) {
            max = 1000;
        }
        if (this.max != max) {
            this.max = max;
            updateLayoutBounds(getWidth(), getHeight());
            invalidate();
        }
    }

    public void setOnSeekBarChangeListener(SeekBar2Listener listener) {
        seekBarListener = listener;
    }


    @Keep
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    /**
     * Clamps the target to 0..max and animates from the current progress over 800 ms.
     * ObjectAnimator finds setProgress by name, so each frame goes through updateProgress with
     * fromUser false. A running animation is cancelled first, so only one drives progress.
     */
    public void setProgressAnimation(int progress) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (this.progress != progress) {
            progressAnimator = ObjectAnimator.ofInt(this, "progress",
                    getProgress(), progress);
            progressAnimator.setDuration(800);
            progressAnimator.start();
        }
    }

    /**
     * Clamps to 0..max, and in range mode also runs the value through the clamp call with the A
     * and B positions. A user change that leaves progress unchanged is dropped without a callback;
     * programmatic calls always notify.
     */
    public final void updateProgress(int progress, boolean fromUser) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (rangeMode) {
            progress = com.bumptech.glide.d_2.clamp(progress, getAPointPosition(), getBPointPosition());
        }
        if (fromUser && this.progress == progress) {
            return;
        }

        this.progress = progress;
        updateLayoutBounds(getWidth(), getHeight());
        invalidate();
        if (seekBarListener != null) {
            seekBarListener.onProgressChanged(SeekBar2.this, progress, fromUser);
        }

    }

    @Keep
    public void setUserProgress(int progress) {
        updateProgress(progress, true);
    }

    public void setProgressDrawable(Drawable pd) {
        progressDrawable = pd;
        invalidate();
    }

    public void setSpeedSeekBar(boolean speedSeekBar) {
        this.speedSeekBar = speedSeekBar;
    }

    public void setTagPoints(List<VideoBookmark> tagList) {
        if (CommonUtils.isEmptyCollection(tagList)) {
            if (!CommonUtils.isEmptyCollection(tagPoints)) {
                tagPoints.clear();
            }
            return;
        }
        // A fresh list is built each time; each bookmark's index becomes its progress position in
        // the SizeInfo flag.
        tagPoints = new ArrayList(tagList.size());
        for (int i = 0; i < tagList.size(); i++) {
            int index = tagList.get(i).index;
            SizeInfo sizeInfo = new SizeInfo(0, 0);
            sizeInfo.flag = index;
            tagPoints.add(sizeInfo);
        }
        postInvalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        postInvalidate();
    }

    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
        invalidate();
    }

    /**
     * The overlay takes the given tint list, while the halo always gets the white_70 color.
     * Re-setting each drawable's state makes the new tint apply at once.
     */
    public void setThumbOverlayColor(ColorStateList color) {
        Drawable drawable = thumbOverlay;
        int[] stateEnabled = STATE_ENABLED;
        int[] stateDisabled = STATE_DISABLED;
        if (drawable != null) {
            DrawableCompat.setTintList(drawable, color);
            if (isEnabled()) {
                drawable.setState(stateEnabled);
            } else {
                drawable.setState(stateDisabled);
            }
            postInvalidate();
        }
        if (thumbHalo != null) {
            DrawableCompat.setTintList(thumbHalo, ColorStateList.valueOf(getResources().getColor(R.color.white_70)));
            if (isEnabled()) {
                thumbHalo.setState(stateEnabled);
            } else {
                thumbHalo.setState(stateDisabled);
            }
            postInvalidate();
        }
    }

    /**
     * Forces the enabled state on the overlay even if the view is disabled, so it keeps the
     * enabled color.
     */
    public void setThumbOverlayKeepEnabledColor(ColorStateList color) {
        if (thumbOverlay != null) {
            DrawableCompat.setTintList(thumbOverlay, color);
            thumbOverlay.setState(STATE_ENABLED);
            postInvalidate();
        }
    }

}
