/*
 * Exposes three native calls backed by the android_util library, which is loaded once on class
 * initialization.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;

public abstract class AndroidUtil {
    static {
        // A load failure is swallowed, so the class still initializes, but any native call then
        // throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("android_util");
        } catch (UnsatisfiedLinkError ignore) {
        }
    }

    public static native void start(Context context, Class<? extends Activity> forbiddenActivityClass);

    public static native void initInternal(Context context, int second);

    public static native void end(Activity activity);
}
