/*
 * One page of notifications with paging flags, exposing the notifications_ext field through
 * getNotifications.
 */
package com.evverel.models.notifications;

import com.evverel.network.error.ResponseError;

import java.util.ArrayList;
import java.util.List;

public class NotificationsWrapper extends ResponseError {

    private boolean hasMore;
    private boolean incomplete;
    /**
     * Starts empty; getNotifications hands out this same list rather than a copy.
     */
    private final List<NotificationItem> notifications_ext = new ArrayList<>();

    public boolean hasMore() {
        return hasMore;
    }

    public List<NotificationItem> getNotifications() {
        return notifications_ext;
    }

    @Override
    public String toString() {
        return String.format("Has More: %s, Incomplete: %s, Content: %s", hasMore, incomplete, notifications_ext);
    }

}
