package androidx.lifecycle;

import app.playback2.PlayerController;
import app.playback2.QueueResult;

/**
 * Runnable posted to run work on the main thread; which work depends on how it was built. The
 * (LifecycleRegistry, Event) form hands one lifecycle event to the registry, at most once, the way a
 * service's lifecycle dispatcher does. Kind 4 with a PlayerController re-runs playIfRequested on
 * the main thread.
 */
public final class j0_2 implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object value;
    public final boolean flag;
    public boolean executed;

    public j0_2(LifecycleRegistry registry, Lifecycle.Event event) {
        this.owner = registry;
        this.kind = -1;
        this.value = event;
        this.flag = false;
    }

    public j0_2(PlayerController controller, int kind, QueueResult queueResult, boolean apply) {
        this.owner = controller;
        this.kind = kind;
        this.value = queueResult;
        this.flag = apply;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                ((PlayerController) owner).playIfRequested((QueueResult) value, flag);
                return;
            default:
                if (!executed) {
                    ((LifecycleRegistry) owner).handleLifecycleEvent((Lifecycle.Event) value);
                    executed = true;
                }
        }
    }
}
