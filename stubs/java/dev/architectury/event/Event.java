// Stand-in for Architectury API's dev.architectury.event.Event: listeners in order, one invoker.
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);

    void unregister(T listener);

    boolean isRegistered(T listener);
}
