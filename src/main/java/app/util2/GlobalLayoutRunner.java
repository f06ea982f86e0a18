/*
 * One-shot layout hook: on the first global layout pass it unregisters itself from the view's
 * current observer, then runs the stored callback. Because removal comes first, a layout triggered
 * by the callback cannot run the callback again.
 */
package app.util2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import tasks.AdTask;

// 实现OnGlobalLayoutListener接口
// 当满足一定条件或回调某些函数时，对当前窗口内所有视图树的属性进行修改后触发。
public final class GlobalLayoutRunner implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View scrollView;
    public final Runnable callback;

    public GlobalLayoutRunner(ScrollView scrollView, AdTask adTask) {
        this.scrollView = scrollView;
        this.callback = adTask;
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver viewTreeObserver = this.scrollView.getViewTreeObserver();
        // The observer is fetched fresh and checked with isAlive, because removing a listener from
        // a dead observer throws.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        this.callback.run();
    }
}
