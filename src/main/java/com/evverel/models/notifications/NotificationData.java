/*
 * Notification payload whose getters return empty strings for absent text and badge URL, and which
 * parses its type string into a gift type.
 */
package com.evverel.models.notifications;

import java.util.Locale;

public class NotificationData {

    public enum GiftType {
        PRIVATE,
        ANONYMOUS,
        PUBLIC
    }

    private String text;

    private String type;

    private String from;

    private String fromName;

    private String badgeUrl;

    public String getText() {return text == null ? "" : text;}

    public GiftType getGiftType() {
        // type must name a GiftType in any letter case, e.g. "public" gives PUBLIC; null or any
        // other value makes this throw.
        return GiftType.valueOf(type.toUpperCase(Locale.ENGLISH));
    }

    public String getBadgeUrl() {
        return badgeUrl == null ? "" : badgeUrl;
    }

    public String toString() {
        return String.format("Text: %s, Type: %s, From: %s, From Name: %s", text, type, from, fromName);
    }
}
