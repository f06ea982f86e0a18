package app.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus. register finds the subscriber's one-argument methods marked with
 * Subscribe, EventHandler, Subscriber, EventSubscriber, EventSubscribe or OnEvent (its own and those of its
 * app superclasses); post hands the event to every such method of every registered object whose
 * argument type accepts it. Delivery is on the main thread: at once when posting from it, posted
 * to it otherwise. An object registered twice is called once. A handler that throws is logged and
 * the event goes on to the other handlers.
 */
public final class EventBus {
    public static volatile EventBus instance;

    /** Registered objects with their handler methods, in registration order. */
    public final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public static EventBus getInstance() {
        return getDefault();
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Method> methods = findHandlers(subscriber.getClass());
        synchronized (subscribers) {
            if (!subscribers.containsKey(subscriber)) {
                subscribers.put(subscriber, methods);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public boolean isRegistered(Object subscriber) {
        synchronized (subscribers) {
            return subscribers.containsKey(subscriber);
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    public void broadcast(Object event) {
        post(event);
    }

    /** Calls the handlers that take the event; an object unregistered meanwhile is skipped. */
    public void deliver(Object event) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (subscribers) {
            targets = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> target : targets) {
            Object subscriber = target.getKey();
            for (Method method : target.getValue()) {
                if (!method.getParameterTypes()[0].isInstance(event) || !isRegistered(subscriber)) {
                    continue;
                }
                try {
                    method.invoke(subscriber, event);
                } catch (InvocationTargetException e) {
                    // One failing subscriber does not keep the event from the others.
                    Log.e("EventBus", "Could not deliver " + event.getClass().getName() + " to " + method, e.getCause());
                } catch (IllegalAccessException e) {
                    Log.e("EventBus", "Could not call " + method, e);
                }
            }
        }
    }

    /** Handler methods found per subscriber class. */
    public static final Map<Class<?>, List<Method>> handlerCache = new HashMap<>();

    /** The marked one-argument methods of the class and its superclasses (Java's own left out). */
    public static List<Method> findHandlers(Class<?> type) {
        synchronized (handlerCache) {
            List<Method> cached = handlerCache.get(type);
            if (cached != null) {
                return cached;
            }
        }
        List<Method> handlers = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        for (Class<?> c = type; c != null && !isPlatformClass(c.getName()); c = c.getSuperclass()) {
            Method[] methods;
            try {
                methods = c.getDeclaredMethods();
            } catch (Throwable e) {
                // A framework class whose signatures name hidden types; it has no handlers.
                continue;
            }
            for (Method method : methods) {
                if (method.getParameterTypes().length != 1 || !isHandler(method)) {
                    continue;
                }
                // An overriding method was found first; the overridden one is not called again.
                if (seen.add(method.getName() + "(" + method.getParameterTypes()[0].getName() + ")")) {
                    method.setAccessible(true);
                    handlers.add(method);
                }
            }
        }
        synchronized (handlerCache) {
            handlerCache.put(type, handlers);
        }
        return handlers;
    }

    public static boolean isHandler(Method method) {
        for (Annotation annotation : method.getAnnotations()) {
            Class<? extends Annotation> kind = annotation.annotationType();
            if (kind == Subscribe.class || kind == EventHandler.class || kind == Subscriber.class
                    || kind == EventSubscriber.class || kind == EventSubscribe.class || kind == OnEvent.class) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPlatformClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("kotlin.");
    }
}
