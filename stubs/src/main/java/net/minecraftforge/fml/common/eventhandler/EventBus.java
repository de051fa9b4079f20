// Stand-in for Forge 1.12.2's EventBus: register an instance (its non-static @SubscribeEvent methods) or a
// class (its static ones); post dispatches by event type, subclasses included, in priority order. A
// cancelled event reaches only handlers that ask for cancelled events, and post returns whether it was
// cancelled.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private static final class Listener {
        final Object target;
        final Method method;
        final SubscribeEvent info;
        final int order;

        Listener(Object target, Method method, SubscribeEvent info, int order) {
            this.target = target;
            this.method = method;
            this.info = info;
            this.order = order;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Registering the same object twice adds its handlers twice here; Forge ignores the repeat.
     */
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method m : type.getMethods()) {
            SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
            // Misdeclared handlers are skipped silently; Forge throws IllegalArgumentException for
            // a wrong parameter count or type.
            if (info == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
            listeners.add(new Listener(isClass ? null : target, m, info, listeners.size()));
        }
        listeners.sort(Comparator.comparing((Listener l) -> l.info.priority()).thenComparingInt(l -> l.order));
    }

    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (!l.method.getParameterTypes()[0].isInstance(event)) continue;
            if (event.isCanceled() && !l.info.receiveCanceled()) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
