package com.lb.library;

import android.util.Log;

/**
 * Debug switch and error logging for the screens.
 */
public final class Logger {

    /**
     * Guards the extra debug output; off in a release build.
     */
    public static boolean debug = false;

    private Logger() {
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
