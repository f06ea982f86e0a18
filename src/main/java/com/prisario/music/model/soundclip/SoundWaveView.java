/*
 * Draws an audio waveform with a time ruler, two draggable clip edges, dimming masks outside the
 * selection and an optional playback line. All positions are pixels in scrolled content space and
 * include the left padding. Touches go through a GestureDetector: onDown decides whether a handle
 * icon or the wave was hit, then onScroll drags an edge or scrolls, onFling scrolls, and
 * onSingleTapUp moves the progress line and seeks the editor's player. Scrolling is driven by a
 * Scroller whose final X serves as the current scroll target. Pixels convert to milliseconds
 * through WaveData's ms-per-pixel, and edge changes are reported to the listener, which is cast to
 * ActivityAudioEditor.
 */
package com.prisario.music.model.soundclip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.frame.AudioPlayer;
import app.audio.frame.ClipChangedListener;
import app.audio.frame.FrameParser;
import app.audio.frame.PlaybackListener;
import app.audio.frame.RulerMark;
import app.audio.frame.WaveData;
import app.common.BaseSingleDbQuery;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityAudioEditor;

import java.util.ArrayList;
import java.util.List;

import app.util4.DensityUtils;

public class SoundWaveView extends View implements GestureDetector.OnGestureListener {

    /**
     * waveTouched is true when the last press missed both handle icons, so scroll, fling and tap
     * act on the wave. selectedHandle is 1 for the left edge and 2 for the right; a wave touch
     * leaves it unchanged, so the last handle stays highlighted. initialized turns true once the
     * edges get their first placement.
     */
    public boolean waveTouched, seekEnabled, initialized;
    public int selectedHandle = 1;
    public int baseLineColor, overlayColor, overlaySelectColor, progressLineColor;
    /**
     * Content-space x positions, padding included; startPixel to endPixel is the selection.
     */
    public float startPixel = 0, endPixel = 0, progressPixel;
    public ClipChangedListener clipChangeListener;
    public Drawable clipIcon;
    public final int handleColor, handleSelectColor;
    public final Paint clipLinePaint, rulerPaint, wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt by updateRects from the edge positions; onDraw only paints them.
     */
    public final Rect leftMaskRect, selectedRect, rightMaskRect;
    public final GestureDetector gestureDetector;
    public final WaveData waveData;
    public final Scroller scroller;
    /**
     * Kept in content space; onDown hit-tests them with 8 px of slack on each side.
     */
    public final Rect leftIconBounds, rightIconBounds;
    public int waveColor = 0xfffe801f;

