/*
 * Runs a pending task tied to the activity's next frame, and tracks when its draw listener can be
 * dropped. execute stores the task; if no draw listener is attached yet, it posts the task to the
 * next animation frame, and otherwise it invalidates the decor view so that onDraw runs it. After
 * running a task, onDraw reads the activity's FullyDrawnReporter and, once that has reported,
 * posts this object so that run removes the listener. With no task pending, the listener is
 * removed on the first draw after a ten-second deadline.
 */
package androidx.activity;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

public final class FullyDrawnExecutor implements DrawnExecutor, ViewTreeObserver.OnDrawListener, Runnable {
    public final ComponentActivity activity;
    public Runnable pendingRunnable;
    public final long deadlineMillis;
    public boolean drawListenerAdded;

    public FullyDrawnExecutor(ComponentActivity componentActivity) {
        this.activity = componentActivity;
        // The deadline is fixed at construction to uptime plus 10000 ms, so an idle listener is
        // dropped on the first draw after ten seconds.
        this.deadlineMillis = SystemClock.uptimeMillis() + 10000;
        this.drawListenerAdded = false;
    }

    public final void detach() {
        Activity activity = this.activity;
        activity.getWindow().getDecorView().removeCallbacks(this);
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }

    @Override
    public final void execute(Runnable runnable) {
        this.pendingRunnable = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        if (!this.drawListenerAdded) {
            decorView.postOnAnimation(new TaskRunnable(this, 1));
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            decorView.invalidate();
        } else {
            decorView.postInvalidate();
        }
    }

    @Override
    public final void onDraw() {
        boolean z;
        Runnable runnable = this.pendingRunnable;
        ComponentActivity componentActivity = this.activity;
        if (runnable != null) {
            runnable.run();
            this.pendingRunnable = null;
            // mFullyDrawnReporter belongs to newer ComponentActivity versions and is not public,
            // so it is read by reflection.
            FullyDrawnReporter fullyDrawnReporter;
            try {
                java.lang.reflect.Field reporterField = ComponentActivity.class.getDeclaredField("mFullyDrawnReporter");
                reporterField.setAccessible(true);
                fullyDrawnReporter = (FullyDrawnReporter) reporterField.get(componentActivity);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            synchronized (fullyDrawnReporter.lock) {
                z = fullyDrawnReporter.fullyDrawn;
            }
            if (z) {
                // Clearing the flag before posting lets a later attachView add the listener again,
                // and makes execute use the animation-frame path in the meantime.
                this.drawListenerAdded = false;
                componentActivity.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        if (SystemClock.uptimeMillis() > this.deadlineMillis) {
            this.drawListenerAdded = false;
            componentActivity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void attachView(View view) {
        if (!this.drawListenerAdded) {
            this.drawListenerAdded = true;
            view.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
