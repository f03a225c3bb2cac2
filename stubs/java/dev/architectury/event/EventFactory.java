// Stand-in for Architectury API's dev.architectury.event.EventFactory: builds events whose invoker calls every listener.
package dev.architectury.event;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {
    }

    /** An event whose invoker is made from the listener list by the given function. */
    public static <T> Event<T> of(Function<List<T>, T> invokerFactory) {
        return new Event<>() {
            private final List<T> listeners = new ArrayList<>();
            private final T invoker = invokerFactory.apply(listeners);

            public T invoker() { return invoker; }
            public void register(T listener) { listeners.add(listener); }
            public void unregister(T listener) { listeners.remove(listener); }
            public boolean isRegistered(T listener) { return listeners.contains(listener); }
        };
    }

    /** Every listener is called; the first result that interrupts evaluation is returned, else pass. */
    @SuppressWarnings("unchecked")
    public static <T> Event<T> createEventResult(Class<T> type) {
        return of(listeners -> (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(listeners, args);
            for (T listener : listeners) {
                Object result = method.invoke(listener, args);
                if (result instanceof EventResult r && r.interruptsFurtherEvaluation()) return r;
                if (result instanceof CompoundEventResult<?> r && r.interruptsFurtherEvaluation()) return r;
            }
            return method.getReturnType() == CompoundEventResult.class ? CompoundEventResult.pass() : EventResult.pass();
        }));
    }

    /** Every listener is called in order. */
    @SuppressWarnings("unchecked")
    public static <T> Event<T> createLoop(Class<T> type) {
        return of(listeners -> (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(listeners, args);
            for (T listener : listeners) method.invoke(listener, args);
            return null;
        }));
    }
}
