package com.evverel.core.stats.events;

import com.evverel.core.stats.BIEvent;

/**
 * Event related to popup display in app
 */
public class BIEventDialogShow extends BIEvent {

    /**
     * Sent as the POPUP event's only field.
     */
    private final String popup;

    /**
     * @param popup Name of popup shown in app
     */
    public BIEventDialogShow(String popup) {
        super("POPUP");
        this.popup = popup;
    }

}
