/*
 * A speed seek bar view that draws a horizontal or vertical track, a filled progress part, three
 * tick marks and a thumb, and turns touches into a progress value between 0 and max. layoutTrack
 * derives every rectangle from progress/max and the view size, and onDraw only paints into those
 * rectangles, so each progress change runs layoutTrack before invalidate. Touch down seeks to the
 * finger and snaps values near a tick, move adds a scaled delta, and up or cancel snaps again and
 * then hands speed = progress + 25 to the listener. The listener is cast to SpeedOverlay on every
 * notification, so it must be one.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.core.graphics.drawable.DrawableCompat;

import app.common.BaseSingleDbQuery;

import app.video.overlay.SpeedOverlay;

import drawable.DrawableTint;

import styleable.AttributeIds;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.misc.PlayerPrefs;

import ui.callback.ViewCallback;

import app.util4.DensityUtils;

public class SpeedStepSeekBar extends View {
    /**
     * Set to true in the constructor. When true, touch down and touch up pull progress onto the
     * nearest tick value.
     */
    public final boolean clickToSeek; // 是否吸附到刻度
    public int max = 1000;
    public int progress = 0; // 进度
    /**
     * Set only through setPressedState. It gates dragging in ACTION_MOVE and drawing of the
     * pressed thumb, and isPressed returns it instead of View's own pressed state.
     */
    public boolean pressed; // 记录是否按下的状态
    // 位置矩形计算
    public final Rect trackRect = new Rect(); // 轨道
    public final Rect progressRect = new Rect(); // 进度条
    public final Rect thumbRect = new Rect(); // 指示点
    public final Rect pressedThumbRect = new Rect(); // 按下指示点
    /**
     * The point that move deltas are measured from. It moves only when a move actually changed
     * progress, so small moves add up until they make a whole unit.
     */
    public final PointF touchPoint = new PointF(); // 辅助计算手指移动距离
    // drawables
    public Drawable thumbDrawable; // 指示点
    public Drawable thumbOverlayDrawable; // 指示点覆盖层
    public Drawable progressDrawable; // 进度条
    public Drawable pressedThumbDrawable; // 按下指示点
    /**
     * In horizontal mode this is the thumb's x position. In vertical mode it is the horizontal
     * center of the thumb bounds, not its place along the track.
     */
    public int thumbCenter; // 指示点中心位置
    // 配置参数
    public boolean vertical = false; // 是否纵向
    public float aspectRatio = 1f; // 指示点宽高比
    /**
     * When true, layoutTrack divides by 2 instead of aspectRatio. This only matters while
     * thumbDrawable is null, because otherwise the drawable's intrinsic ratio sets the thumb size.
     */
    public final boolean fixedAspect; // 是否使用固定宽高比, true时宽高比按2计算
    public ViewCallback listener; // 进度监听
    /**
     * The constructor overwrites this with 1.0, so a drag across the full track width changes
     * progress by max.
     */
    public float touchScale = 0.02f; // 手指滑动距离倍数因子
    /**
     * When false, a touch down must land within 40px of the thumb to start a press.
     */
    public boolean clickDirectly = true; // 点击直接定位
    public boolean drawThumb = true; // 是否绘制圆点
    /**
     * 0 means unset. The first layoutTrack with a non-zero size replaces it with a quarter of the
     * view height, and that value is kept.
     */
    public int trackThickness = 0; // 轨道厚度
    public final int tickWidth;
    /**
     * Rebuilt on every onSizeChanged. Each entry is a separate drawable, so each one keeps its own
     * bounds.
     */
    public final ArrayList tickDrawables;

    public SpeedStepSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickToSeek = true;
        // Indices are positions in the SpeedStepSeekBar attribute array, not resource ids. Each
        // read falls back to the field's current default.
        TypedArray a = getResources().obtainAttributes(attrs, AttributeIds.SpeedStepSeekBar);
        // thumb
        thumbDrawable = a.getDrawable(11);
        // overlay
        thumbOverlayDrawable = a.getDrawable(12);
        // bg drawable
        progressDrawable = a.getDrawable(9);
        // pressed thumb
        pressedThumbDrawable = a.getDrawable(0);
        // progress
        progress = a.getInt(8, progress);
        // lineHeight
        trackThickness = a.getDimensionPixelOffset(10, trackThickness);
        // maxProgress
        max = a.getInt(6, max);
        // vertical
        vertical = a.getBoolean(5, false);
        //是否需要固定宽高比
        fixedAspect = a.getBoolean(3, false);
        //宽高比
        aspectRatio = a.getFloat(4, 1.0f);

        a.recycle();
        // Runs the overridden setEnabled, so the overlay drawable starts with a state set that
        // matches the view's enabled flag.
        setEnabled(isEnabled());

        touchScale = 1.0f;
        // seektick
        tickDrawables = new ArrayList();
        tickWidth = DensityUtils.dpToPx(context, 7.0f);
    }

    // 将接近刻度(75、175、275、375)的进度吸附到刻度上
    public static int snapToTick(int position) {
        if (position >= 60 && position <= 90) {
            position = 75;
        } else if (position >= 160 && position <= 190) {
            position = 175;
        } else if (position >= 260 && position <= 290) {
            position = 275;
        } else if (position >= 360 && position <= 390) {
            position = 375;
        }
        return position;
    }

    private void setPressedState(boolean pressed) {
        this.pressed = pressed;
        invalidate();
    }

    /**
     * Seeks only when the touch falls outside the thumb: horizontally with 8px of slack on each
     * side, vertically with none. For example, with a track at left 40 and width 600 and max 375,
     * a touch at x 340 gives 300/600*375 = 187. Values off the track are clamped by
     * setProgressInternal.
     */
    public final void seekOnTouchOutside(float eventX, float eventY) { // 手指点击拖动定位
        float targetX = eventX;
        float targetY = eventY;
        Rect targetRect = thumbRect;
        Rect seekBarRect = trackRect;
        int dTouchPx = 8;
        if (!vertical && (targetX < targetRect.left - dTouchPx || targetX > targetRect.right + dTouchPx)) { // 左右位置超出范围
            final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // In RTL the distance is measured from the track's right edge, matching the mirrored
            // layout in layoutTrack.
            int progress = rtl ? (int) ((seekBarRect.right - targetX) / seekBarRect.width() * max) : (int) ((targetX - seekBarRect.left) / seekBarRect.width() * max);
            setProgressInternal(progress, true);
        } else if (vertical && (targetY < targetRect.top || targetY > targetRect.bottom)) { // 上下位置超出范围
            // Measured upward from the track bottom.
            setProgressInternal((int) ((seekBarRect.bottom - targetY) / seekBarRect.height() * max), true);
        }
    }

    /**
     * Clamps to 0..max and redraws like setProgressInternal, but it always notifies the listener
     * with fromUser true, even when progress did not change.
     */
    public final void setProgressFromTouch(int position) {
        if (position < 0) {
            position = 0;
        }
        progress = (position > max ? max : position);
        layoutTrack(getWidth(), getHeight());
        invalidate();
        // 拖动进度相关逻辑
        if (listener != null) {
            ((SpeedOverlay) listener).onProgressChanged(progress, true);
        }
    }

    /**
     * A user-driven call with an unchanged value returns before relayout, redraw or callback.
     * Programmatic calls (fromUser false) always relayout and notify.
     */
    public final void setProgressInternal(int position, boolean fromUser) {
        if (position < 0) {
            position = 0;
        }
        if (position > max) {
            position = max;
        }
        if (fromUser && progress == position) {
            return;
        }
        progress = position;
        layoutTrack(getWidth(), getHeight());
        invalidate();
        if (listener != null) {
            ((SpeedOverlay) listener).onProgressChanged(position, fromUser);
        }
    }

    /**
     * Does nothing while either size is 0, so the rectangles keep their last values until a real
     * size arrives. The track is inset by half a thumb at each end so the thumb center can reach
     * both ends without leaving the view. Example: width 400, height 40, no padding, a 40x40 thumb
     * drawable gives a 360-wide track starting at x 20, and progress 150 of 375 puts thumbX at 20
     * + 144 = 164.
     */
    public final void layoutTrack(final int maxWidth, final int maxHeight) {
        if (maxWidth == 0 || maxHeight == 0) {
            return;
        }
        if (trackThickness == 0) {
            trackThickness = maxHeight / 4;
        }
        float progressRate = (max > 0 ? (float) progress / max : 0);
        final boolean vertical = this.vertical;
        final float aspectRatio = fixedAspect ? 2.0f : this.aspectRatio;
        final boolean fixedAspect = this.fixedAspect;
        final Rect pressThumbRect = pressedThumbRect;
        final Rect thumbBounds = thumbRect;
        final Rect line = trackRect;
        final Rect progressLine = progressRect;
        if (!vertical) {
            int moveRangeY = maxHeight - getPaddingTop() - getPaddingBottom();
            // The local aspectRatio is already 2 when fixedAspect is set, so both branches divide
            // by that local value. A thumb drawable then replaces this width with its intrinsic
            // ratio times the content height.
            int thumbWidth = (int) (moveRangeY / (fixedAspect ? aspectRatio : aspectRatio));
            if (thumbDrawable != null) {
                thumbWidth = (int) (((float) thumbDrawable.getIntrinsicWidth() / thumbDrawable.getIntrinsicHeight()) * moveRangeY);
            }
            line.set(0, 0, maxWidth - getPaddingLeft() - getPaddingRight() - thumbWidth, trackThickness);
            line.offsetTo(getPaddingLeft() + thumbWidth / 2, (maxHeight - trackThickness) / 2);
            progressLine.set(line);
            final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int thumbX;
            if (rtl) {
                // In RTL, the thumb sits at left + width * (1 - rate), which mirrors the
                // thumb: progress 0 puts it at the right end. The filled part runs from the
                // thumb to the right end.
                float widthProgress = 1 - (float) progress / max;
                thumbX = (int) (line.left + line.width() * widthProgress);
                progressLine.left = thumbX;
            } else {
                // In LTR the filled part grows from the track's left edge, and the thumb sits at
                // its right end.
                progressLine.right = (int) (line.left + line.width() * progressRate);
                thumbX = progressLine.right;
            }
            // thumb rect
            thumbBounds.set(0, 0, thumbWidth, moveRangeY);
            thumbBounds.offsetTo(thumbX - thumbWidth / 2, (maxHeight - thumbBounds.height()) / 2);
            // seekBar center
            thumbCenter = thumbX;
            // pressed thumb
            int bigDiameter = maxHeight - getPaddingTop() - getPaddingBottom();
            int bigWidth = bigDiameter;
            if (pressedThumbDrawable != null) {
                bigWidth = (int) (bigDiameter * ((float) pressedThumbDrawable.getIntrinsicWidth() / pressedThumbDrawable.getIntrinsicHeight()));
            }
            pressThumbRect.set(0, 0, bigWidth, bigDiameter);
            pressThumbRect.offsetTo(thumbX - bigWidth / 2, (maxHeight - pressThumbRect.height()) / 2);


        } else {
            // The vertical layout mirrors the horizontal one: the thumb spans the content width
            // and the track is inset by half a thumb at the top and bottom. Progress fills upward
            // from the track bottom. For example, a 360-tall track ending at y 380 with rate 0.25
            // gives a top of 380 - 90 = 290.
            int moveRangeX = maxWidth - getPaddingLeft() - getPaddingRight();
            int thumbHeight = (int) (moveRangeX / (fixedAspect ? aspectRatio : aspectRatio));
            if (thumbDrawable != null) {
                thumbHeight = (int) (((float) thumbDrawable.getIntrinsicHeight() / thumbDrawable.getIntrinsicWidth()) * moveRangeX);
            }
            line.set(0, 0, trackThickness, maxHeight - getPaddingTop() - getPaddingBottom() - thumbHeight);
            line.offsetTo((maxWidth - trackThickness) / 2, getPaddingTop() + thumbHeight / 2);
            progressLine.set(line);
            progressLine.top = (int) (line.bottom - (line.height() * progressRate));
            // thumb rect
            thumbBounds.set(0, 0, moveRangeX, thumbHeight);
            thumbBounds.offsetTo((maxWidth - thumbBounds.width()) / 2, progressLine.top - thumbHeight / 2);
            // seekBar center
            thumbCenter = (maxWidth - thumbBounds.width()) / 2 + moveRangeX / 2;
            // pressed thumb
            int bigDiameter = maxWidth - getPaddingLeft() - getPaddingRight();
            int bigHeight = bigDiameter;
            if (pressedThumbDrawable != null) {
                bigHeight = (int) (bigDiameter * ((float) pressedThumbDrawable.getIntrinsicHeight() / pressedThumbDrawable.getIntrinsicWidth()));
            }
            pressThumbRect.set(0, 0, bigDiameter, bigHeight);
            pressThumbRect.offsetTo((maxWidth - pressThumbRect.width()) / 2, progressLine.top - bigHeight / 2);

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

    /**
     * The track is narrower than the view by the thumb width and the horizontal padding.
     */
    public int getSeekBarWidth() {
        return trackRect.width();
    }

    public int getThumbCenter() {
        return thumbCenter;
    }

    /**
     * Returns the view's own flag, so the pressed thumb follows drag state set by setPressedState
     * rather than View's pressed state.
     */
    @Override
    public final boolean isPressed() {
        return pressed;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (progressDrawable != null) {
            // A layer drawable supplies a background layer spanning the whole track and a progress
            // layer that is either clipped by level or stretched to progressRect.
            if (progressDrawable instanceof LayerDrawable) { // 支持ClipDrawable进度
                LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
                final Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
                if (backgroundDrawable != null) {
                    backgroundDrawable.setBounds(trackRect);
                    backgroundDrawable.draw(canvas);
                }
                final Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                if (progressDrawable != null) {
                    if (!isEnabled()) {
                        progressDrawable.setState(BaseSingleDbQuery.stateDisabled);
                    } else {
                        progressDrawable.setState(BaseSingleDbQuery.stateEnabled);
                    }
                    if (progressDrawable instanceof ClipDrawable) {
                        progressDrawable.setBounds(trackRect);
                        final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
                        DrawableCompat.setLayoutDirection(progressDrawable, rtl ? 1 : 0);
                        if (!vertical) {
                            // The level stops half a thumb short of the track end. Example:
                            // progress 375 of 375 with a 360 track and a 40 thumb gives
                            // 10000*340/360 = 9444.
                            progressDrawable.setLevel((int) (10000f * progress / max * (trackRect.width() - thumbRect.width() / 2) / trackRect.width()));
                        } else {
                            progressDrawable.setLevel((int) (10000f * progress / max * (trackRect.height() - thumbRect.height() / 2) / trackRect.height()));
                        }
                    } else {
                        // A progress layer that is not a ClipDrawable is stretched over the filled
                        // rectangle instead of being clipped.
                        progressDrawable.setBounds(progressRect);
                    }
                    progressDrawable.draw(canvas);
                }
            } else {
                progressDrawable.setBounds(progressRect);
                progressDrawable.draw(canvas);
            }
        }
        // Ticks are drawn above the progress and below the thumbs.
        Iterator<Drawable> iterator = tickDrawables.iterator();
        while (iterator.hasNext()) {
            iterator.next().draw(canvas);
        }
        if (drawThumb) {
            // The pressed thumb is drawn only during a press. Whenever the view is enabled, the
            // thumb and overlay below also get the pressed-enabled state set, whether or not a
            // touch is down.
            if (pressedThumbDrawable != null && isPressed()) {
                if (!isEnabled()) {
                    pressedThumbDrawable.setState(BaseSingleDbQuery.stateDisabled);
                } else {
                    pressedThumbDrawable.setState(BaseSingleDbQuery.statePressedEnabled);
                }
                pressedThumbDrawable.setBounds(pressedThumbRect);
                pressedThumbDrawable.draw(canvas);
            }
            if (thumbDrawable != null) {
                if (!isEnabled()) {
                    thumbDrawable.setState(BaseSingleDbQuery.stateDisabled);
                } else {
                    thumbDrawable.setState(BaseSingleDbQuery.statePressedEnabled);
                }
                thumbDrawable.setBounds(thumbRect);
                thumbDrawable.draw(canvas);
            }
            if (thumbOverlayDrawable != null) {
                if (!isEnabled()) {
                    thumbOverlayDrawable.setState(BaseSingleDbQuery.stateDisabled);
                } else {
                    thumbOverlayDrawable.setState(BaseSingleDbQuery.statePressedEnabled);
                }
                thumbOverlayDrawable.setBounds(thumbRect);
                thumbOverlayDrawable.draw(canvas);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Layout runs before the ticks are built, because their positions are read from the fresh
        // trackRect.
        layoutTrack(w, h);
        tickDrawables.clear();

        // Builds ticks for 75, 175 and 275, each placed at seekSpeed/375 of the track width. With
        // a track at left 20 and width 360 they land at x 92, 188 and 284. Each is a tickWidth
        // square centered on the view's vertical middle.
        for (int i = 0; i < 3; i++) {
            Drawable tickDrawable = getResources().getDrawable(com.elift.hdplayer.R.drawable.step_seek_bar_bg);
            int seekSpeed = i * 100 + 75;
            final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int x = rtl ? trackRect.right - trackRect.width() * seekSpeed / 375 : trackRect.left + trackRect.width() * seekSpeed / 375;
            int halfTickWidth = tickWidth / 2;
            tickDrawable.setBounds(x - halfTickWidth, getHeight() / 2 - halfTickWidth, x + halfTickWidth, getHeight() / 2 + halfTickWidth);
            tickDrawables.add(tickDrawable);
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the parent handle the touch. Every other event
        // returns true, so this view keeps the whole gesture.
        if (!isEnabled()) {
            return false;
        }
        boolean changed = false;
        int action = event.getAction();
        final PointF point = touchPoint;
        if (action == MotionEvent.ACTION_DOWN) {
            if (clickDirectly) {
                setPressedState(true);
                final boolean clickToSeek = this.clickToSeek;
                seekOnTouchOutside(event.getX(), event.getY());
                if (clickToSeek) {
                    progress = snapToTick(progress);
                    setProgressFromTouch(progress);
                }
                // Records where the drag starts, so ACTION_MOVE measures its deltas from the
                // touch-down point.
                point.set(event.getX(), event.getY());
            } else {
                float x = event.getX();
                float y = event.getY();
                final Rect targetRect = thumbRect;
                int dTouchPx = 40;
                // On a miss, pressed stays false, so the moves that follow are ignored. Up and
                // cancel still run the snap and speed code below.
                if (x >= targetRect.left - dTouchPx && x <= targetRect.right + dTouchPx && y >= targetRect.top - dTouchPx && y <= targetRect.bottom + dTouchPx) {
                    setPressedState(true);
                    final boolean clickToSeek = this.clickToSeek;
                    seekOnTouchOutside(event.getX(), event.getY());
                    if (clickToSeek) {
                        progress = snapToTick(progress);
                        setProgressFromTouch(progress);
                    }
                    point.set(event.getX(), event.getY());
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (pressed) { // drag
                final float pointX = event.getX();
                final float pointY = event.getY();
                final PointF touchPoint = this.touchPoint;
                float dX = pointX - touchPoint.x;
                float dY = pointY - touchPoint.y;
                final Rect trackBounds = trackRect;
                if (trackBounds.width() != 0 && trackBounds.height() != 0) {
                    int delta = 0;
                    if (!vertical) {
                        final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
                        if (!rtl) {
                            // Converts the pixel delta into progress units. Example: dX 18 with a
                            // 360 track, max 375 and touchScale 1 gives 18.75, which becomes 18.
                            // The cast truncates toward zero, and RTL and vertical drags are
                            // negated so the drag direction matches the filled direction.
                            delta = (int) (dX * touchScale * max / trackBounds.width());
                        } else {
                            delta = -(int) (dX * touchScale * max / trackBounds.width());
                        }
                    } else {
                        delta = -(int) (dY * touchScale * max / trackBounds.height());
                    }
                    if (delta != 0) {
                        setProgressInternal(progress + delta, true);
                        changed = true;
                    }
                }
                if (changed) {
                    point.set(event.getX(), event.getY());
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            setPressedState(false);
            boolean sLeft = this.clickToSeek;
            if (sLeft) {
                int snapped = progress;
                // These windows are ±10 around each tick, narrower than the ±15 used by snapToTick
                // on touch down. For example 180 becomes 175, while 88 stays unchanged.
                if (snapped >= 65 && snapped <= 85) {
                    snapped = 75;
                } else if (snapped >= 165 && snapped <= 185) {
                    snapped = 175;
                } else if (snapped >= 265 && snapped <= 285) {
                    snapped = 275;
                } else if (snapped >= 365 && snapped <= 385) {
                    snapped = 375;
                }
                progress = snapped;
                setProgressFromTouch(snapped);
            }
            if (this.listener != null) {
                SpeedOverlay overlay = (SpeedOverlay) this.listener;
                // Speed is progress plus 25 in hundredths. Progress 75 gives speed 100, which is
                // saved as 1.0f when speed saving is on.
                overlay.speed = getProgress() + 25;
                if (PlayerPrefs.getInstance().isPlaySpeedSave()) {
                    PlayerPrefs playerPrefs = PlayerPrefs.getInstance();
                    float speed = overlay.speed / 100.0F;
                    playerPrefs.prefs.edit().putFloat("KEY_PLAY_SPEED", speed).apply();
                }
                // Runs on both up and cancel, after any snap, so the overlay applies the final
                // value.
                overlay.applySpeedToAdapter();
            }
        }
        return true;
    }

    public void setClickDirectly(boolean clickDirectly) {
        this.clickDirectly = clickDirectly;
    }

    public void setDrawThumb(boolean drawThumb) {
        this.drawThumb = drawThumb;
        // postInvalidate allows the call from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (thumbOverlayDrawable != null) {
            // The overlay's state is set before super.setEnabled, keeping its tint in step with
            // the enabled flag even when onDraw does not run.
            thumbOverlayDrawable.setState(enabled ? BaseSingleDbQuery.stateEnabled : BaseSingleDbQuery.stateDisabled);
        }
        super.setEnabled(enabled);
    }

    public void setMax(int maxProgress) {
        // Values below 1 fall back to 1000. Progress is left as it is, so it can stay above a
        // smaller new max until it is set again.
        if (maxProgress < 1) {
            maxProgress = 1000;
        }
        if (max != maxProgress) {
            max = maxProgress;
            layoutTrack(getWidth(), getHeight());
            invalidate();
        }
    }

    public void setOnSeekBarChangeListener(ViewCallback listener) {
        this.listener = listener;
    }

    @Keep
    public void setProgress(int progress) {
        // Goes through setProgressInternal with fromUser false, so the listener is notified even
        // when the value is unchanged.
        setProgressInternal(progress, false);
    }

    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    /**
     * Only redraws. The rectangles keep the earlier thumb size until layoutTrack runs again.
     */
    public void setThumb(Drawable thumb) {
        thumbDrawable = thumb;
        invalidate();
    }

    /**
     * Tints the overlay with the given colors and the pressed thumb with a fixed 70%-white color
     * resource. Each drawable's state is then reapplied so the tint resolves for the current
     * enabled state.
     */
    public void setThumbOverlayColor(ColorStateList colorStateList) {
        if (thumbOverlayDrawable != null) {
            Drawable overlay = thumbOverlayDrawable;
            thumbOverlayDrawable = overlay;
            DrawableTint.applyTint(overlay, colorStateList);
            thumbOverlayDrawable.setState(isEnabled() ? BaseSingleDbQuery.stateEnabled : BaseSingleDbQuery.stateDisabled);
            postInvalidate();
        }
        if (pressedThumbDrawable != null) {
            Drawable overlay = pressedThumbDrawable;
            pressedThumbDrawable = overlay;
            DrawableTint.applyTint(overlay, ColorStateList.valueOf(getResources().getColor(com.elift.hdplayer.R.color.white_70)));
            pressedThumbDrawable.setState(!isEnabled() ? BaseSingleDbQuery.stateDisabled : BaseSingleDbQuery.stateEnabled);
            postInvalidate();
        }
    }

    /**
     * Unlike setThumbOverlayColor, this forces the enabled state, so the overlay keeps its enabled
     * color even on a disabled view.
     */
    public void setThumbOverlayKeepEnabledColor(ColorStateList colorStateList) {
        if (thumbOverlayDrawable != null) {
            Drawable overlay = thumbOverlayDrawable;
            thumbOverlayDrawable = overlay;
            DrawableTint.applyTint(overlay, colorStateList);
            thumbOverlayDrawable.setState(BaseSingleDbQuery.stateEnabled);
            postInvalidate();
        }
    }
}
