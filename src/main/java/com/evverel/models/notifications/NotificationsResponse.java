/*
 * Page of inbox items with a flag saying whether more pages exist, plus an incomplete flag that
 * only toString reports.
 */
package com.evverel.models.notifications;

import com.evverel.network.error.ResponseError;

import java.util.ArrayList;
import java.util.List;
import com.evverel.model.domain.inbox.InboxItem;

public class NotificationsResponse extends ResponseError {

    private boolean hasMore;
    private boolean incomplete;

    /**
     * Final and created empty, so getNotifications hands back this same list object rather than
     * null.
     */
    private final List<InboxItem> notifications_ext = new ArrayList<>();

    public boolean hasMore() {return hasMore;}
    public List<InboxItem> getNotifications() {return notifications_ext;}

    public String toString() {
        return String.format("Has More: %s, Incomplete: %s, Content: %s", hasMore, incomplete, notifications_ext);
    }
}
