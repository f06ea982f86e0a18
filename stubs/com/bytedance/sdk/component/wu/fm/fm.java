package com.bytedance.sdk.component.wu.fm;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Pangle (bytedance) ads SDK's worker-thread pool (served by no Maven registry):
 * fm() is the shared pool, fm(handler) gives back the worker thread behind a handler, which
 * ends it.
 */
public class fm {
    private static final fm INSTANCE = new fm();

    public static fm fm() {
        return INSTANCE;
    }

    public void fm(Handler handler) {
        Looper looper = handler.getLooper();
        if (looper != Looper.getMainLooper()) {
            looper.quitSafely();
        }
    }
}
