package com.lb.library.service;

import android.app.Service;

import app.util2.ActivityLifecycleTracker;
import app.util2.ApplicationStartupListener;

/**
 * Base of the app's services. A service can be the first component the system starts (e.g. a
 * sticky restart); on create it registers the Application with ActivityLifecycleTracker, which
 * calls startupAfterApplicationInitialized once so the subclass can run the app's start-up work.
 */
public abstract class LifecycleService extends Service implements ApplicationStartupListener {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityLifecycleTracker.getInstance().init(this, this);
    }
}
