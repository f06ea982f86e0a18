/*
 * Keeps a process-wide record of live activities and counters driven by Android's activity
 * lifecycle callbacks, and passes each change on to registered listeners. init registers the
 * singleton with the Application once per Application instance. From then on each callback updates
 * the activities list or a counter, then calls dispatchState with a state code: 1 created, 2
 * started, 3 resumed, 4 paused, 5 stopped, 6 destroyed. Start and stop also hand the new started
 * count to the visibility callbacks.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.b_2;
import android.util.Log;

import app.dialogue.ActivityStateEvent;
import app.lock.LockTimeoutTracker;
import app.schedule.AppHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getInstance; volatile so the double-checked creation publishes a fully
     * built object to other threads.
     */
    public static volatile ActivityLifecycleTracker instance;
    /**
     * Gates the debug log lines written by init and by the lifecycle callbacks.
     */
    public boolean debugLog;
    public boolean tracking;
    /**
     * Activities in creation order, added on create and removed on destroy, so the last element is
     * the newest live activity. Adds, removes and the top lookup lock on the list itself.
     */
    public final ArrayList activities;
    public volatile Application application;
    /**
     * startedCount counts activities between onActivityStarted and onActivityStopped, while
     * stoppedCount rises on resume and falls on pause. Both are copied into every
     * ActivityStateEvent.
     */
    public final AtomicInteger startedCount, stoppedCount;
    /**
     * The receivers of dispatchState; as a set, adding the same listener twice keeps one entry.
     */
    public final HashSet listeners;
    /**
     * Entries of visibilityCallbacks are cast to LockTimeoutTracker before the per-callback try,
     * so an entry of another type throws ClassCastException out of dispatchVisibility.
     */
    public final ArrayList initCallbacks, visibilityCallbacks;
    /**
     * Set once the startup listener has run for the current Application; init resets it when it
     * registers with a new one.
     */
    public boolean initialized;

    public ActivityLifecycleTracker() {
        debugLog = false;
        tracking = false;
        activities = new ArrayList();
        startedCount = new AtomicInteger(0);
        stoppedCount = new AtomicInteger(0);
        listeners = new HashSet(1);
        initCallbacks = new ArrayList(1);
        visibilityCallbacks = new ArrayList(1);
    }

    /**
     * Double-checked locking: the unlocked read skips the monitor once the instance exists, and
     * the second check inside the lock stops two threads from both creating one.
     */
    public static ActivityLifecycleTracker getInstance() {
        if(instance == null) {
            synchronized(ActivityLifecycleTracker.class) {
                if(instance == null)
                    instance = new ActivityLifecycleTracker();
            }
        }
        return instance;
    }

    /**
     * Off the main thread the add is wrapped in a ListenerTask with action 0 and posted through
     * MultiTargetHandler; that task calls addListener again, so the set itself is only changed in
     * the main-thread branch.
     */
    public void addListener(ActivityStateListener listener) {
        if(!AppHelper.isMainThread()) {
            MultiTargetHandler.getInstance().post2(new ListenerTask(this, listener, 0));
        } else {
            listeners.add(listener);
        }
    }

    /**
     * Reads under the same monitor that init holds while it swaps the Application; null until init
     * has seen an Application context.
     */
    public Application getApplication()  {
        Application application;
        synchronized(this) {
            application = this.application;
        }
        return application;
    }

    /**
     * Returns the most recently created activity that has not been destroyed, or null when none is
     * tracked.
     */
    public Activity getTopActivity() {
        synchronized(activities) {
            if(activities.isEmpty()) {
                return null;
            }
            return (Activity)activities.get(activities.size() - 1);
        }
    }

    /**
     * Returns at once when the application context is not an Application. The unlocked identity
     * check skips the lock when nothing has changed, and the re-check inside the lock keeps two
     * concurrent calls from registering twice.
     */
    public void init(Context context, ApplicationStartupListener listener) {
        Application application = null;
        boolean flag = false;
        Context appContext;
        appContext = context.getApplicationContext();
        if(!(appContext instanceof Application)) {
            return;
        }
        application = (Application)appContext;
        flag = false;
        if(this.application == application) {
            flag = false;
        } else {
            synchronized(this) {
                if(this.application != application) {
                    this.application = application;
                    this.application.registerActivityLifecycleCallbacks(this);
                    if(debugLog)
                        Log.d("ActivityLifecycle", "initialize()");
                    initialized = false;
                    flag = true;
                }
            }
        }
        // The startup listener runs only while initialized is false, so for one Application it
        // runs once, on the first init call that passes a non-null listener.
        if(listener != null&&!initialized) {
            initialized = true;
            listener.startupAfterApplicationInitialized(application);
        }
        // An activity that calls init was created before the callbacks were registered, so its
        // onActivityCreated never reaches this tracker. It is added and announced as state 1 here,
        // but only on the call that did the registration.
        if(flag&&(context instanceof Activity)) {
            Activity activity = (Activity)context;
            synchronized(activities) {
                activities.add(activity);
            }
            int l = activities.size();
            runInitCallbacks();
            dispatchState(1, activity);
        }
    }

    public void runInitCallbacks() {
        if(initCallbacks.isEmpty()) {
            return;
        }
        for(Object callback : initCallbacks) {
            b_2.t(callback);
            // The call target is null, so each entry only logs the failure
            try {
                throw null;
            } catch(Exception e) {
                Log.w("ActivityLifecycle", e.getMessage());
            }
        }
    }

    /**
     * Hands each visibility callback the started count after the change: the first activity
     * starting gives 1, and the last one stopping gives 0. An exception from one callback is
     * logged and the loop goes on.
     */
    public void dispatchVisibility(int counter) {
        if(visibilityCallbacks.isEmpty())
            return;
        Iterator iterator = visibilityCallbacks.iterator();
        do {
            if(!iterator.hasNext())
                return;
            LockTimeoutTracker callback = (LockTimeoutTracker)iterator.next();
            try {
                callback.onStateChanged(counter);
            } catch(Exception e) {
                Log.w("ActivityLifecycle", e.getMessage());
            }
        } while(true);
    }

    /**
     * Builds one ActivityStateEvent snapshot that every listener shares, so all of them see the
     * same counters. An exception from one listener is caught and the rest still run. When no
     * listener is registered, no event is built.
     */
    public void dispatchState(int state, Context context) {
        if(listeners.isEmpty())
            return;
        ActivityStateEvent info = new ActivityStateEvent();
        info.context = context;
        info.state = state;
        info.stoppedCount = stoppedCount.get();
        info.activityCount = activities.size();
        info.startedCount = startedCount.get();
        ActivityStateListener listener;
        for(Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            listener = (ActivityStateListener)iterator.next();
            try {
                listener.onStateChanged(info);
            } catch(Exception e) {
                boolean inCompany = LogUtil.inCompany;
            }
        }
    }

    /**
     * The add happens before dispatching, so the event's activityCount already includes the new
     * activity.
     */
    public void onActivityCreated(Activity activity, Bundle bundle) {
        synchronized(activities) {
            activities.add(activity);
        }
        int i = activities.size();
        runInitCallbacks();
        dispatchState(1, activity);
        if(debugLog)
            Log.d("ActivityLifecycle", (new StringBuilder()).append("onActivityCreated:").append(activity.getClass().getName()).append(" savedInstanceState ").append(bundle != null ? "is not null" : "is null").toString());
    }

    /**
     * The removal happens before state 6 is dispatched, so that event's activityCount no longer
     * counts the destroyed activity.
     */
    public void onActivityDestroyed(Activity activity) {
        synchronized(activities) {
            activities.remove(activity);
        }
        int i = activities.size();
        runInitCallbacks();
        dispatchState(6, activity);
        if(debugLog)
            Log.d("ActivityLifecycle", (new StringBuilder()).append("onActivityDestroyed:").append(activity.getClass().getName()).toString());
    }

    public void onActivityPaused(Activity activity) {
        if(debugLog)
            Log.d("ActivityLifecycle", (new StringBuilder()).append("onActivityPaused:").append(activity.getClass().getName()).toString());
        // The listeners read this counter as the activities resumed and not yet paused.
        stoppedCount.decrementAndGet();
        dispatchState(4, activity);
    }

    public void onActivityResumed(Activity activity) {
        if(debugLog)
            Log.d("ActivityLifecycle", (new StringBuilder()).append("onActivityResumed:").append(activity.getClass().getName()).toString());
        stoppedCount.incrementAndGet();
        dispatchState(3, activity);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if(debugLog)
            Log.d("ActivityLifecycle", (new StringBuilder()).append("onActivitySaveInstanceState:").append(activity.getClass().getName()).toString());
    }

    public void onActivityStarted(Activity activity) {
        // Increments first and passes the new value on, so a value of 1 marks the change from no
        // started activities to one.
        int startedCount = this.startedCount.incrementAndGet();
        dispatchVisibility(startedCount);
        dispatchState(2, activity);
        if(debugLog)
            Log.d("ActivityLifecycle", (new StringBuilder()).append("onActivityStarted:").append(activity.getClass().getName()).toString());
    }

    public void onActivityStopped(Activity activity) {
        // After the decrement, 0 means no tracked activity remains started.
        int startedCount = this.startedCount.decrementAndGet();
        dispatchVisibility(startedCount);
        dispatchState(5, activity);
        if(debugLog)
            Log.d("ActivityLifecycle", (new StringBuilder()).append("onActivityStopped:").append(activity.getClass().getName()).toString());
    }
}
