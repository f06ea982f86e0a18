package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Application;

import com.lb.library.AppPrefs;
import com.prisario.mediaplayer.service.MusicPlayService;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingManager;
import app.library.MediaScanManager;
import app.lock.LockTimeoutTracker;
import app.playback2.PlaybackEventHandler;
import app.skin.ThemeManager;
import app.util2.ActivityLifecycleTracker;
import app.util2.ApplicationStartupListener;

/**
 * The application. It registers with ActivityLifecycleTracker, which runs the start-up work once
 * per process (services that start the process run it too, through their own
 * startupAfterApplicationInitialized), and it can close the whole app.
 */
public class MyApplication extends Application implements ApplicationStartupListener {
    private static volatile boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityLifecycleTracker.getInstance().visibilityCallbacks.add(new LockTimeoutTracker());
        ActivityLifecycleTracker.getInstance().addListener(new PlaybackEventHandler());
        ActivityLifecycleTracker.getInstance().init(this, this);
    }

    /**
     * True once the start-up work has run in this process.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Loads what the current theme needs, connects billing (the owned plans are asked for once it
     * is up) and, once the first-run setup (with its full scan) is done, brings the media library
     * up to date with the media store in the background.
     */
    @Override
    public void startupAfterApplicationInitialized(Application application) {
        ThemeManager.getInstance().getCurrentTheme().isAnimationEnabled();
        BillingManager.getInstance().connectionManager.connect();
        if (AppPrefs.getInstance().isSetupDone()) {
            MediaScanManager.getInstance().startScan();
        }
        initialized = true;
    }

    /**
     * Stops the music service (its notification goes with it) and finishes every open screen.
     */
    public void exitApp() {
        if (MusicPlayService.running) {
            MusicPlayService.startServiceAction(this, "opraton_action_exit");
        }
        ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance();
        List<Activity> activities;
        synchronized (tracker.activities) {
            activities = new ArrayList<Activity>(tracker.activities);
        }
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
