package androidx.activity;

import android.view.View;

import java.util.concurrent.Executor;

/**
 * The executor that FullyDrawnReporter runs its work on, tied to the activity's drawing: it starts
 * listening for draws once the content view is attached.
 */
public interface DrawnExecutor extends Executor {
    void attachView(View view);
}
