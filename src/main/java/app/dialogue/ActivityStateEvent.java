package app.dialogue;

import android.content.Context;

/**
 * One activity life-cycle event that ActivityLifecycleTracker hands to its ActivityStateListeners:
 * the state (1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed), the activity it
 * happened to and the tracker's counters at that moment.
 */
public final class ActivityStateEvent {
    public int state;
    public Context context;
    /** Activities started and not yet stopped. */
    public int startedCount;
    /** The tracker's stopped counter. */
    public int stoppedCount;
    /** Activities created and not yet destroyed. */
    public int activityCount;
}
