/*
 * One notification row built from server fields. Its getters give fallbacks where a field may be
 * absent.
 */
package com.evverel.models.notifications;

import com.evverel.util.datetime.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationItem {

    public enum Type {
        ANSWER,
        MASS_ANSWER,
        LIKE,
        GIFT,
        QUESTION,
        MENTION
    }

    private String type;
    private int userCount;
    private List<NotificationUser> users;
    private NotificationData data;
    private boolean isHighlighted;
    private long entityId;
    private long effectiveAt;

    public NotificationData.GiftType getGiftType() {
        return data.getGiftType();
    }

    public NotificationData getData() {
        // A missing data block yields a fresh empty NotificationData, so callers can chain calls
        // without null checks.
        return data == null ? new NotificationData() : data;
    }

    public int getUserCount() {
        return userCount;
    }

    public List<NotificationUser> getUsers() {
        // For null users a new list is returned each time, so items added to it are not kept.
        return users == null ? new ArrayList<NotificationUser>() : users;
    }

    public long getEntityId() {
        return entityId;
    }

    public long getEffectiveAt() {
        return effectiveAt;
    }

    public NotificationUser getInitiatedBy() {
        // The first user is taken as the initiator; an empty list gives a blank NotificationUser.
        return getUsers().isEmpty() ? new NotificationUser() : getUsers().get(0);
    }

    public String getPrettyTime() {
        return TimeFormatter.format(effectiveAt);
    }

    public Type getType() {
        // Upper-casing with the English locale maps "mass_answer" to MASS_ANSWER whatever the
        // device language; valueOf throws IllegalArgumentException on an unknown name.
        return Type.valueOf(type.toUpperCase(Locale.ENGLISH));
    }

    public String getBadgeUrl() {
        return data.getBadgeUrl();
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public void setHighlighted(boolean isHighlighted) {
        this.isHighlighted = isHighlighted;
    }

    @Override
    public String toString() {
        return String.format("Type: %s, Users: %s, Data: %s", getType(), getUsers(), getData());
    }

}
