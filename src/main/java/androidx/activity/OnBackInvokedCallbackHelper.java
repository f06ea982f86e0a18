/*
 * Static helpers that test, cast and register objects as platform OnBackInvokedCallback instances.
 * Every registerCallback overload passes priority 0, the platform default. The typed overloads
 * compile only because each listed class is an OnBackInvokedCallback.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import media.browse.BackCallback;

public abstract class OnBackInvokedCallbackHelper {
    /**
     * Throws ClassCastException for a non-null obj that is not a callback; isCallback checks this
     * first and returns false for null.
     */
    public static OnBackInvokedCallback asCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static boolean isCallback(Object obj) {
        return obj instanceof OnBackInvokedCallback;
    }

    public static void registerCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback onBackInvokedCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, onBackInvokedCallback);
    }

    public static void registerCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackPressedCallbackImpl callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void registerCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, com.facebook.ads.AdBackInvokedCallback callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static void registerCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackCallback callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, callback);
    }
}
