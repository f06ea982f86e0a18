/*
 * Checks that EventBus calls a registered object's methods marked with either @Subscribe or
 * @EventHandler by the posted event's type, skips events no method takes, stops after
 * unregistering, and runs a post from a worker thread only once the main looper is idled.
 */
package app.event;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Delivery of posted events to the registered subscribers' marked methods, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Listener {
        final List<Object> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onText(String text) {
            received.add(text);
            threads.add(Thread.currentThread());
        }

        @EventHandler
        public void onNumber(Integer number) {
            received.add(number);
        }
    }

    @Test
    public void deliversByArgumentTypeUntilUnregistered() {
        EventBus bus = new EventBus();
        Listener listener = new Listener();
        bus.register(listener);
        // The second register of the same listener must not add a second delivery; the exact list
        // check below would show a duplicate.
        bus.register(listener);
        bus.post("hello");
        bus.post(7);
        // A Double fits neither the String nor the Integer method, so it reaches nothing and the
        // list stays at two.
        bus.post(2.5d);
        assertEquals(List.of("hello", 7), listener.received);

        bus.unregister(listener);
        bus.post("after");
        assertEquals(2, listener.received.size());
    }

    @Test
    public void postFromAnotherThreadArrivesOnTheMainThread() throws Exception {
        EventBus bus = new EventBus();
        Listener listener = new Listener();
        bus.register(listener);
        Thread worker = new Thread(() -> bus.post("from worker"));
        worker.start();
        worker.join();
        // Nothing has arrived yet after the worker ended, which shows the post was queued to the
        // main looper instead of run on the worker.
        assertEquals(0, listener.received.size());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("from worker"), listener.received);
        assertEquals(Looper.getMainLooper().getThread(), listener.threads.get(0));
    }
}
