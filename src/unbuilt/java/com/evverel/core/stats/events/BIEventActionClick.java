/*
 * BUTTON_CLICK event carrying the screen and label chosen by ActionTrackerBI; its fields have no
 * getters here.
 */
package com.evverel.core.stats.events;

import com.evverel.core.stats.BIEvent;

public class BIEventActionClick extends BIEvent {

    private final String screen;
    private final String label;

    public BIEventActionClick(String screen, String label) {
        super("BUTTON_CLICK");
        this.screen = screen;
        this.label = label;
    }

}
