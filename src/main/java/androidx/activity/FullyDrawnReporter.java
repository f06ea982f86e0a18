/*
 * Holds the callbacks to run once the activity is reported fully drawn, along with the flag that
 * other code reads under the same lock.
 */
package androidx.activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class FullyDrawnReporter {
    public final ArrayList<Function0> callbacks = new ArrayList<>();
    public boolean fullyDrawn;
    public final Executor executor;
    public final Object lock = new Object();

    public FullyDrawnReporter(FullyDrawnExecutor fullyDrawnExecutor, FullyDrawnCallback fullyDrawnCallback) {
        this.executor = fullyDrawnExecutor;
    }

    /**
     * Callbacks run in insertion order while the lock is held; the list is then emptied, so each
     * one fires only once per report.
     */
    public final void reportFullyDrawn() {
        synchronized (lock) {
            fullyDrawn = true;
            Iterator<Function0> it = callbacks.iterator();
            while (it.hasNext()) {
                it.next().invoke();
            }
            callbacks.clear();
        }
    }
}
