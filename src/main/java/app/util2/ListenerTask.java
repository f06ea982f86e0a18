/*
 * A deferred listener change for ActivityLifecycleTracker, posted when addListener is called off
 * the main thread. Action 0 adds the callback through addListener. Any other action removes it,
 * reposting itself as action 1 until it runs on the main thread.
 */
package app.util2;

import app.schedule.AppHelper;

public final class ListenerTask implements Runnable {
    public final ActivityLifecycleTracker owner;
    public final ActivityStateListener callback;
    /**
     * 0 means add; every other value means remove.
     */
    public final int action;

    public ListenerTask(ActivityLifecycleTracker owner, ActivityStateListener callback, int action) {
        this.action = action;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch(action) {
            case 0:
                owner.addListener(callback);
                break;
            default:
                // Removal must happen on the main thread
                if(!AppHelper.isMainThread()) {
                    MultiTargetHandler.getInstance().post2(new ListenerTask(owner, callback, 1));
                } else {
                    owner.listeners.remove(callback);
                }
                break;
        }
    }
}
