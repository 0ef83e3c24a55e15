// Stand-in for Forge's EventBus: listeners by event type (and generic type), priorities, cancel, register(Object|Class).
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> eventType, Type genericType, EventPriority priority,
                            boolean receiveCanceled, Consumer<Event> action) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        // Registering the same target twice adds its listeners a second time, so each then runs
        // twice per post. Forge's bus ignores a repeat register of a target it already holds.
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        // Only methods declared on the class itself are scanned, private ones included and
        // inherited ones left out. Forge's bus takes the class's public methods, inherited ones
        // too.
        for (Method m : clazz.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            m.setAccessible(true);
            Type param = m.getGenericParameterTypes()[0];
            Type generic = param instanceof ParameterizedType p ? p.getActualTypeArguments()[0] : null;
            Object receiver = isClass ? null : target;
            add(new Listener(target, m.getParameterTypes()[0], generic, sub.priority(), sub.receiveCanceled(), e -> {
                try {
                    m.invoke(receiver, e);
                } catch (ReflectiveOperationException ex) {
                    Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                    if (cause instanceof RuntimeException re) throw re;
                    if (cause instanceof Error er) throw er;
                    throw new RuntimeException(cause);
                }
            }));
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        add(new Listener(consumer, eventTypeOf(consumer), null, priority, false, e -> consumer.accept((T) e)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(consumer, eventType, null, priority, receiveCanceled, e -> consumer.accept((T) e)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClass, Consumer<T> consumer) {
        add(new Listener(consumer, eventTypeOf(consumer), genericClass, EventPriority.NORMAL, false, e -> consumer.accept((T) e)));
    }

    @Override
    public void unregister(Object target) {
        synchronized (listeners) {
            listeners.removeIf(l -> l.owner() == target);
        }
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            if (!l.eventType().isInstance(event)) continue;
            if (l.genericType() != null && !(event instanceof GenericEvent<?> g && l.genericType().equals(g.getGenericType()))) continue;
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            l.action().accept(event);
        }
        return event.isCanceled();
    }

    private void add(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
            listeners.sort(Comparator.comparing(Listener::priority));
        }
    }

    private static Class<?> eventTypeOf(Consumer<?> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type))
            throw new IllegalStateException("Cannot tell the event type of listener " + consumer);
        return type;
    }
}
