// Stand-in for Simple Voice Chat's EventRegistration (host; an interface there, a class here):
// keeps each consumer by event class.
package de.maxhenkel.voicechat.api.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class EventRegistration {

    private final Map<Class<?>, List<Consumer<?>>> consumers = new HashMap<>();

    public <T> void registerEvent(Class<T> eventClass, Consumer<T> consumer) {
        consumers.computeIfAbsent(eventClass, ignored -> new ArrayList<>()).add(consumer);
    }

    // Host hook: hands the event to each consumer registered for its class.
    @SuppressWarnings("unchecked")
    public void post(Object event) {
        for (Consumer<?> consumer : consumers.getOrDefault(event.getClass(), List.of())) {
            ((Consumer<Object>) consumer).accept(event);
        }
    }
}
