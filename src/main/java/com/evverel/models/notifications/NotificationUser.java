/*
 * Sender shown in a notification; its getters return an empty string instead of null for id, full
 * name and thumbnail URL.
 */
package com.evverel.models.notifications;

public class NotificationUser {

    private String uid;

    private String fullName;

    private String avatarThumbUrl;

    public String getUserId() {return uid == null ? "" : uid;}

    public String getFullName () {return fullName == null ? "" : fullName;}

    public String getThumbnail() {return avatarThumbUrl == null ? "" : avatarThumbUrl;}

}
