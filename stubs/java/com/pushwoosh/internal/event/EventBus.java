// Stand-in for the Pushwoosh SDK 5.x/6.x API (com.pushwoosh); the registry serves only 4.x, which lacks it.
// Listeners kept by event class; no push arrives here, so no event is ever sent to them.
package com.pushwoosh.internal.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventBus {

    private static final Map<Class<?>, List<EventListener<?>>> listeners = new HashMap<>();

    private EventBus() {
    }

    public static synchronized <T extends Event> void subscribe(Class<T> eventClass, EventListener<T> listener) {
        List<EventListener<?>> list = listeners.get(eventClass);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventClass, list);
        }
        list.add(listener);
    }
}
