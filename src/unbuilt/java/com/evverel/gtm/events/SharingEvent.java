/*
 * Sharing interaction event that adds the chosen sharing option to the screen-name map.
 */
package com.evverel.gtm.events;

import java.util.Map;

public class SharingEvent extends InteractionEvent {
    private final String mSharingOption;

    public SharingEvent(String eventName, String screenTitle, String sharingOption) {
        super(eventName, screenTitle);
        // Only sharingOption is checked here; a null value throws IllegalArgumentException after
        // the superclass has already mapped the title.
        if (sharingOption == null)
            throw new IllegalArgumentException("The arguments must be valid");
        mSharingOption = sharingOption;
    }

    @Override
    public Map<String, Object> getValue() {
        final Map<String, Object> base = super.getValue();
        base.put("sharing-option", mSharingOption);
        return base;
    }
}
