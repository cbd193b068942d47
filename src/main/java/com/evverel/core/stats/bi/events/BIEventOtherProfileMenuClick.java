/*
 * Button-click event for the other user profile screen, carrying the caller's label.
 */
package com.evverel.core.stats.bi.events;

public class BIEventOtherProfileMenuClick extends BIEvent {

    private static final String ACTIVITY_TYPE = "BUTTON_CLICK";

    /**
     * Fixed for every instance; only the label varies.
     */
    private final String screen = "Other User Profile";

    private final String label;

    public BIEventOtherProfileMenuClick(final String label) {
        super(ACTIVITY_TYPE);
        this.label = label;
    }
}
