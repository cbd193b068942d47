// Stand-in for Google Tag Manager's DataLayer (play-services-tagmanager, not served); see TagManager.
// It keeps the pushed values in memory; no tag fires, since no container is available.
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {

    private final Map<String, Object> model = new HashMap<>();

    DataLayer() {
    }

    public synchronized void push(String key, Object value) {
        model.put(key, value);
    }

    public synchronized void pushEvent(String eventName, Map<String, Object> update) {
        model.putAll(update);
        model.put("event", eventName);
    }

    /** Key, value, key, value ... into a map; an odd count or a key that is not a String is refused. */
    public static Map<String, Object> mapOf(Object... objects) {
        if (objects.length % 2 != 0) {
            throw new IllegalArgumentException("odd number of arguments");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < objects.length; i += 2) {
            if (!(objects[i] instanceof String)) {
                throw new IllegalArgumentException("key is not a string: " + objects[i]);
            }
            map.put((String) objects[i], objects[i + 1]);
        }
        return map;
    }

    public static List<Object> listOf(Object... objects) {
        return new ArrayList<>(Arrays.asList(objects));
    }
}
