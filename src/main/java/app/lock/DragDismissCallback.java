/*
 * Lets one child view be dragged off its layout along a single axis. ViewDragHelper captures only
 * the layout's drag view, and onViewCaptured clears the state. The two clamp callbacks add up
 * movement until it passes the touch slop, then lock one direction if the layout's dragFlags allow
 * it. On release the view settles either off-screen, which sets released, or back at its origin,
 * and the direction lock is cleared.
 */
package app.lock;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import app.thread.CommonUtils;

import com.prisario.music.model.lock.DragDismissLayout;

// 侧滑手势回调
public final class DragDismissCallback extends ViewDragHelper.Callback {
// 未确定拖拽方向
  private static final int STATE_NONE = 0;
  // 已锁定的拖拽方向：1 向左、2 向右、4 向上、8 向下
  public int dragState = STATE_NONE;
  // 水平累计拖拽距离
  public int horizontalDrag;
  // 垂直累计拖拽距离
  public int verticalDrag;
  // 释放时达到关闭条件则置 true
  public boolean released;
  // 拖拽容器
  public final DragDismissLayout dismissLayout;

  public DragDismissCallback(DragDismissLayout layout) {
    dismissLayout = layout;
  }

  @Override
  public final int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
    // Once dragState holds a vertical flag, the default branch pins left at 0, so a locked drag
    // moves along one axis only.
    return switch (dragState) {
      case STATE_NONE -> {
        // 未确定方向：累计水平拖拽距离
        horizontalDrag += dx;
        // 未达到拖拽阈值 → 不移动
        if (Math.abs(horizontalDrag) < dismissLayout.touchSlop) {
          yield 0;
        }
        // 按移动方向确定拖拽方向：向左为 1，向右为 2
        final int state = left < 0 ? 1 : 2;
        // 方向允许 → 锁定拖拽方向
        if (CommonUtils.hasFlag(dismissLayout.dragFlags, state)) {
          // Later moves take the direct cases below; the lock lasts until release or the next
          // capture.
          dragState = state;
        } else {
          // 方向不允许 → 中止拖拽
          dismissLayout.dragHelper.abort();
          // After abort the helper drops the gesture; returning 0 keeps the view where it was.
          yield 0;
        }
        // The first locked move is already limited: to -width..0 for left, or 0..width for right.
        yield state == 1
            ? com.bumptech.glide.d_2.clamp(left, -child.getWidth(), 0)
            : com.bumptech.glide.d_2.clamp(left, 0, child.getWidth());
      }
      // 向左拖拽：只允许向左移动
      case 1 -> com.bumptech.glide.d_2.clamp(left, -child.getWidth(), 0);
      // 向右拖拽：只允许向右移动
      case 2 -> com.bumptech.glide.d_2.clamp(left, 0, child.getWidth());
      default -> 0;
    };
  }

  @Override
  public final void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
    // Each new capture starts with no direction and zero sums, so the slop is measured from the
    // touch that began this drag.
    released = false;
    dragState = STATE_NONE;
    horizontalDrag = 0;
    verticalDrag = 0;
  }

  @Override
  public final int clampViewPositionVertical(@NonNull View child, int top, int dy) {
    // Mirrors the horizontal clamp with flags 4 and 8 and the height. Whichever axis passes the
    // slop first takes the lock, and the other axis then returns 0.
    return switch (dragState) {
      case STATE_NONE -> {
        // 未确定方向：累计垂直拖拽距离
        verticalDrag += dy;
        // 未达到拖拽阈值 → 不移动
        if (Math.abs(verticalDrag) < dismissLayout.touchSlop) {
          yield 0;
        }
        // 按移动方向确定拖拽方向：向上为 4，向下为 8
        final int state = top < 0 ? 4 : 8;
        // 方向允许 → 锁定拖拽方向
        if (CommonUtils.hasFlag(dismissLayout.dragFlags, state)) {
          dragState = state;
        } else {
          // 方向不允许 → 中止拖拽
          dismissLayout.dragHelper.abort();
          yield 0;
        }
        yield state == 4
            ? com.bumptech.glide.d_2.clamp(top, -child.getHeight(), 0)
            : com.bumptech.glide.d_2.clamp(top, 0, child.getHeight());
      }
      // 向上拖拽：只允许向上移动
      case 4 -> com.bumptech.glide.d_2.clamp(top, -child.getHeight(), 0);
      // 向下拖拽：只允许向下移动
      case 8 -> com.bumptech.glide.d_2.clamp(top, 0, child.getHeight());
      default -> 0;
    };
  }

  @Override
  public final void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
    // A drag dismisses only when the view sits past its origin in the locked direction and the
    // release velocity points the same way. It also needs a distance above a quarter of the height
    // (vertical) or 30% of the width (horizontal), or a speed above 4000 px/s. Example: height
    // 800, top 250 and yvel 100 give 250 > 200, so the view settles at top 800. A release with
    // zero velocity snaps back however far it was dragged.
    final int finalLeft, finalTop;
    final int left = releasedChild.getLeft();
    final int top = releasedChild.getTop();
    final int width = releasedChild.getWidth();
    final int height = releasedChild.getHeight();
    switch (dragState) {
      case 8:
        if (top > 0 && yvel > 0 && (top > height * 0.25f || yvel > 4000f)) {
          released = true;
          finalLeft = 0;
          finalTop = height;
        } else {
          finalLeft = 0;
          finalTop = 0;
        }
        break;
      case 4:
        if (top < 0 && yvel < 0 && (-top > height * 0.25f || yvel < -4000f)) {
          released = true;
          finalLeft = 0;
          finalTop = -height;
        } else {
          finalLeft = 0;
          finalTop = 0;
        }
        break;
      case 1:
        if (left < 0 && xvel < 0 && (-left > width * 0.3f || xvel < -4000f)) {
          released = true;
          finalLeft = -width;
          finalTop = 0;
        } else {
          finalLeft = 0;
          finalTop = 0;
        }
        break;
      case 2:
        if (left > 0 && xvel > 0 && (left > width * 0.3f || xvel > 4000f)) {
          released = true;
          finalLeft = width;
          finalTop = 0;
        } else {
          finalLeft = 0;
          finalTop = 0;
        }
        break;
      case STATE_NONE:
      default:
        finalLeft = 0;
        finalTop = 0;
        break;
    }
    // settleCapturedViewAt only starts the scroll; the postInvalidate below requests the redraw on
    // which the settle animation can run.
    dismissLayout.dragHelper.settleCapturedViewAt(finalLeft, finalTop);
    dragState = STATE_NONE;
    dismissLayout.postInvalidate();
  }

  @Override
  public final boolean tryCaptureView(@NonNull View child, int pointerId) {
    // Only the layout's dragView can be captured; touches on other children start no drag.
    return child == dismissLayout.dragView;
  }
}
