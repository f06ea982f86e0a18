package androidx.lifecycle;

import app.playback2.PlayerController;
import app.playback2.QueueResult;

/**
 * Runnable posted to run work on the main thread; which work depends on how it was built. The
 * (LifecycleRegistry, Event) form hands one lifecycle event to the registry, at most once, the way a
 * service's lifecycle dispatcher does. Kind 4 with a PlayerController re-runs playIfRequested on
 * the main thread. Kind 5 with a ConfigLoader hands a config load result (flag: final) to the
 * loader's callback.
 */
public final class DispatchRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object value;
    public final boolean flag;
    public boolean executed;

    public DispatchRunnable(LifecycleRegistry registry, Lifecycle.Event event) {
        this.owner = registry;
        this.kind = -1;
        this.value = event;
        this.flag = false;
    }

    public DispatchRunnable(PlayerController controller, int kind, QueueResult queueResult, boolean apply) {
        this.owner = controller;
        this.kind = kind;
        this.value = queueResult;
        this.flag = apply;
    }

    public DispatchRunnable(app.update.LoadResult result, app.update.ConfigLoader loader, boolean isFinal) {
        this.owner = loader;
        this.kind = 5;
        this.value = result;
        this.flag = isFinal;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                ((app.update.ConfigLoader) owner).state.callback.onResult(((app.update.LoadResult) value).status == 1);
                return;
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
