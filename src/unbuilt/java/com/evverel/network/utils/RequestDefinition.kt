package com.evverel.network.utils

import kotlin.jvm.JvmField

enum class RequestDefinition(val requestMethod: Int, @JvmField val endpoint: String) {

    /**  REQUEST TYPES
     *
     * GET - 0
     * POST - 1
     * PUT - 2
     * DELETE - 3
     * */

    TOKEN(GET, "/token"),
    /**
     * Declaration order fixes ordinal and values() order. Inserting an entry shifts the ordinal of
     * every entry after it.
     */
    CONFIG(GET, "/config"),
    REGISTER(POST, "/register"),
    REGISTER_EXTERNAL(POST, "/register/ext"),
    REGISTER_EXTERNAL_STATE(GET, "/register/ext/state"),
    REGISTER_EXTERNAL_STATE_PUT(PUT, "/register/ext/state"),
    AUTHORIZE(POST, "/authorize"),
    AUTHORIZE_EXTERNAL(POST, "/authorize/ext"),
    AUTHORIZE_TWITTER(POST, "/ext/authorize/twitter"),
    AUTHORIZE_VK(POST, "/ext/authorize/vk"),
    AUTHORIZE_INSTAGRAM(GET, "/ext/authorize/instagram"),
    CONNECT_INSTAGRAM(GET, "/ext/connect/instagram"),
    CONNECT_INSTAGRAM_DELETE(DELETE, "/connect/instagram"),
    CONNECT_EXTERNAL(POST, "/connect/ext"),
    CONNECT_EXTERNAL_DELETE(DELETE, "/connect/ext"),
    CONNECT_FACEBOOK_DELETE(DELETE, "/connect/fb"),
    CONNECT_TWITTER(POST, "/ext/connect/twitter"),
    CONNECT_VK(POST, "/ext/connect/vk"),
    /**
     * A path alone is not a unique key for an entry. /my/profile appears with GET and PUT, and
     * /users/hashtags appears further down with POST, DELETE and GET.
     */
    MY_PROFILE_GET(GET, "/my/profile"),
    MY_PROFILE_PUT(PUT, "/my/profile"),
    MY_PROFILE_EMAIL_PUT(PUT, "/my/profile/email"),
    FRIENDS_PUT(PUT, "/friends"),
    FRIENDS_DEL(DELETE, "/friends"),
    FRIENDS_ASK(GET, "/friends/ask"),
    FRIENDS_MENTIONS(GET, "/friends/mentions"),
    BLACKLIST_GET_FULL(GET, "/blacklist/full"),
    BLACKLIST_DEL(DELETE, "/blacklist"),
    SETTINGS_PASSWORD_CHANGE(POST, "/settings/password/change"),
    SETTINGS_PASSWORD_RECOVER(POST, "/settings/password/recover"),
    SETTINGS_PASSWORD_RESET(POST, "/settings/password/reset"),
    SETTINGS_NOTIFICATIONS_GET(GET, "/settings/notifications"),
    SETTINGS_NOTIFICATIONS_PUT(PUT, "/settings/notifications"),
    SETTINGS_SHARING_GET(GET, "/settings/sharing"),
    SETTINGS_SHARING_PUT(PUT, "/settings/sharing"),
    MY_SHOUTOUTS_GET(GET, "/my/shoutouts"),
    MY_QUESTIONS_GET(GET, "/my/questions"),
    MY_QUESTIONS_THREAD_GET(GET, "/my/questions/thread"),
    MY_QUESTIONS_THREAD_DELETE(DELETE, "/my/questions/thread"),
    USERS_THREAD_GET(GET, "/users/thread"),
    USERS_QUESTIONS(POST, "/users/questions"),
    CHECK_NAME(GET, "/users/check_name"),
    MY_QUESTIONS(DELETE, "/my/questions"),
    MY_QUESTIONS_ANSWER(POST, "/my/questions/answer"),
    MY_QUESTIONS_ANSWER_BACKGROUNDS(GET, "/my/questions/answer/backgrounds"),
    MY_VIP_PROGRESS(GET, "/my/vip/progress"),
    MY_DIRECT_MESSAGES(GET, "/my/direct_messages"),
    DIRECT_MESSAGES_MARK_READ(PUT, "/direct_messages/mark_read"),
    LEADERS_FRIENDS(GET, "/leaders/friends"),
    LEADERS_COUNTRY(GET, "/leaders/country"),
    USERS_ANSWERS(GET, "/users/answers"),
    MY_ANSWERS(DELETE, "/my/answers"),
    USERS_ANSWERS_LIKES_GET(GET, "/users/answers/likes"),
    USERS_ANSWERS_LIKES_PUT(PUT, "/users/answers/likes"),
    USERS_ANSWERS_LIKES_DELETE(DELETE, "/users/answers/likes"),
    USERS_ANSWER_SHARE(PUT, "/users/answer/share"),
    USERS_INTERESTS(GET, "/users/interests"),
    /**
     * Shares its path with REWARD_ANSWERS_POST; only the method tells the two apart.
     */
    ANSWER_REWARDS_GET(GET, "/rewards/answers"),
    NOTIFICATIONS(GET, "/notifications"),
    COUNTERS(GET, "/counters"),
    NOTIFICATIONS_MARK_READ(PUT, "/notifications/mark_read"),
    USERS_LIKES(GET, "/users/likes"),
    USERS_GIFTS_GET(GET, "/users/gifts"),
    USERS_DETAILS(GET, "/users/details"),
    SEARCH_WITH_FRIENDS(GET, "/users/search"),
    SEARCH(GET, "/search"),
    SEARCH_FACEBOOK(GET, "/search/fb"),
    SEARCH_PHONE_CONTACTS(GET, "/search/phone_contacts"),
    SEARCH_FACEBOOK_COUNT(GET, "/search/fb/count"),
    SEARCH_TWITTER(GET, "/search/twitter"),
    SEARCH_VK(GET, "/search/vk"),
    WALL(GET, "/wall"),
    MY_PROFILE_SHARE_TWITTER(POST, "/my/profile/share/twitter"),
    MY_DEVICE_DELETE(DELETE, "/my/device"),
    MY_DEVICE_PUT(PUT, "/my/device"),
    UPLOAD_PHOTO(GET, "/upload/photo"),
    UPLOAD_QUESTION_PHOTO(GET, "/upload/question/photo"),
    UPLOAD_AVATAR_INIT(POST, "/upload/avatar/init"),
    UPLOAD_AVATAR_FINISH(POST, "/upload/avatar/finish"),
    UPLOAD_BACKGROUND_INIT(POST, "/upload/background/init"),
    UPLOAD_BACKGROUND_FINISH(POST, "/upload/background/finish"),
    UPLOAD_EXT(POST, "/upload/ext"),
    REPORT_ANSWER(POST, "/report/answer"),
    REPORT_USER(POST, "/report/user"),
    REPORT_QUESTION(POST, "/report/question"),
    FOLLOW_ALL_FB(PUT, "/follow/all/fb"),
    FOLLOW_ALL_TW(PUT, "/follow/all/tw"),
    FOLLOW_ALL_VK(PUT, "/follow/all/vk"),
    FOLLOW_ALL_PHONE_CONTACTS(PUT, "/follow/all/phone_contacts"),
    FOLLOW_SUGGESTIONS(GET, "/follow/suggestions"),
    KARMA_WARNING_HIDE(PUT, "/karma/warning/hide"),
    BAD_ACTOR_WARNING_HIDE(PUT, "/badactor/warning/hide"),
    USERS_ACTIVATE(POST, "/users/activate"),
    OPEN_EVENT(PUT, "/open"),
    GET_PYMK(GET, "/pymk/suggestion"),
    DELETE_PYMK(DELETE, "/pymk/suggestion"),
    ADD_TO_FAVORITES(PUT, "/friends/favorites"),
    REMOVE_FROM_FAVORITES(DELETE, "/friends/favorites"),
    DEACTIVATE_ACCOUNT(POST, "/users/disable"),
    ACCEPT_PRIVACY_POLICY(PUT, "/policy/accept"),
    UPLOAD_VIDEO(GET, "/upload/video"),
    GALLERY_DELETE(DELETE, "/my/profile/gallery/delete"),
    GALLERY_SET_AS_AVATAR(POST, "/my/profile/gallery/setasavatar"),
    HASHTAG_SAVE(POST, "/users/hashtags"),
    HASHTAG_REMOVE(DELETE, "/users/hashtags"),
    HASHTAG_SEARCH(GET, "/users/hashtags"),
    HASHTAG_USER_SEARCH(GET, "/users/hashtags/search"),
    ANNOUNCEMENTS_GET(GET, "/settings/announcements"),
    ANNOUNCEMENTS_PUT(PUT, "/settings/announcements"),
    PHOTO_POLLS_ITEM(GET, "/photopolls"),
    PHOTO_POLLS_SAVE(POST, "/photopolls"),
    PHOTO_POLLS_REMOVE(DELETE, "/photopolls"),
    PHOTO_POLLS_REPORT(POST, "/report/photopoll"),
    PHOTO_POLLS_VOTE(POST, "/photopolls/vote"),
    PHOTO_POLLS_VOTERS(GET, "/photopolls/users"),
    PHOTO_POLLS_UPLOAD(POST, "/upload/photopoll"),
    PHOTO_POLLS_UPLOAD_EXTERNAL(POST, "/upload/photopoll/ext"),
    PHOTO_POLLS_SHARE(PUT, "/users/photopoll/share"),
    PROFILE_STREAM(GET, "/users/profile/stream"),
    ADS_TRACK(PUT, "/ads/track"),
    ADS_REWARD_VIDEO_POST(POST, "/ads/videos"),
    ADS_REWARD_VIDEO_GET(GET, "/ads/videos"),
    TRACK_VIEW_CARDS(PUT, "/track_view/cards"),
    TRACK_PAGE_VIEW(PUT, "/page_view"),
    TRACK_SOCIAL_DISMISS(PUT, "/track_view/soc_dismiss"),
    TRACK_REGISTRATION_ERROR(PUT, "/track_view/register/error"),
    TRACK_INSTALL(PUT, "/track/install"),
    TRACK_PHOTO_POLL_EVENT(PUT, "/track_view/photopoll/creation"),
    FETCH_USER_ID_SUGGESTIONS(GET, "/suggest_username"),
    SHOUTOUT(POST, "/shoutout"),
    SHOUTOUT_AVAILABLE(GET, "/shoutout/available"),
    GEOIP(GET, "/geoip/country"),
    TRACK_EVENTS(PUT, "/trackevents"),
    CHECK_CAPTCHA_REQUIRED(GET, "/register/captcha_required"),
    INVITE_LINK(GET, "/invites/link"),
    INVITE_OPEN(PUT, "/invite/open"),
    ME_PUT(PUT, "/me"),
    USERS_CONSENTS_GET(GET, "/users/consents"),
    USERS_CONSENTS_PUT(PUT, "/users/consents"),
    TRENDING_USER_GET(GET, "/users/trending"),
    SHARE_LINK_GET(GET, "/users/share/link"),
    REWARD_ANSWERS_POST(POST, "/rewards/answers"),
    MY_OFFERS_GET(GET, "/my/offers"),
    MY_OFFERS_BUY_POST(POST, "/my/offers/purchase"),
    VALIDATE_COINS_PURCHASE(POST, "/purchase/coins/google/validate"),
    VALIDATE_SUBSCRIPTION_PURCHASE(POST, "/purchase/subscriptions/google"),
    FINISH_PURCHASE(POST, "/purchase/coins/google/finish"),
    UNLOCK_ANSWER(POST, "/users/answers/unlock"),
    MY_DAILY_BONUS_POST(POST, "/my/daily_bonus"),
    VIP_PROGRAM_WAIT_LIST(POST, "/vip/program/waitlist"),
    VIP_PROGRAM_FORM(POST, "/vip/program/form"),
    QUICK_INTRO_REPLIES_GET(GET, "/quick_intro_reply/template"),
    SHOUTOUT_ONBOARDING_POST(POST, "/shoutout/onboarding"),
    CHAT_GET(GET, "/answers/chats"),
    CHAT_DELETE(DELETE, "/answers/chats"),
    CHAT_MESSAGE_SEND_POST(POST, "/chats/messages"),
    CHAT_MESSAGES_DELETE(DELETE, "/chats/messages"),
    CHAT_MESSAGES_REPORT_POST(POST, "/report/chats/messages"),
    PRIVATE_CHAT_GET(GET, "/private_chats"),
    PRIVATE_CHAT_MESSAGE_SEND_POST(POST, "/private_chats/messages"),
    PRIVATE_CHAT_DELETE(DELETE, "/private_chats"),
    PRIVATE_CHAT_MESSAGES_DELETE(DELETE, "/private_chats/messages"),
    PRIVATE_CHAT_REPORT_POST(POST, "/report/private_chats"),
    MY_POPUPS_GET(GET, "/my/popups"),
    MY_POPUPS_POST(POST, "/my/popups"),
    SHOUTOUT_REBOARDING_CATEGORY_GET(GET, "/shoutout/reboarding/categories"),
    SENT_SHOUTOUT_ANSWERS_GET(GET, "/shoutouts/country/answers"),
    /**
     * Uses GET with an empty endpoint, so it carries no path.
     */
    NO_REQUEST(GET, "");

    /**
     * The entries above read these codes in their constructors, which run before the companion
     * object is initialized. As const vals they are inlined at compile time, so they must stay
     * const.
     */
    companion object {

        private const val GET = 0
        private const val POST = 1
        private const val PUT = 2
        private const val DELETE = 3
    }
}
