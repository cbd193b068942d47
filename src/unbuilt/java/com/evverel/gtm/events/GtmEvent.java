/*
 * Base event whose key is the name fixed at construction; subclasses supply the payload through
 * getValue.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;

import java.util.Map;

public abstract class GtmEvent implements GAEvent<Map<String, Object>> {

    private final String mEventName;

    public GtmEvent(@NonNull String eventName) {
        mEventName = eventName;
    }

    @Override
    public String getKey() {
        return mEventName;
    }
}
