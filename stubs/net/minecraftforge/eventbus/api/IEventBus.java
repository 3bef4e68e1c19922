// Stand-in for Forge 1.20.1's event bus (host; an interface there, a class here): a posted event
// reaches each listener registered for its type.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {

    private final List<Listener<?>> listeners = new ArrayList<>();

    public <T> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener<>(eventType, consumer));
    }

    public void post(Object event) {
        for (Listener<?> listener : List.copyOf(listeners)) {
            listener.offer(event);
        }
    }

    private record Listener<T>(Class<T> eventType, Consumer<T> consumer) {

        void offer(Object event) {
            if (eventType.isInstance(event)) {
                consumer.accept(eventType.cast(event));
            }
        }
    }
}
