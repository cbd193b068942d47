/*
 * Sharing interaction whose key is chosen by the caller; it adds the sharing option to the
 * interaction's screen-name map.
 */
package com.evverel.statistics.gtm.events;

import java.util.Map;

public class SharingEvent extends InteractionEvent {
    private final String sharingOption;

    public SharingEvent(final String eventName,
                        final String screenName,
                        final String sharingOption) {
        super(eventName, screenName);
        // This check runs after the superclass has done the screen mapping; a null option throws,
        // but an empty string is accepted.
        if (sharingOption == null) {
            throw new IllegalArgumentException("The arguments must be valid");
        }
        this.sharingOption = sharingOption;
    }

    @Override
    public Map<String, Object> getValue() {
        Map<String, Object> sharingMap = super.getValue();
        sharingMap.put("sharing-option", sharingOption);
        return sharingMap;
    }
}
