/* Stand-in for AndroidEventBus (org.simple.eventbus, not served by the Maven registry here):
 * register() finds the object's @Subscriber methods (with zero or one parameter) by reflection;
 * post(event, tag) calls each registered method whose tag matches and whose parameter accepts the
 * event (a method without parameters only needs the tag). Calls run on the main looper: directly
 * when posting from it, otherwise posted to it. */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers every subscriber call on the main looper in this stub, whatever the method asks for,
 * while the library's Subscriber annotation also takes a thread mode that can deliver on the
 * posting thread or asynchronously.
 */
public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Target> mTargets = new CopyOnWriteArrayList<>();
    private Handler mMainHandler;

    private static final class Target {
        final Object subscriber;
        final Method method;
        final String tag;

        Target(Object subscriber, Method method, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
        }
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        List<String> seen = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber annotation = m.getAnnotation(Subscriber.class);
                if (annotation == null || m.getParameterTypes().length > 1) {
                    continue;
                }
                String key = m.getName() + "/" + m.getParameterTypes().length;
                if (seen.contains(key)) {
                    continue; // overridden in a subclass, already registered there
                }
                seen.add(key);
                m.setAccessible(true);
                mTargets.add(new Target(subscriber, m, annotation.tag()));
            }
        }
    }

    public void unregister(Object subscriber) {
        for (Target t : mTargets) {
            if (t.subscriber == subscriber) {
                mTargets.remove(t);
            }
        }
    }

    public boolean isRegistered(Object subscriber) {
        for (Target t : mTargets) {
            if (t.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, String tag) {
        for (final Target t : mTargets) {
            if (!t.tag.equals(tag)) {
                continue;
            }
            Class<?>[] params = t.method.getParameterTypes();
            if (params.length == 1 && (event == null || !box(params[0]).isInstance(event))) {
                continue;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invoke(t, event);
            } else {
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTargets.contains(t)) {
                            invoke(t, event);
                        }
                    }
                });
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    private static void invoke(Target t, Object event) {
        try {
            if (t.method.getParameterTypes().length == 0) {
                t.method.invoke(t.subscriber);
            } else {
                t.method.invoke(t.subscriber, event);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private static boolean isPlatformClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
