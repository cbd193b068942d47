/*
 * Lists each server endpoint as a constant pairing a numeric method code with a path, and turns
 * that pair into an HTTP verb and a statistics label. Several constants share a path and differ
 * only in method, such as FRIENDS_GET and FRIENDS_DEL on /friends, so both fields are needed to
 * tell calls apart. getStatisticTitle relies on getStringMapping, which rejects any code outside 0
 * to 3, and on paths starting with a slash. NO_REQUEST, with its empty path, is the only constant
 * that skips both.
 */
package com.evverel.network.model;

import java.util.Locale;

// Request method codes: 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE
public enum RequestDefinition {

    /**
     * Login
     */
    TOKEN(0, "/token"),
    CONFIG(0, "/config"),
    REGISTER(1, "/register"),
    REGISTER_EXTERNAL(1, "/register/ext"),
    AUTHORIZE(1, "/authorize"),
    AUTHORIZE_EXTERNAL(1, "/authorize/ext"),
    AUTHORIZE_FACEBOOK(0, "/ext/authorize/fb"),
    AUTHORIZE_TWITTER(1, "/ext/authorize/twitter"),
    AUTHORIZE_VK(1, "/ext/authorize/vk"),

    /**
     * Connect
     */
    CONNECT_EXTERNAL(1, "/connect/ext"),
    /**
     * Same path as CONNECT_EXTERNAL; only code 3 instead of 1 separates the two, giving the titles
     * connect_ext_delete and connect_ext_post.
     */
    CONNECT_EXTERNAL_DELETE(3, "/connect/ext"),
    CONNECT_FACEBOOK(1, "/ext/connect/fb"),
    CONNECT_FACEBOOK_DELETE(3, "/connect/fb"),
    CONNECT_TWITTER(1, "/ext/connect/twitter"),
    CONNECT_TWITTER_DELETE(3, "/connect/twitter"),
    CONNECT_VK(1, "/ext/connect/vk"),
    CONNECT_VK_DELETE(3, "/connect/vk"),

    /**
     * User
     */
    MY_PROFILE_GET(0, "/my/profile"),
    /**
     * Shares /my/profile with MY_PROFILE_GET; the titles are my_profile_get and my_profile_put.
     */
    MY_PROFILE_PUT(2, "/my/profile"),
    MY_PROFILE_EMAIL_PUT(2, "/my/profile/email"),
    MY_AVATAR_PUT(2, "/my/avatar"),
    MY_AVATAR_DEL(3, "/my/avatar"),

    /**
     * Common friends
     */
    FRIENDS_GET(0, "/friends"),
    FRIENDS_COUNT(0, "/friends/count"),
    FRIENDS_PUT(2, "/friends"),
    FRIENDS_DEL(3, "/friends"),

    /**
     * Ask friends
     */
    FRIENDS_ASK(0, "/friends/ask"),
    FRIENDS_MENTIONS(0, "/friends/mentions"),

    /**
     * Black list
     */
    BLACKLIST_GET(0, "/blacklist"),
    BLACKLIST_GET_FULL(0, "/blacklist/full"),
    BLACKLIST_COUNT(0, "/blacklist/count"),
    BLACKLIST_PUT(2, "/blacklist"),
    BLACKLIST_DEL(3, "/blacklist"),

    /**
     * User settings
     */
    SETTINGS_GET(0, "/settings"),
    SETTINGS_PUT(2, "/settings"),
    SETTINGS_PASSWORD_CHANGE(1, "/settings/password/change"),
    SETTINGS_PASSWORD_RECOVER(1, "/settings/password/recover"),
    SETTINGS_NOTIFICATIONS_GET(0, "/settings/notifications"),
    SETTINGS_NOTIFICATIONS_PUT(2, "/settings/notifications"),
    SETTINGS_SHARING_GET(0, "/settings/sharing"),
    SETTINGS_SHARING_PUT(2, "/settings/sharing"),

    /**
     * Questions
     */
    MY_QUESTIONS_GET(0, "/my/questions"),
    MY_QUESTIONS_COUNT(0, "/my/questions/count"),
    USERS_QUESTIONS(1, "/users/questions"),
    /**
     * The underscore in check_name carries into the title users_check_name_get, so an underscore
     * in a title does not always mark a path segment.
     */
    CHECK_NAME(0, "/users/check_name"),
    /**
     * Although the name has no verb, code 3 makes this a DELETE on the path that MY_QUESTIONS_GET
     * reads; its title is my_questions_delete.
     */
    MY_QUESTIONS(3, "/my/questions"),
    MY_QUESTIONS_GET_RANDOM(1, "/my/questions/get_random"),
    MY_QUESTIONS_ANSWER(1, "/my/questions/answer"),
    MY_QUESTIONS_BLOCK(1, "/my/questions/block"),

    /**
     * Answers
     */
    MY_ANSWERS_GET(0, "/my/answers"),
    USERS_ANSWERS(0, "/users/answers"),
    MY_ANSWERS_COUNT(0, "/my/answers/count"),
    USERS_ANSWERS_COUNT(0, "/users/answers/count"),
    MY_ANSWERS(3, "/my/answers"),
    MY_ANSWERS_LIKES(0, "/my/answers/likes"),
    USERS_ANSWERS_LIKES_GET(0, "/users/answers/likes"),
    USERS_ANSWERS_LIKES_PUT(2, "/users/answers/likes"),
    USERS_ANSWERS_LIKES_DELETE(3, "/users/answers/likes"),
    USERS_ANSWER_SHARE(2, "/users/answer/share"),

