package app.lock;

import android.view.View;

// 滑动步骤完成回调
public interface SlideCompletedListener {
  // 滑动步骤完成
  void onSlideCompleted(final View view);
}
