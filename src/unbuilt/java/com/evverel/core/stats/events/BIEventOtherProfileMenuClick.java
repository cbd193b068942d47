package com.evverel.core.stats.events;

import com.evverel.core.stats.BIEvent;

public class BIEventOtherProfileMenuClick extends BIEvent {

    /**
     * Fixed screen, so every event of this class is attributed to the other-user profile.
     */
    private final String screen = "Other User Profile";
    private final String label;

    /**
     * @param label Mark clicked button in other profile menu
     */
    public BIEventOtherProfileMenuClick(String label) {
        super("BUTTON_CLICK");
        this.label = label;
    }
}
