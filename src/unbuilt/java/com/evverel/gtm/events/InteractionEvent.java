/*
 * Interaction event whose payload starts with the screen name; subclasses add their own entries to
 * the map this getValue returns.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;

import com.evverel.gtm.mapping.GtmScreenMapping;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class InteractionEvent extends GtmEvent {
    private final String mScreenTitle;

    public InteractionEvent(@NonNull String eventName, @NonNull String screenTitle) {
        super(eventName);
        // The title is mapped through GtmScreenMapping once, at construction.
        mScreenTitle = GtmScreenMapping.INSTANCE.get(screenTitle);
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf("screen-name", mScreenTitle);
    }
}
