package com.evverel.config;

/**
 * The calls of the API that the backend package sends: each with its path and request method, as
 * the main version's RequestDefinition gives the same call.
 */
public enum APICall {
	TOKEN(RequestType.GET, "/token"),
	CONFIG(RequestType.GET, "/config"),
	REGISTER(RequestType.POST, "/register"),
	REGISTER_EXT(RequestType.POST, "/register/ext"),
	AUTHORIZE(RequestType.POST, "/authorize"),
	AUTHORIZE_EXT(RequestType.POST, "/authorize/ext"),
	AUTHORIZE_FACEBOOK(RequestType.GET, "/ext/authorize/fb"),
	AUTHORIZE_TWITTER(RequestType.POST, "/ext/authorize/twitter"),
	AUTHORIZE_VK(RequestType.POST, "/ext/authorize/vk"),
	CONNECT_EXT(RequestType.POST, "/connect/ext"),
	CONNECT_EXT_DELETE(RequestType.DELETE, "/connect/ext"),
	CONNECT_FACEBOOK(RequestType.POST, "/ext/connect/fb"),
	CONNECT_TWITTER(RequestType.POST, "/ext/connect/twitter"),
	CHECK_NAME(RequestType.GET, "/users/check_name"),
	ME(RequestType.GET, "/me"),
	MY_PROFILE_GET(RequestType.GET, "/my/profile"),
	MY_PROFILE_PUT(RequestType.PUT, "/my/profile"),
	MY_DEVICE_PUT(RequestType.PUT, "/my/device"),
	MY_DEVICE_DELETE(RequestType.DELETE, "/my/device"),
	FRIENDS_GET(RequestType.GET, "/friends"),
	FRIENDS_PUT(RequestType.PUT, "/friends"),
	FRIENDS_DEL(RequestType.DELETE, "/friends"),
	BLACKLIST_PUT(RequestType.PUT, "/blacklist"),
	BLACKLIST_DEL(RequestType.DELETE, "/blacklist"),
	SETTINGS_GET(RequestType.GET, "/settings"),
	SETTINGS_PUT(RequestType.PUT, "/settings"),
	SETTINGS_PASSWORD_CHANGE(RequestType.POST, "/settings/password/change"),
	SETTINGS_PASSWORD_RECOVER(RequestType.POST, "/settings/password/recover"),
	SETTINGS_NOTIFICATIONS_GET(RequestType.GET, "/settings/notifications"),
	SETTINGS_NOTIFICATIONS_PUT(RequestType.PUT, "/settings/notifications"),
	SETTINGS_SHARING_GET(RequestType.GET, "/settings/sharing"),
	SETTINGS_SHARING_PUT(RequestType.PUT, "/settings/sharing"),
	MY_QUESTIONS(RequestType.DELETE, "/my/questions"),
	MY_QUESTIONS_ANSWER(RequestType.POST, "/my/questions/answer"),
	MY_QUESTIONS_BLOCK(RequestType.POST, "/my/questions/block"),
	MY_QUESTIONS_GET_RANDOM(RequestType.POST, "/my/questions/get_random"),
	USERS_QUESTIONS(RequestType.POST, "/users/questions"),
	USERS_ANSWERS(RequestType.GET, "/users/answers"),
	MY_ANSWERS(RequestType.DELETE, "/my/answers"),
	USERS_ANSWERS_LIKES_GET(RequestType.GET, "/users/answers/likes"),
	USERS_ANSWERS_LIKES_PUT(RequestType.PUT, "/users/answers/likes"),
	USERS_DETAILS(RequestType.GET, "/users/details"),
	NOTIFICATIONS_ANSWERS(RequestType.GET, "/notifications/answers"),
	NOTIFICATIONS_ANSWERS_COUNT(RequestType.GET, "/notifications/answers/count"),
	NOTIFICATIONS_ANSWERS_MARK_READ(RequestType.PUT, "/notifications/answers/mark_read"),
	NOTIFICATIONS_PERKS(RequestType.GET, "/notifications/perks"),
	NOTIFICATIONS_PERKS_COUNT(RequestType.GET, "/notifications/perks/count"),
	NOTIFICATIONS_PERKS_MARK_READ(RequestType.PUT, "/notifications/perks/mark_read"),
	NOTIFICATIONS_QUESTIONS_COUNT(RequestType.GET, "/notifications/questions/count"),
	NOTIFICATIONS_QUESTIONS_MARK_READ(RequestType.PUT, "/notifications/questions/mark_read"),
	WALL(RequestType.GET, "/wall"),
	ADS(RequestType.GET, "/ads"),
	UPLOAD_PHOTO(RequestType.GET, "/upload/photo"),
	UPLOAD_AVATAR_INIT(RequestType.POST, "/upload/avatar/init"),
	UPLOAD_AVATAR_FINISH(RequestType.POST, "/upload/avatar/finish"),
	REPORT_ANSWER(RequestType.POST, "/report/answer"),
	REPORT_USER(RequestType.POST, "/report/user"),
	REPORT_QUESTION(RequestType.POST, "/report/question"),
	KARMA_WARNING_HIDE(RequestType.PUT, "/karma/warning/hide"),
	POLICIES_MARK_READ(RequestType.PUT, "/policy/mark_read");

	public enum RequestType {
		GET, POST, PUT, DELETE
	}

	public final RequestType requestType;
	public final String apiPath;

	APICall(final RequestType requestType, final String apiPath) {
		this.requestType = requestType;
		this.apiPath = apiPath;
	}

	public boolean isOneOf(final APICall... calls) {
		for (final APICall call : calls) {
			if (call == this) {
				return true;
			}
		}
		return false;
	}
}
