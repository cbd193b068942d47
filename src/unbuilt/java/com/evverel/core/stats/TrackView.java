/*
 * Lists the screens whose views are tracked, pairing each with the RequestDefinition endpoint used
 * to report it and an optional view name. Constants built with one argument get an empty name.
 * Only viewName() is public; endpoint is visible within the package.
 */
package com.evverel.core.stats;

import com.evverel.network.RequestDefinition;

public enum TrackView {
    LOGIN(RequestDefinition.TRACK_VIEW_LOGIN),
    SIGNUP(RequestDefinition.TRACK_VIEW_SIGNUP),
    MAIN(RequestDefinition.TRACK_VIEW_MAIN),
    PASSWORD_RECOVERY(RequestDefinition.TRACK_VIEW_PASSWORD_RECOVERY),

    /**
     * Each of the notification, wall and discovery constants carries an explicit name.
     */
    NOTIFICATION_LIKES(RequestDefinition.TRACK_VIEW_NOTIFICATION_LIKES, "likes"),
    NOTIFICATION_ANSWERS(RequestDefinition.TRACK_VIEW_NOTIFICATION_ANSWERS, "answers"),
    NOTIFICATION_QUESTIONS(RequestDefinition.TRACK_VIEW_NOTIFICATION_QUESTIONS, "questions"),
    NOTIFICATION_ALL(RequestDefinition.TRACK_VIEW_NOTIFICATION_ALL, "other"),

    FRIENDS_SOCIAL(RequestDefinition.TRACK_VIEW_FRIENDS_SOCIAL),
    FRIENDS_HASHTAGS(RequestDefinition.TRACK_VIEW_FRIENDS_HASHTAGS),
    FRIENDS_ALL(RequestDefinition.TRACK_VIEW_FRIENDS_ALL),

    WALL(RequestDefinition.TRACK_VIEW_WALL, "wall"),
    DISCOVERY(RequestDefinition.TRACK_VIEW_DISCOVERY, "discovery");

    final RequestDefinition endpoint;
    final String viewName;

    /**
     * Used by the constants given only an endpoint, so, for example, LOGIN.viewName() returns the
     * empty string.
     */
    TrackView(final RequestDefinition endpoint) {
        this(endpoint, "");
    }

    TrackView(final RequestDefinition endpoint, final String viewName) {
        this.endpoint = endpoint;
        this.viewName = viewName;
    }

    public String viewName() {
        return viewName;
    }
}
