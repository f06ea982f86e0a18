package com.lb.library;

import android.content.Context;
import android.content.SharedPreferences;

import app.util2.ActivityLifecycleTracker;

/**
 * App-wide flags kept in SharedPreferences, such as whether the first-run setup has been done.
 */
public final class AppPrefs {

    private static volatile AppPrefs instance;

    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    /**
     * Needs the Application to be known to ActivityLifecycleTracker, which the file provider and
     * the services set up at start.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(ActivityLifecycleTracker.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    public boolean isSetupDone() {
        return prefs.getBoolean("setup_done", false);
    }

    public void setSetupDone(boolean done) {
        prefs.edit().putBoolean("setup_done", done).apply();
    }
}
