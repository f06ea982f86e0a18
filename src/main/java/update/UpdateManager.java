package update;

import android.app.Activity;
import android.app.Application;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.util.ArrayList;

import app.callback.RateCallback;
import app.prefs.PreferenceEditor;
import app.util2.ActivityLifecycleTracker;

/**
 * Checks Google Play for a newer version of the app (in-app updates). A check asks Play for the
 * update info and tells every waiting listener the answer (null when Play could not answer); the
 * settings screen shows a badge from it ("news" check) and, on request, starts the update
 * (AppUpdateTask). pendingStart stamps the check a screen waits for; preferences keep the user's
 * choice to hide the update reminder.
 */
public final class UpdateManager {
    private static volatile UpdateManager instance;

    public final PreferenceEditor preferences = new PreferenceEditor("app_update");
    public final ArrayList<Callback> listeners = new ArrayList<>();
    /** The settings screen told about a newer version (a RateCallback of kind 14). */
    public RateCallback listener;
    public Activity updateActivity;
    public Activity newsActivity;
    public boolean updateCheckCalled;
    public boolean newsCheckCalled;
    public long pendingStart;
    private AppUpdateManager manager;
    private boolean checking;

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /** Play's update manager for this app. */
    public AppUpdateManager getManager() {
        if (manager == null) {
            Application application = ActivityLifecycleTracker.getInstance().getApplication();
            manager = AppUpdateManagerFactory.create(application);
        }
        return manager;
    }

    /** Asks Play for the update info; listeners added before the answer are told it. */
    public void checkUpdate() {
        updateCheckCalled = true;
        if (checking) {
            return;
        }
        checking = true;
        try {
            getManager().getAppUpdateInfo()
                    .addOnSuccessListener(this::dispatch)
                    .addOnFailureListener(e -> dispatch(null));
        } catch (Exception e) {
            dispatch(null);
        }
    }

    private void dispatch(AppUpdateInfo info) {
        checking = false;
        ArrayList<Callback> waiting = new ArrayList<>(listeners);
        listeners.clear();
        for (Callback callback : waiting) {
            callback.onUpdateInfo(info);
        }
    }
}
