/*
 * Inbox notification entry that parses its type string, exposes payload, users and timestamp, and
 * substitutes empty objects or lists where these are null. The first user counts as the initiator.
 */
package com.evverel.models.notifications;

import com.evverel.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InboxItem {

    public enum Type {
        ANSWER,
        MASS_ANSWER,
        LIKE,
        GIFT,
        QUESTION,
        REGISTRATION,
        MENTION,
        MOTIVATOR;
    }

    private NotificationData data;

    private int userCount;

    private List<NotificationUser> users;

    private String entityId;

    private long effectiveAt;

    private String type;

    private boolean isHighlighted;

    /**
     * Reads data directly, so unlike getData this needs a non-null payload; the gift type comes
     * from the payload's own type string.
     */
    public NotificationData.GiftType getGiftType() {return data.getGiftType();}

    /**
     * A null payload yields a fresh empty NotificationData on each call, whose text and badge
     * getters then return empty strings.
     */
    public NotificationData getData() {return data == null ? new NotificationData() : data;}

    public int getUserCount() {
        return userCount;
    }

    /**
     * A null users field gives a new empty list each call, so changes to it do not reach this
     * item.
     */
    public List<NotificationUser> getUsers() {return users == null ? new ArrayList<>() : users;}

    public String getEntityId() {return entityId;}

    public long getEffectiveAt() {return effectiveAt;}

    /**
     * With no users, a new NotificationUser is returned whose getters all give empty strings.
     */
    public NotificationUser getInitiatedBy() {return getUsers().isEmpty() ? new NotificationUser() : getUsers().get(0);}

    public String getPrettyTime() {
        return TimeFormatter.format(effectiveAt);
    }

    public Type getType() {
        // type must name a Type in any letter case, e.g. "mass_answer" gives MASS_ANSWER; other
        // values make valueOf throw.
        return Type.valueOf(type.toUpperCase(Locale.ENGLISH));
    }

    public String getBadgeUrl() {
        return data.getBadgeUrl();
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public String toString() {
        // Calls getType, so an unparsable type string makes toString throw as well.
        return String.format("Type: %s, Users: %s, Data: %s", getType(), getUsers(), getData());
    }
}
