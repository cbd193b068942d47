/*
 * Sends app usage events to the Flurry analytics SDK through static one-line methods, each tied to
 * a fixed private event name. Methods that take a type pass it through wrap, so the event carries
 * one "Type" parameter. Methods without a type log the bare event name. The class holds no state,
 * so its methods can be called in any order.
 */
package com.evverel.lib;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsUtil {

    public static final void event_login_opened(String type) {
        FlurryAgent.logEvent(FLURRY_EVENT_LOGIN_OPENED, wrap(type));
    }

    public static final void event_login() {
        FlurryAgent.logEvent(FLURRY_EVENT_LOGIN);
    }

    public static final void event_login_ok(String type) {
        FlurryAgent.logEvent(FLURRY_EVENT_LOGIN_OK, wrap(type));
    }

    /**
     * Logs under the same "Login OK" event as event_login_ok, so in the logged data the two calls
     * differ only by the Type value the caller passes.
     */
    public static final void event_loginext_ok(String type) {
        FlurryAgent.logEvent(FLURRY_EVENT_LOGIN_OK, wrap(type));
    }

    public static final void event_login_fail(String type) {
        FlurryAgent.logEvent(FLURRY_EVENT_LOGIN_FAIL, wrap(type));
    }

    public static final void event_change_language() {
        FlurryAgent.logEvent(FLURRY_EVENT_CHANGE_LANGUAGE);
    }

    public static final void event_change_registration_language() {
        FlurryAgent.logEvent(FLURRY_EVENT_CHANGE_REGISTRATION_LANGUAGE);
    }

    public static final void event_sign_up() {
        FlurryAgent.logEvent(FLURRY_EVENT_SIGNUP);
    }

    public static final void event_create_account() {
        FlurryAgent.logEvent(FLURRY_EVENT_CREATE_ACCOUNT);
    }

    public static final void event_logout(String type) {
        FlurryAgent.logEvent(FLURRY_EVENT_LOGOUT, wrap(type));
    }

    public static final void event_like(String type) {
        FlurryAgent.logEvent(FLURRY_EVENT_LIKE, wrap(type));
    }

    public static final void event_follow(String type) {
        FlurryAgent.logEvent(FLURRY_EVENT_FOLLOW, wrap(type));
    }

    public static final void event_unfollow(String type) {
        FlurryAgent.logEvent(FLURRY_EVENT_UNFOLLOW, wrap(type));
    }

    public static final void event_block(String type) {
        FlurryAgent.logEvent(FLURRY_EVENT_BLOCK, wrap(type));
    }

    public static final void event_report(String type) {
        FlurryAgent.logEvent(FLURRY_EVENT_REPORT, wrap(type));
    }

    public static final void event_video_click() {
        FlurryAgent.logEvent(FLURRY_EVENT_CLICK_VIDEO);
    }

    public static final void event_video_found() {
        FlurryAgent.logEvent(FLURRY_EVENT_VIDEO_FOUND);
    }

    public static final void event_video_notfound() {
        FlurryAgent.logEvent(FLURRY_EVENT_VIDEO_NOTFOUND);
    }

    public static final void event_question_missing(String type) {
        FlurryAgent.logEvent(FLURRY_EVENT_QUESTION_MISSING, wrap(type));
    }

    /**
     * Wraps the given type into the single "Type" event parameter.
     */
    private static Map<String, String> wrap(String type){
        // A new map is built on each call, so no parameters carry over between events. A null type
        // is stored as a null value, since HashMap accepts null values.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Type", type);
        return params;
    }

    //--- EVENT NAMES
    private static final String FLURRY_EVENT_LOGIN_OPENED = "Login opened";

    private static final String FLURRY_EVENT_LOGIN = "Login";

    private static final String FLURRY_EVENT_LOGIN_OK = "Login OK";

    private static final String FLURRY_EVENT_LOGIN_FAIL = "Login failed";

    private static final String FLURRY_EVENT_CHANGE_LANGUAGE = "Change language";

    private static final String FLURRY_EVENT_CHANGE_REGISTRATION_LANGUAGE = "Change registration language";

    private static final String FLURRY_EVENT_SIGNUP = "Sign up";

    private static final String FLURRY_EVENT_CREATE_ACCOUNT = "Create account";

    private static final String FLURRY_EVENT_LOGOUT = "Logout";

    private static final String FLURRY_EVENT_LIKE = "Like";

    private static final String FLURRY_EVENT_FOLLOW = "Follow";

    private static final String FLURRY_EVENT_UNFOLLOW = "Unfollow";

    private static final String FLURRY_EVENT_BLOCK = "Block";

    private static final String FLURRY_EVENT_REPORT = "Report";

    private static final String FLURRY_EVENT_CLICK_VIDEO = "Video clicked";

    private static final String FLURRY_EVENT_VIDEO_FOUND = "Video found";

    private static final String FLURRY_EVENT_VIDEO_NOTFOUND = "Video not found";

    private static final String FLURRY_EVENT_QUESTION_MISSING = "Question not found";

    /**
     * These public Type values are not read anywhere in this class. They only reach Flurry when a
     * caller passes one as the type argument, for example event_login_ok(FLURRY_TYPE_LOGIN_VK)
     * logs "Login OK" with Type "vk".
     */
    public static final String FLURRY_TYPE_LOGIN_FACEBOOK_SDK = "facebook@sdk";

    public static final String FLURRY_TYPE_LOGIN_FACEBOOK_WEBVIEW = "facebook@webview";

    public static final String FLURRY_TYPE_LOGIN_TWITTER = "twitter";

    public static final String FLURRY_TYPE_LOGIN_VK = "vk";

    public static final String FLURRY_TYPE_LOGIN_NATIVE = "native";

    public static final String FLURRY_TYPE_FAIL_BACKEND = "backend";

    public static final String FLURRY_TYPE_FAIL_NETWORK = "network";

    /**
     * Four report type strings in a fixed order. The class does not read them itself.
     */
    public static final String[] FLURRY_REPORT_TYPE = {"spam", "hate", "violence", "pornographic"};

}
