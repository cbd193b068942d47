/*
 * INVITE event whose action field is always "send"; only the invite type differs between
 * instances.
 */
package com.evverel.core.stats.events;

import com.evverel.core.stats.BIEvent;

public class BIEventInviteSending extends BIEvent {

    private final String action;
    private final String inviteType;

    public BIEventInviteSending(String inviteType) {
        super("INVITE");
        this.action = "send";
        this.inviteType = inviteType;
    }

}
