/*
 * Turns gesture callbacks into scrolling of a LyricRenderer by reading and writing its public
 * scroll fields directly. onDown re-arms direction detection, and the first onScroll of a touch
 * sequence decides whether the sequence is vertical. Only vertical sequences drive the renderer's
 * OverScroller through onScroll and onFling; other sequences return false. Taps look up the line
 * under the finger and seek to it, or fall back to a click on the view. Once a vertical drag
 * passes the touch slop, it sets renderer.touching and cancels both renderer tasks.
 */
package app.lyric2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

import app.dialog.DeferredTask;
import player.lyric.LyricLine;
import app.playback2.PlayerManager;

public final class LyricGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Shared renderer whose scroller, scroll position and touch flags these callbacks change;
     * apart from the two direction flags, the listener keeps no state of its own.
     */
    public final LyricRenderer renderer;
    /** 一次触摸序列中，首滚动方向（上/下 vs 左/右滑动）尚未锁定 */
    public boolean awaitingDirection;
    /** 一次触摸序列判定为纵向（垂直滚动歌词）而非横向滑动 */
    public boolean horizontalScroll;

    public LyricGestureListener(LyricRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Stopping the scroller lets a new touch halt a running fling. Returning true keeps
     * GestureDetector reporting this sequence, and the resets make the slop and direction checks
     * start fresh for each touch.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        LyricRenderer r = renderer;
        r.scroller.abortAnimation();
        r.accumulatedScroll = 0f;
        awaitingDirection = true;
        horizontalScroll = false;
        return true;
    }

    /**
     * Subtracting scrollY turns the tap into the content coordinates that line offsets use; a tap
     * at y 500 with scrollY 200 looks up content position 300. A hit first clears touching and the
     * pending scrollRunnable, so setCurrentTime treats the view as not being dragged.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        LyricRenderer r = renderer;
        LyricLine line = r.model.findLineAtPosition(e.getY() - r.scrollY, true);
        if (line != null) {
            r.touching = false;
            r.lyricView.removeCallbacks(r.scrollRunnable);
            r.setCurrentTime(line.beginTime);
            r.invalidateView();
            // currentTime has just been set to the line's beginTime and is narrowed to int before
            // it reaches PlayerManager.
            PlayerManager.getInstance().setPlayMode((int) r.currentTime, true);
        } else if (r.lyricView != null) {
            r.lyricView.performClick();
        }
        return true;
    }

    /**
     * Clears the drag state and the pending scrollRunnable as a tap does, then calls performClick
     * twice on the view.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        LyricRenderer r = renderer;
        r.touching = false;
        r.lyricView.removeCallbacks(r.scrollRunnable);
        if (r.lyricView != null) {
            r.lyricView.performClick();
            r.lyricView.performClick();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The first onScroll after onDown fixes the direction for the whole sequence. The sequence
        // is vertical when |distanceY| exceeds |distanceX|: dx 3 with dy 10 counts as vertical, dx
        // 10 with dy 3 does not.
        if (awaitingDirection) {
            awaitingDirection = false;
            horizontalScroll = Math.abs(distanceY) > Math.abs(distanceX);
            if (horizontalScroll) {
                // 纵向滚动：禁止父视图拦截触摸事件
                renderer.lyricView.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (renderer.touching && renderer.touching) {
                // 横向滑动：立即执行延迟任务
                DeferredTask task = renderer.scrollRunnable;
                renderer.lyricView.removeCallbacks(task);
                task.run();
            }
        }
        if (horizontalScroll) {
            LyricRenderer r = renderer;
            // Before a drag starts, small moves are only summed. With a slop of 24, moves of 10
            // and 10 give 20 and are swallowed; a further 8 gives 28, and the content then scrolls
            // by the whole 28 at once.
            if (!r.touching) {
                // 未超过触摸阈值的位移先累计
                r.accumulatedScroll += distanceY;
                if (Math.abs(r.accumulatedScroll) < r.touchSlop) {
                    return true;
                }
                // 超过阈值后以累计的位移开始滚动
                distanceY = r.accumulatedScroll;
                r.accumulatedScroll = 0f;
            }
            // Marking touching and removing both renderer tasks stops setCurrentTime and the
            // recentring task from moving the lyrics while the finger drags.
            LyricRenderer r2 = renderer;
            r2.touching = true;
            r2.lyricView.removeCallbacks(r2.scrollRunnable);
            r2.lyricView.removeCallbacks(r2.recenterRunnable);
            int distance = (int) distanceY;
            OverScroller scroller = r2.scroller;
            if (scroller != null && distance != 0) {
                int startY;
                // If an animation is still running, the new move starts from its final Y, so quick
                // successive moves add up instead of dropping the unfinished part.
                if (!scroller.isFinished()) {
                    r2.scroller.abortAnimation();
                    startY = r2.scroller.getFinalY();
                } else {
                    startY = (int) r2.scrollY;
                }
                // distanceY is positive when the finger moves up, so subtracting it moves the
                // content with the finger. startY 200 and distance 30 give 170 before clamp
                // applies maxScroll and minScroll.
                int endY = (int) com.bumptech.glide.d_2.clamp(startY - distance, r2.maxScroll, r2.minScroll);
                // The move is animated over the scroller's default duration rather than applied at
                // once; computeScroll copies each step into scrollY.
                r2.scroller.startScroll(0, startY, 0, endY - startY);
                r2.invalidateView();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a vertical sequence flings. GestureDetector reports a positive velocityY for a
        // downward flick, which raises the scroller's Y and moves the lyrics down.
        if (horizontalScroll) {
            LyricRenderer r = renderer;
            r.touching = true;
            r.lyricView.removeCallbacks(r.scrollRunnable);
            r.lyricView.removeCallbacks(r.recenterRunnable);
            int velocity = (int) velocityY;
            OverScroller scroller = r.scroller;
            if (scroller != null && velocity != 0) {
                int startY;
                if (!scroller.isFinished()) {
                    r.scroller.abortAnimation();
                    startY = r.scroller.getFinalY();
                } else {
                    startY = (int) r.scrollY;
                }
                // maxScroll is passed as the lower Y limit and minScroll as the upper one,
                // matching how the renderer orders its range.
                r.scroller.fling(0, startY, 0, velocity, 0, 0, (int) r.maxScroll, (int) r.minScroll);
                r.invalidateView();
            }
            return true;
        }
        return false;
    }
}
