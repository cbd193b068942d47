/*
 * Gift model holding the sender, creation time and badge image URL, each settable after
 * construction, plus the inherited error fields.
 */
package com.evverel.models;

public class Gift extends ResponseError {

    private String from;

    /**
     * A boxed Long, so it stays null until a time is set.
     */
    private Long createdAt;

    private String badgeUrl;

    public String getFrom() {
        return from;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setBadgeUrl(final String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }
}