    public SoundWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStrokeWidth(1f);
        wavePaint.setColor(waveColor);
        clipLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipLinePaint.setStrokeWidth(DensityUtils.dp(context, 1f));
        rulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rulerPaint.setStrokeWidth(1f);
        rulerPaint.setTextSize(DensityUtils.sp(context, 10f));
        rulerPaint.setTextAlign(Paint.Align.CENTER);
        this.gestureDetector = new GestureDetector(context, this);
        scroller = new Scroller(context);
        this.leftMaskRect = new Rect();
        this.selectedRect = new Rect();
        this.rightMaskRect = new Rect();
        leftIconBounds = new Rect();
        rightIconBounds = new Rect();
        this.baseLineColor = 0xdeffffff;
        handleColor = 0xccffffff;
        handleSelectColor = 0xff00ffff;
        this.overlayColor = 0x80000000;
        this.overlaySelectColor = 0x00000000;
        this.progressLineColor = 0xffff0000;
        // A single state drawable serves both handles; onDraw switches its state and bounds before
        // each draw.
        this.clipIcon = BaseSingleDbQuery.createResourceStateDrawable(context,
                new int[]{R.drawable.sound_clip_left, R.drawable.sound_clip_right});
        waveData = new WaveData();
    }

    /**
     * Fixed height in px of the tick marks under the ruler labels.
     */
    private float getRulerGraduationHeight() {
        return 16;
    }

    /**
     * Label band height is the text size plus 4 px; with the tick height it forms the ruler band
     * used for icon offsets and sizing.
     */
    private float getRulerTextHeight() {
        return rulerPaint.getTextSize() + 4;
    }

    /**
     * Reports the right edge in milliseconds; called wherever endPixel may have changed.
     */
    public final void notifyRightChanged() {
        if (clipChangeListener != null) {
            int milliseconds = getClipRightMilliseconds();
            ((ActivityAudioEditor) clipChangeListener).clipRightChanged(milliseconds);
        }
    }

    /**
     * With smooth true (a drag) the whole selection moves and keeps its width: start is clamped to
     * padding..padding+contentWidth and end becomes start plus the old width, capped at the
     * content end. With start 100, end 300 and newLeft 150, the result is 150..350 if the content
     * is long enough. With smooth false only the start moves, kept between the padding and
     * endPixel minus the minimum range.
     */
    public final void moveLeftEdge(float newLeft, boolean scrollScreen, boolean smooth) {
        final float start = this.startPixel;
        final WaveData data = this.waveData;
        if (smooth) {
            // 保持选区长度
            final float duration = Math.max(0, endPixel - start);
            // 限制范围
            if (newLeft < getPaddingLeft()) {
                this.startPixel = getPaddingLeft();
            } else {
                this.startPixel = Math.min(data.getContentWidth() + getPaddingLeft(),
                        newLeft);
            }
            this.endPixel = Math.min(data.getContentWidth() + getPaddingLeft(),
                    startPixel + duration);
        } else {
            // 限制范围
            if (newLeft < getPaddingLeft()) {
                this.startPixel = getPaddingLeft();
            } else if (newLeft > endPixel - getMinRangePixel()) {
                this.startPixel = endPixel - getMinRangePixel();
            } else {
                this.startPixel = newLeft;
            }
        }
        // When the new left passes the old end, the end is pushed to the old width plus newLeft.
        // It is capped at the content end and kept at least the minimum range past start, then
        // reported.
        if (newLeft > this.endPixel) {
            float movePixel = this.endPixel - this.startPixel + newLeft;
            if (movePixel > data.getContentWidth() + getPaddingLeft()) {
                this.endPixel = data.getContentWidth() + getPaddingLeft();
            } else {
                if (movePixel < this.startPixel + getMinRangePixel()) {
                    this.endPixel = this.startPixel + getMinRangePixel();
                } else {
                    this.endPixel = movePixel;
                }
            }
            notifyRightChanged();
        }
        // Auto-scroll: if the edge moved right into the last fifth of the viewport, or left into
        // the first fifth, the view is recentred on it. With width 1000 and target 0, a start
        // moving to 850 passes 800, so the view scrolls to 350.
        if (scrollScreen) {
            int offNewOff = getWidth() / 5;
            if (this.startPixel > start && this.startPixel > scroller.getFinalX() +
                    getWidth() - offNewOff) {
                // Returning here skips the leftward check; the rects are still rebuilt first.
                smoothScrollTo(Math.max(0, (int) (this.startPixel - getWidth() / 2)), true);
                updateRects();
                return;
            }
            if (startPixel < start && startPixel < scroller.getFinalX() + offNewOff) {
                smoothScrollTo(Math.max(0, (int) (this.startPixel - getWidth() / 2)), true);
            }
        }
        updateRects();
    }

    /**
     * Converts milliseconds to a pixel and moves only the left edge, with auto-scroll. With
     * padding 20 and 10 ms per pixel, 5000 ms maps to pixel 520.
     */
    public final void scrollToMilliseconds(int milliseconds) {
        float pixel = getPaddingLeft() + milliseconds / this.waveData.getMsPerPixel();
        moveLeftEdge(pixel, true, false);
    }

    @Override
    public final void computeScroll() {
        // 先调用computeScrollOffset()，再调用getCurrX()获取当前位置
        if (scroller.computeScrollOffset()) {
            // Applies the animated position and requests another frame until the Scroller
            // finishes.
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Only the end moves, clamped to start plus the minimum range and the padded content end.
     * Negative scroll targets are left for smoothScrollTo to clamp to 0.
     */
    public final void moveRightEdge(float newRight, boolean scrollScreen) {
        final float end = this.endPixel;
        final WaveData data = this.waveData;
        // 限制范围
        if (newRight > data.getContentWidth() + getPaddingLeft()) {
            endPixel = data.getContentWidth() + getPaddingLeft();
        } else {
            if (newRight < this.startPixel + getMinRangePixel()) {
                this.endPixel = this.startPixel + getMinRangePixel();
            } else {
                this.endPixel = newRight;
            }
        }
        if (scrollScreen) {
            int offNewOff = getWidth() / 5;
            if (endPixel > end && endPixel > scroller.getFinalX()
                    + getWidth() - offNewOff) {
                smoothScrollTo((int) (endPixel - getWidth() / 2), true);
                updateRects();
                return;
            }
            if (endPixel < end && endPixel < scroller.getFinalX() + offNewOff) {
                smoothScrollTo((int) (endPixel - getWidth() / 2), true);
            }
        }
        updateRects();
    }

    /**
     * Clamps the playback line to the content and auto-scrolls like the edges. Only a redraw
     * follows, since the masks do not depend on progress.
     */
    public final void setProgressPosition(float newProgress, boolean scrollScreen) {
        final float start = this.progressPixel;
        final WaveData data = this.waveData;
        if (newProgress > data.getContentWidth() + getPaddingLeft()) {
            this.progressPixel = data.getContentWidth() + getPaddingLeft();
        } else if (newProgress < getPaddingLeft()) {
            this.progressPixel = getPaddingLeft();
        } else {
            this.progressPixel = newProgress;
        }
        if (scrollScreen) {
            int offNewOff = getWidth() / 5;
            if (progressPixel > start && progressPixel > scroller.getFinalX()
                    + getWidth() - offNewOff) {
                smoothScrollTo((int) (progressPixel - getWidth() / 2), true);
                postInvalidate();
                return;
            }
            if (progressPixel < start && progressPixel < scroller.getFinalX() + offNewOff) {
                smoothScrollTo((int) (progressPixel - getWidth() / 2), true);
            }
        }
        postInvalidate();
    }

    public final void smoothScrollTo(int newScrollX, boolean smooth) {
        // Aborting jumps the Scroller to its end, so getFinalX is the previous target and becomes
        // the new start point.
        scroller.abortAnimation();
        final int startX = scroller.getFinalX(), startY = 0;
        // 限制范围
        int range = waveData.getContentWidth() - getWidth();
        int dx = newScrollX;
        // The target is clamped to 0..contentWidth-width+paddings; when the content fits in the
        // view, the target is 0.
        if (startX < 0 || range + getPaddingLeft() + getPaddingRight() <= 0) {
            dx = 0;
        } else if (dx < 0) {
            dx = 0;
        } else if (dx > range + getPaddingLeft() + getPaddingRight()) {
            dx = range + getPaddingLeft() + getPaddingRight();
        }
        // Animation lasts 3 ms per pixel travelled: 200 px takes 600 ms. With smooth false the
        // duration is 0, so the jump lands on the next computeScroll.
        int dur = smooth ? (int) (Math.abs(dx - scroller.getFinalX()) * 3f) : 0;
        scroller.startScroll(startX, startY, dx - startX, 0, dur);
        postInvalidate();
    }

    /**
     * Centres the left icon on startPixel just below the ruler and the right icon on endPixel, a
     * ruler-height band above the bottom. Then it spans the left mask from 0 to start, the right
     * mask from end to the padded content end, and the selected rect between them.
     */
    public final void updateRects() {
        if (clipIcon != null) {
            final int iconWidth = clipIcon.getIntrinsicWidth();
            final int iconHeight = clipIcon.getIntrinsicHeight();
            this.leftIconBounds.set(0, 0, iconWidth, iconHeight);
            this.leftIconBounds.offsetTo((int) (startPixel - leftIconBounds.width() / 2),
                    (int) (getRulerTextHeight() + getRulerGraduationHeight()));
        }

        this.leftMaskRect.set(0, 0, (int) startPixel, getHeight());
        if (clipIcon != null) {
            final int iconWidth = clipIcon.getIntrinsicWidth();
            final int iconHeight = clipIcon.getIntrinsicHeight();
            this.rightIconBounds.set(0, 0, iconWidth, iconHeight);
            this.rightIconBounds.offsetTo((int) (endPixel - rightIconBounds.width() / 2),
                    (int) (getHeight() - rightIconBounds.height() - getRulerTextHeight() - getRulerGraduationHeight()));
        }
        this.rightMaskRect.set((int) endPixel, 0, getPaddingLeft() + this
                        .getPaddingRight() + waveData.getContentWidth(),
                getHeight());
        this.selectedRect.set(leftMaskRect.right, 0, rightMaskRect.left, getHeight());
        postInvalidate();
    }

    public int getClipDuration() {
        // Share of content width times total duration: 200 px of 1000 px at 60000 ms gives 12000.
        return (int) ((endPixel - startPixel) / waveData.getContentWidth() * waveData.getDurationMs());
    }

    public int getClipLeftMilliseconds() {
        // Pixels past the left padding times ms per pixel, truncated toward zero.
        return (int) ((startPixel - getPaddingLeft()) * this.waveData.getMsPerPixel());
    }

    public int getClipRightMilliseconds() {
        return (int) ((endPixel - getPaddingLeft()) * this.waveData.getMsPerPixel());
    }

    public int getDuration() {
        return (int) waveData.getDurationMs();
    }

    public int getEndFrame() {
        // The edge's fraction of the content width, scaled to the parser's frame count.
        return (int) ((endPixel - getPaddingLeft()) /
                this.waveData.getContentWidth() * getSoundFile().getNumFrames());
    }

    /**
     * Minimum selection width is 0, so the two edges may meet.
     */
    public float getMinRangePixel() {
        return 0;
    }

    public float getMinRangeTime() {
        return (int) (getMinRangePixel() / waveData.getContentWidth() * waveData.getDurationMs());
    }

    public int getProgressMilliseconds() {
        return (int) ((progressPixel - getPaddingLeft()) * this.waveData.getMsPerPixel());
    }

    public FrameParser getSoundFile() {
        return waveData.soundFile;
    }

    public int getStartFrame() {
        return (int) ((startPixel - getPaddingLeft()) /
                this.waveData.getContentWidth() * getSoundFile().getNumFrames());
    }

    @Override
    public final boolean onDown(@NonNull MotionEvent e) {
        // Touch x becomes content space by adding the scroll target; y needs no change since the
        // view never scrolls vertically. The left icon is tested first, so it wins where the two
        // boxes overlap.
        int scrollX = (int) (e.getX() + scroller.getFinalX());
        int scrollY = (int) e.getY();
        Rect leftRect = this.leftIconBounds;
        if (scrollX >= leftRect.left - 8
                && scrollX < leftRect.right + 8
                && scrollY >= leftRect.top - 8
                && scrollY < leftRect.bottom + 8) {
            this.selectedHandle = 1;
            this.waveTouched = false;
        } else {
            Rect rightRect = this.rightIconBounds;
            if (scrollX >= rightRect.left - 8
                    && scrollX < rightRect.right + 8
                    && scrollY >= rightRect.top - 8
                    && scrollY < rightRect.bottom + 8) {
                this.selectedHandle = 2;
                this.waveTouched = false;
            } else {
                this.waveTouched = true;
            }
        }
        postInvalidate();
        // Returning true keeps the detector delivering scroll, fling and tap events for this
        // gesture.
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // 刻度线颜色
        Paint rulerPaint = this.rulerPaint;
        rulerPaint.setColor(baseLineColor);
        // 可见区域
        int leftBound = Math.max(0, getScrollX() - getPaddingLeft());
        int rightBound = leftBound + getWidth();
        final WaveData data = this.waveData;
        float[] samples = data.wavePoints;
        if (samples.length != 0) {
            // 每个像素列对应一条线段（4个float）
            int visibleLength = Math.max(0, rightBound - leftBound) * 4;
            // The buffer is reused across frames and reallocated only when the visible width
            // changes.
            if (data.visiblePoints == null || data.visiblePoints.length != visibleLength) {
                data.visiblePoints = new float[visibleLength];
            }
            int srcOffset = leftBound * 4;
            int copyLength = Math.min(data.wavePoints.length - srcOffset, visibleLength);
            // Scrolling past the end of the data would make the length negative, so nothing is
            // copied then.
            if (copyLength < 0) {
                copyLength = 0;
            }
            System.arraycopy(data.wavePoints, srcOffset, data.visiblePoints, 0, copyLength);
            samples = data.visiblePoints;
        }
        // 绘制波形
        if (samples != null && samples.length != 0) {
            canvas.drawLines(samples, this.wavePaint);
            List<RulerMark> scaleMarks;
            if (data.soundFile == null) {
                scaleMarks = new ArrayList<>(0);
            } else {
                float durationMs = data.getDurationMs();
                float msPerPixel = data.getMsPerPixel();
                // 刻度间隔（秒）
                int intervalSeconds;
                // Level 0 uses 2 s between marks; otherwise zoomScale*5/2 in integer math, so zoom
                // 4 gives 10 s. A 65 s clip at 2 s yields markCount 32, i.e. marks at 0..64 s.
                if (data.level == 0) {
                    intervalSeconds = 2;
                } else {
                    intervalSeconds = data.getZoomScale() * 5 / 2;
                }
                int markCount = (int) (durationMs / 1000f / intervalSeconds);
                ArrayList<RulerMark> marks = new ArrayList<>((int) durationMs);
                for (int index = 0; index <= markCount; index++) {
                    RulerMark mark = new RulerMark();
                    float offset = data.paddingLeft;
                    int seconds = index * intervalSeconds;
                    // A mark's x is its time over ms per pixel plus the left padding. The label is
                    // minutes, a colon and remaining seconds, so 75 s gives "1:15".
                    mark.position = seconds * 1000 / msPerPixel + offset;
                    int remainder = seconds % 60;
                    mark.label = new StringBuilder().append(seconds / 60).append(":")
                            .append(remainder < 10 ? (Object) android.support.v4.media.b_2.f("0", remainder)
                                    : (Object) Integer.valueOf(remainder)).toString();
                    marks.add(mark);
                }
                scaleMarks = marks;
            }
            // 刻度区域高度
            float textHeight = getRulerTextHeight();
            // Centres label text vertically in the label band at the top.
            float textBaseline = DensityUtils.textBaseline(rulerPaint, textHeight / 2);
            float rulerTop = textHeight, rulerBottom = textHeight + getRulerGraduationHeight();

            for (RulerMark mark : scaleMarks) {
                canvas.drawText(mark.label, mark.position, textBaseline, rulerPaint);
                canvas.drawLine(mark.position, rulerTop, mark.position, rulerBottom, rulerPaint);
            }
            // 底部边线
            canvas.drawLine(getPaddingLeft(), rulerBottom, getPaddingLeft()
                    + data.getContentWidth(), rulerBottom, rulerPaint);
            // 选择区域蒙层
            rulerPaint.setColor(overlayColor);
            canvas.drawRect(leftMaskRect, rulerPaint);
            canvas.drawRect(rightMaskRect, rulerPaint);
            rulerPaint.setColor(overlaySelectColor);
            canvas.drawRect(selectedRect, rulerPaint);


            Paint clipPaint = clipLinePaint;
            // The edge line of the handle picked in selectedHandle gets the highlight colour.
            clipPaint.setColor(1 == selectedHandle ? handleSelectColor : handleColor);
            canvas.drawLine(startPixel, 0, startPixel, getHeight(), clipPaint);
            clipPaint.setColor(2 == selectedHandle ? handleSelectColor : handleColor);
            canvas.drawLine(endPixel, 0, endPixel, getHeight(), clipPaint);
            // 播放进度
            if (seekEnabled) {
                clipPaint.setColor(progressLineColor);
                canvas.drawLine(progressPixel, 0, progressPixel, getHeight(), clipPaint);
            }

            // The same drawable is drawn twice, with the selected state only for the chosen
            // handle.
            if (clipIcon != null) {
                clipIcon.setState(1 == selectedHandle ?
                        BaseSingleDbQuery.stateSelectedEnabled : BaseSingleDbQuery.emptyStateSet);
                clipIcon.setBounds(leftIconBounds);
                clipIcon.draw(canvas);
                clipIcon.setState(2 == selectedHandle ?
                        BaseSingleDbQuery.stateSelectedEnabled : BaseSingleDbQuery.emptyStateSet);
                clipIcon.setBounds(rightIconBounds);
                clipIcon.draw(canvas);
            }
        } else {
            // With no wave data, a midline is drawn and the view is tinted with the overlay
            // colour.
            canvas.drawLine(0, getHeight() / 2,
                    getWidth(), getHeight() / 2, rulerPaint);
            canvas.drawColor(overlayColor);
        }
    }

    @Override
    public final boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2,
                           float velocityX, float velocityY) {
        if (waveTouched) {
            // We're scrolling the waveform. If the initial velocity
            // was sufficiently large, start an animated fling.
            if (velocityX > 80 || velocityX < -80) {
                // Speeds within ±80 px/s are ignored. Otherwise the scroll target moves by
                // -velocity/8: a fling at -1600 px/s adds 200 px, animated over 600 ms.
                int flingVel = (int) (-velocityX / 8);
                int newVel = scroller.getFinalX() + flingVel;
                smoothScrollTo(newVel, true);
            }
        }
        return true;
    }

    @Override
    public final boolean onScroll(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
        if (waveTouched) {
            // distanceX is the previous minus the current finger x, so a leftward drag is positive
            // and scrolls the content right.
            int scrollDis = (int) distanceX;
            int finalX = scroller.getFinalX();
            int newVel = finalX + scrollDis;
            smoothScrollTo(newVel, true);
            return true;
        }
        if (1 == selectedHandle) {
            float oldFrameLeft = startPixel;
            float oldFrameEnd = endPixel;
            // Dragging the frame start handle.
            moveLeftEdge(oldFrameLeft - distanceX, true, true);
            if (Float.compare(oldFrameLeft, startPixel) != 0) {
                if (clipChangeListener != null) {
                    int milliseconds = getClipLeftMilliseconds();
                    ((ActivityAudioEditor) clipChangeListener).clipLeftChanged(milliseconds);
                }
            }
            if (Float.compare(oldFrameEnd, endPixel) != 0) {
                notifyRightChanged();
            }
            return true;
        }
        if (2 == selectedHandle) {
            float oldFrameRight = endPixel;
            // Dragging the frame end handle.
            moveRightEdge(oldFrameRight - distanceX, true);
            if (Float.compare(oldFrameRight, endPixel) != 0) {
                notifyRightChanged();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onLongPress(@NonNull MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(@NonNull MotionEvent e) {
        // 处理点击事件
        if (waveTouched) {
            float x = e.getX();
            // The tap maps to content space, moves the progress line and auto-scrolls. Its time
            // then picks the player range: before the clip plays 0..clipLeft, inside plays the
            // clip, after plays from clipRight on. With a clip of 2000..5000, a tap at 3500 plays
            // 2000..5000 from 3500.
            setProgressPosition(x + scroller.getFinalX(), true);
            if (clipChangeListener != null) {
                int milliseconds = getProgressMilliseconds();
                ActivityAudioEditor editor = (ActivityAudioEditor) clipChangeListener;
                int clipLeft = editor.waveView.getClipLeftMilliseconds();
                int clipRight = editor.waveView.getClipRightMilliseconds();
                // 按点击位置确定播放区间
                if (milliseconds < clipLeft) {
                    editor.audioPlayer.setStartTime(0);
                    editor.audioPlayer.endPosition = clipLeft;
                } else if (milliseconds < clipRight) {
                    editor.audioPlayer.setStartTime(clipLeft);
                    editor.audioPlayer.endPosition = clipRight;
                } else {
                    editor.audioPlayer.setStartTime(clipRight);
                    editor.audioPlayer.endPosition = Integer.MAX_VALUE;
                }
                AudioPlayer player = editor.audioPlayer;
                try {
                    // If the player is not ready, the range is stored but no seek or start
                    // happens.
                    if (!player.isReady()) {
                        return true;
                    }
                    Handler handler = player.handler;
                    // Message 0 is removed before the seek and posted again after start, so at
                    // most one is queued.
                    handler.removeMessages(0);
                    if (player.isPlaying()) {
                        player.player.pause();
                    }
                    player.player.seekTo(milliseconds);
                    player.player.start();
                    handler.sendEmptyMessage(0);
                    PlaybackListener listener = player.listener;
                    if (listener != null) {
                        ((ActivityAudioEditor) listener).setPlayingState(true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure in the pause, seek or start sequence is handed to the player's
                    // error handling.
                    player.handleError();
                }
            }
        }
        return true;
    }

    @Override
    public final void onShowPress(@NonNull MotionEvent e) {
    }

    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // A zero width is ignored, so WaveData never gets a zero view size from here.
        if (w <= 0) {
            return;
        }
        float heightRuler = getRulerTextHeight() + getRulerGraduationHeight();
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        final WaveData data = this.waveData;
        final int originWidth = data.viewWidth;
        // passing the view size info to the wave data
        // so it can do the necessary calculation later when it has the data.
        data.viewWidth = w;
        data.viewHeight = h;
        data.rulerHeight = heightRuler;
        data.paddingLeft = leftPadding;
        data.paddingRight = rightPadding;
        // rebuilding Points for drawing
        data.recalculate();
        boolean scrollToStart;
        scrollToStart = originWidth != w;
        if (data.soundFile != null) {
            if (!this.initialized) {
                this.initialized = true;
                // The first placement sets the end at half the view width while the start is still
                // 0, then moves the start to 0 ms. Later calls re-clamp the current edges to the
                // new content width.
                moveRightEdge(getWidth() / 2f, false);
                scrollToMilliseconds(0);
            } else {
                moveRightEdge(endPixel, false);
                moveLeftEdge(startPixel, false, false);
            }
            // When the width changed, both edges are reported, since their millisecond values
            // depend on the layout.
            if (scrollToStart) {
                if (clipChangeListener != null) {
                    int milliseconds = getClipLeftMilliseconds();
                    ((ActivityAudioEditor) clipChangeListener).clipLeftChanged(milliseconds);
                }
                notifyRightChanged();
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (waveData != null) {
            // Every touch event goes to the gesture detector, which calls back into the listener
            // methods above.
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    public void setBaseLineColor(int baseLineColor) {
        this.baseLineColor = baseLineColor;
        postInvalidate();
    }

    public void setClipIcon(Drawable clipIcon) {
        this.clipIcon = clipIcon;
        postInvalidate();
    }

    public void setClipLeft(int milliseconds) {
        // Uses smooth mode, so the selection keeps its width; no listener is notified from here.
        moveLeftEdge(getPaddingLeft() + milliseconds / this.waveData.getMsPerPixel(), true, true);
    }

    public void setClipRight(int milliseconds) {
        moveRightEdge(getPaddingLeft() + milliseconds / this.waveData.getMsPerPixel(), true);
    }

    public void setOnClipChangedListener(ClipChangedListener listener) {
        clipChangeListener = listener;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        postInvalidate();
    }

    public void setOverlaySelectColor(int overlaySelectColor) {
        this.overlaySelectColor = overlaySelectColor;
        postInvalidate();
    }

    public void setProgress(int milliseconds) {
        // Moves the playback line without auto-scrolling.
        setProgressPosition(getPaddingLeft()
                + (milliseconds / this.waveData.getMsPerPixel()), false);
    }

    public void setProgressLineColor(int progressLineColor) {
        this.progressLineColor = progressLineColor;
        postInvalidate();
    }

    public void setSeek(boolean enabled) {
        // Redraws only when the flag actually changes.
        if (this.seekEnabled != enabled) {
            this.seekEnabled = enabled;
            postInvalidate();
        }
    }

    public void setSoundFile(FrameParser soundFile) {
        final WaveData data = this.waveData;
        data.soundFile = soundFile;
        // Samples are loaded and points rebuilt only for a non-null file. Before layout the method
        // stops here, and onSizeChanged places the edges later.
        if (soundFile != null) {
            data.loadSamples();
            data.recalculate();
        }
        if (getWidth() <= 0) {
            return;
        }
        if (!this.initialized) {
            this.initialized = true;
            moveRightEdge(getWidth() / 2f, false);
            scrollToMilliseconds(0);
        } else {
            moveRightEdge(endPixel, false);
            moveLeftEdge(startPixel, false, false);
        }

        // Always reports both edges after a new file, whether or not the width changed.
        if (clipChangeListener != null) {
            int milliseconds = getClipLeftMilliseconds();
            ((ActivityAudioEditor) clipChangeListener).clipLeftChanged(milliseconds);
        }
        notifyRightChanged();
    }

    public void setWavColor(int wavColor) {
        waveColor = wavColor;
        wavePaint.setColor(waveColor);
        postInvalidate();
    }


}
