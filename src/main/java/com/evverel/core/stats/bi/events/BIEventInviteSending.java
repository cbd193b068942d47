/*
 * Describes an analytics event whose activity type is INVITE, whose action is always send, and
 * whose invite type is given when it is constructed.
 */
package com.evverel.core.stats.bi.events;

public class BIEventInviteSending extends BIEvent {

    private static final String ACTIVITY_TYPE = "INVITE";
    private static final String ACTION_SEND = "send";

    @SuppressWarnings("unused")
    private final String action = ACTION_SEND;

    private final String inviteType;

    public BIEventInviteSending(String inviteType) {
        super(ACTIVITY_TYPE);
        this.inviteType = inviteType;
    }
}
