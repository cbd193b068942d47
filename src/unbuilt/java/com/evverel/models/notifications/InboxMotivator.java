/*
 * Inbox item that reports MOTIVATOR whatever its stored type string holds.
 */
package com.evverel.models.notifications;

public class InboxMotivator extends InboxItem {

    @Override
    public Type getType() {
        return Type.MOTIVATOR;
    }
}