    /**
     * Notifications
     */
    NOTIFICATIONS(0, "/notifications"),
    NOTIFICATIONS_COUNT(0, "/notifications/count"),
    NOTIFICATIONS_MARK_READ(2, "/notifications/mark_read"),
    NOTIFICATIONS_QUESTIONS_MARK_READ(2, "/notifications/questions/mark_read"),
    NOTIFICATIONS_LIKES_MARK_READ(2, "/notifications/likes/mark_read"),
    NOTIFICATIONS_ANSWERS_MARK_READ(2, "/notifications/answers/mark_read"),

    /**
     * User like lists
     */
    MY_LIKES(0, "/my/likes"),
    USERS_LIKES(0, "/users/likes"),

    /**
     * Gifts
     */
    MY_GIFTS_GET(0, "/my/gifts"),
    USERS_GIFTS_GET(0, "/users/gifts"),
    USERS_GIFTS_POST(1, "/users/gifts"),
    MY_GIFTS_DEL(3, "/my/gifts"),

    /**
     * User profile
     */
    USERS_DETAILS(0, "/users/details"),

    /**
     * Search
     */
    SEARCH_WITH_FRIENDS(0, "/users/search"),
    SEARCH(0, "/search"),
    SEARCH_FACEBOOK(0, "/search/fb"),
    SEARCH_TWITTER(0, "/search/twitter"),
    SEARCH_VK(0, "/search/vk"),

    /**
     * Misc
     */
    WALL(0, "/wall"),
    RESOURCES_LANGUAGE(0, "/resources/language"),
    RESOURCES_LANGUAGE_VERSION(0, "/resources/language/version"),
    RESOURCES_GIFTS(0, "/resources/gifts"),
    RESOURCES_GIFTS_VERSION(0, "/resources/gifts/version"),
    MY_PROFILE_SHARE_TWITTER(1, "/my/profile/share/twitter"),
    MY_PROFILE_SHARE_FB(1, "/my/profile/share/fb"),
    MY_PROFILE_SHARE_VK(1, "/my/profile/share/vk"),
    MY_DEVICE_DELETE(3, "/my/device"),
    MY_DEVICE_PUT(2, "/my/device"),
    UPLOAD_PHOTO(0, "/upload/photo"),
    UPLOAD_AVATAR_INIT(1, "/upload/avatar/init"),
    UPLOAD_AVATAR_FINISH(1, "/upload/avatar/finish"),
    UPLOAD_BACKGROUND_INIT(1, "/upload/background/init"),
    UPLOAD_BACKGROUND_FINISH(1, "/upload/background/finish"),
    UPLOAD_EXT(1, "/upload/ext"),
    REPORT_ANSWER(1, "/report/answer"),
    REPORT_USER(1, "/report/user"),
    REPORT_QUESTION(1, "/report/question"),
    ADS(0, "/ads"),
    POLICIES_ACCEPT(2, "/policy/accept"),
    FOLLOW_ALL_FB(2, "/follow/all/fb"),
    FOLLOW_ALL_TW(2, "/follow/all/tw"),
    FOLLOW_ALL_VK(2, "/follow/all/vk"),
    KARMA_WARNING_HIDE(2, "/karma/warning/hide"),
    BAD_ACTOR_WARNING_HIDE(2, "/badactor/warning/hide"),
    USERS_ACTIVATE(1, "/users/activate"),
    ACTIVITY_BUS_EVENT(1, "/activity_bus/event"),

    /**
     * Invite Friends
     */
    INVITE_LINK(0, "/invites/link"),
    INVITE_INFO(0, "/invites/inviter"),
    INVITE_ACCEPT(2, "/invites/accept"),

    /**
     * Empty path: getStatisticTitle returns "" for this constant without calling getStringMapping.
     */
    NO_REQUEST(0, "");

    /**
     * Read by getStringMapping; a value outside 0 to 3 would fail only there, not when the
     * constant is built.
     */
    private final int mRequestMethod;
    private final String mEndPoint;

    /**
     * Stores both values as given; nothing here checks the code or the path's leading slash.
     */
    RequestDefinition(int requestMethod, String requestEndpoint) {
        mRequestMethod = requestMethod;
        mEndPoint = requestEndpoint;
    }

    public String getEndPoint() {
        return mEndPoint;
    }

    public int getRequestMethod() {
        return mRequestMethod;
    }

    /**
     * Maps the stored code to its HTTP verb name in upper case; getStatisticTitle calls it for
     * every constant with a non-empty path.
     */
    public String getStringMapping(){
        String stringMapping;
        switch(mRequestMethod){
            case 3:
                stringMapping = "DELETE";
                break;
            case 0:
                stringMapping = "GET";
                break;
            case 2:
                stringMapping = "PUT";
                break;
            case 1:
                stringMapping = "POST";
                break;
            // Reached only for a code outside 0 to 3; none of the listed constants uses such a
            // code, so this throws only if such a constant is added.
            default:
                throw new IllegalArgumentException("Invalid request method code");
        }
        return stringMapping;
    }

    /**
     * Builds a label from path and verb. For example, MY_AVATAR_DEL (3, "/my/avatar") becomes
     * "my/avatar" after the slash is dropped, then "my_avatar", then "my_avatar_delete".
     */
    public String getStatisticTitle(){
        // substring(1) drops the leading slash, so a non-empty path must start with one;
        // Locale.ENGLISH keeps the lowercasing of the verb independent of the device's default
        // locale.
        return getEndPoint()
                .isEmpty() ? getEndPoint() : getEndPoint().substring(1).replace("/", "_") + "_" + getStringMapping().toLowerCase(Locale.ENGLISH);
    }
}
