/*
 * Holds the page names reported for screens as string constants, plus a lookup table from a screen
 * class's simple name to its page name. The table is filled once, when the single shared instance
 * is built, and is only read afterwards. PageTracker uses get to name activities and fragments and
 * uses several of the constants as deep-link targets, while getForGA falls back to the given name
 * when a class has no entry.
 */
package com.evverel.core.stats.page;

import androidx.annotation.Nullable;

import com.evverel.features.answer.AnswerDetailsActivity;
import com.evverel.features.answering.ComposeAnswerFragment;
import com.evverel.features.answering.giphy.FindGiphyFragment;
import com.evverel.features.asking.ComposePollActivity;
import com.evverel.features.asking.FriendsSelector;
import com.evverel.features.follow.FollowSuggestionsActivity;
import com.evverel.features.friends.FriendsFragment;
import com.evverel.features.gdpr.GdprPrivacyBlockActivity;
import com.evverel.features.login.LoginActivity;
import com.evverel.features.maintenance.MaintenanceActivity;
import com.evverel.features.market.MarketActivity;
import com.evverel.features.openfunnel.birthday.BirthdayOpenFunnelActivity;
import com.evverel.features.preview.MediaPreviewActivity;
import com.evverel.features.preview.UrlPreviewFragment;
import com.evverel.features.profile.mood.MoodChangeActivity;
import com.evverel.features.profile.wallet.WalletFragment;
import com.evverel.features.recovery.reset.ResetPasswordActivity;
import com.evverel.features.reporting.ItemReportFragment;
import com.evverel.features.reporting.UserBlockFragment;
import com.evverel.features.reporting.post.PostReportActivity;
import com.evverel.features.search.SearchActivity;
import com.evverel.features.search.SearchFriendsByHashtags;
import com.evverel.features.search.SearchFriendsByQuery;
import com.evverel.features.settings.SettingsFragment;
import com.evverel.features.settings.preferences.DeactivateAccountPreferenceFragment;
import com.evverel.features.settings.preferences.blacklist.BlockedListPreference;
import com.evverel.features.settings.preferences.email.ChangeEmailPreferences;
import com.evverel.features.settings.preferences.password.ChangePasswordPreferencesFragment;
import com.evverel.features.signup.RegisterActivity;
import com.evverel.features.vipprogress.VipProgressFragment;
import com.evverel.features.vipprogress.direct.VipDirectMessagesFragment;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.features.welcome.staging.StagingPreferences;

import java.util.HashMap;
import java.util.Map;

public final class PageViewScreenMapping {

    /**
     * Keyed by Class.getSimpleName rather than the full class name, so lookups must pass the
     * simple name; every value put into it is a non-null constant.
     */
    private final Map<String, String> screenMapping = new HashMap<>();

    /**
     * Each value is passed unchanged as a page name, so editing a value changes what is reported
     * for that screen.
     */
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String SELF_PROFILE_LIKES = "Own Profile: Likes";
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String SELF_PROFILE_WALLET_COUNTRY = "Own Profile: Wallet Country";
    /**
     * PageTracker maps the deep-link key screen/wall to this value, so a pending referrer with
     * that key is consumed only by a page reported under this exact name.
     */
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String WALL = "Wall Tab";
    /**
     * Target of the deep-link key screen/questions in PageTracker.
     */
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String INBOX_PERSONAL = "Inbox: Personal";
    /**
     * Target of the deep-link key screen/shoutouts.
     */
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String INBOX_ALL = "Inbox: All";
    /**
     * Target of the deep-link key screen/answers.
     */
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String INBOX_CHATS = "Inbox: Chats";
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String SELF_PROFILE_WALLET_FRIENDS = "Own Profile: Wallet Friends";
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String SELF_PROFILE_BIO = "Own Profile: BIO";
    /**
     * The reported value is the literal on the right, which shares nothing with the constant name,
     * so match reports by value.
     */
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String INBOX_SHOUTOUTS = "Inbox: Questions_1";
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String INBOX_SENT = "Inbox: Sent";
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String NOTIFICATIONS_ALL = "Notifications: All";
    /**
     * This and the next constant are the targets of the deep-link keys screen/likes and
     * screen/misc.
     */
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String NOTIFICATIONS_LIKES = "Notifications: Likes";
    public static final String NOTIFICATIONS_OTHER = "Notifications: Other";
    public static final String EARN_COINS = "Earn COINS";
    /**
     * LoginActivity resolves to LOGIN_SCREEN, WelcomeActivity to WELCOME_SCREEN and
     * BirthdayOpenFunnelActivity to OPEN_FUNNEL_BIRTHDAY_SCREEN; the other welcome, login and
     * open-funnel names in this group have no table entry.
     */
    public static final String WELCOME_SCREEN = "Welcome screen";
    public static final String WELCOME_OPEN_FUNNEL_SCREEN = "Welcome screen openfunnel";
    public static final String OPEN_FUNNEL_BIRTHDAY_SCREEN = "Birthday openfunnel";
    public static final String OPEN_FUNNEL_USER_NAME_SCREEN = "SingUp Username screen";
    public static final String LOGIN_OPEN_FUNNEL_SCREEN = "Login openfunnel";
    public static final String LOGIN_SCREEN = "Login screen";
    public static final String WELCOME_FAST_LOGIN_SCREEN = "Welcome screen login openfunnel";
    /**
     * The value ends with a space, which is part of the page name and must be included when
     * comparing.
     */
    public static final String VIP_LANDING_JOIN_SCREEN = "Join VIP+ program ";
    public static final String VIP_LANDING_WAIT_LIST_SCREEN = "Waitlist VIP+ program";
    public static final String PASSWORD_RECOVERY = "Password Recovery";
    public static final String COMPOSE_QUESTION = "Compose Question";
    public static final String COMPOSER_SHOUTOUT = "Composer Shoutout";
    public static final String ALL_SHOUTOUT_ANSWER = "All Shoutout Answer";
    public static final String FOLLOW_CONTACTS = "Follow: Contacts";
    public static final String FOLLOW_VK = "Follow: VK";
    public static final String FOLLOW_TWITTER = "Follow: TW";
    public static final String FOLLOW_FACEBOOK = "Follow: FB";
    /**
     * Package-private for PageTracker's deep-link table. FriendsFragment also resolves to this
     * value, so with a pending referrer keyed screen/friends, that fragment becoming visible is
     * tracked and consumes the referrer.
     */
    static final String FRIENDS_TAB = "Friends Tab";
    @SuppressWarnings("PMD.SingularField")
    private static final String GDPR_PRIVACY = "gdpr_policy";
    public static final String PRIVATE_CHAT = "Private Chat";
    public static final String THREAD_CHATTING_SCREEN = "Thread chat";
    public static final String CHAT_SCREEN = "Chat";
    @SuppressWarnings("PMD.AvoidDuplicateLiterals")
    public static final String TRY_PRIVATE_CHAT = "Try Private Chat";
    public static final String OTHER_PROFILE = "Other User Profile";
    public static final String SHOW_ALL_FEED = "Show all feed";
    public static final String SIDE_DRAWER = "Side Menu";
    /**
     * Values for VipProgressFragment and, in the next constant, VipDirectMessagesFragment.
     */
    public static final String VIP_PROGRESS_SCREEN = "VIP Progress bar";
    public static final String VIP_PROGRESS_DIRECT_SCREEN = "VIP Progress bar DIRECT";
    /**
     * None of the six constants starting with 1 Open Funnel is in the class table, so they reach
     * the tracker only when code passes them directly as page names.
     */
    @SuppressWarnings("HardCodedStringLiteral")
    public static final String INSTALL_TO_REG_START_SCREEN = "1 Open Funnel Start";
    @SuppressWarnings("HardCodedStringLiteral")
    public static final String INSTALL_TO_REG_NAME_SCREEN = "1 Open Funnel Name";
    @SuppressWarnings("HardCodedStringLiteral")
    public static final String INSTALL_TO_REG_LOGIN_SCREEN = "1 Open Funnel Login";
    @SuppressWarnings("HardCodedStringLiteral")
    public static final String INSTALL_TO_REG_BIRTHDAY_SCREEN = "1 Open Funnel Birthday";
    @SuppressWarnings("HardCodedStringLiteral")
    public static final String INSTALL_TO_REG_FORGOT_PASSWORD_SCREEN = "1 Open Funnel Forgot Password";
    @SuppressWarnings("HardCodedStringLiteral")
    public static final String INSTALL_TO_REG_FORGOT_CHECK_EMAIL_SCREEN = "1 Open Funnel Check email";
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String REWARDED_VIDEO = "RewardedVideo";
    /**
     * Target of the deep-link key screen/me.
     */
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String SELF_PROFILE = "Own Profile Tab";
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String SELF_PROFILE_ANSWERS = "Own Profile: Answers";
    /**
     * Package-private for PageTracker, which maps the deep-link key screen/offers here;
     * MarketActivity also resolves to it, so an offers referrer is consumed when that activity
     * resumes, unless the activity names itself through PageViewInfo.
     */
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    static final String MARKET_SCREEN = "Market All offers";
    @SuppressWarnings({"HardCodedStringLiteral", "PMD.AvoidDuplicateLiterals"})
    public static final String PROFILE_SHARING = "Share Profile screen";
    /**
     * Private names are reachable from outside only as values returned by get or getForGA.
     */
    private static final String COMPOSE_ANSWER = "Compose Answer";
    private static final String SIGNUP_SCREEN = "Signup screen";
    private static final String SINGLE_QUESTION_VIEW = "Single Question view";
    private static final String COMPOSER_PHOTOPOLL = "Composer photopoll 1";
    private static final String MEDIA_FULLSCREE_VIEW = "Media Fullscreen view";
    private static final String REPORT = "Report";
    private static final String RESET_PASSWORD = "Reset password";
    private static final String SIGNUP_HASHTAGS_SCREEN = "Signup Hashtags screen";
    private static final String GIPHY_SEARCH_SCREEN = "Giphy Search screen";
    private static final String ADD_FRIENDS = "Add friends";
    private static final String FRIENDS_SEARCH = "Friends search";
    private static final String BROWSER = "Browser";
    private static final String INTERESTS_SEARCH = "Interests search";
    private static final String CHOOSE_SENDERS_SCREEN = "Choose senders";
    private static final String REPORT_USER = "Report User";
    private static final String BLOCK_USER = "Block User";
    private static final String PICK_YOUR_COLOR = "Pick your color";
    private static final String BLACKLIST_SCREEN = "Blacklist screen";
    private static final String SETTINGS = "Settings";
    private static final String DEACTIVATE_ACCOUNT = "Deactivate Account";
    private static final String PASSWORD_CHANGE_SCREEN = "Password Change screen";
    private static final String EMAIL_CHANGE_SCREEN = "Email Change screen";
    private static final String TAKE_SELFIE_SCREEN = "Take Selfie screen";
    private static final String EMOODJI = "Emoodji";
    private static final String FOLLOW_SUGGESTS_SCREEN = "User suggest screen";
    /**
     * Reported when MaintenanceActivity is resolved by class name.
     */
    @SuppressWarnings("HardCodedStringLiteral")
    private static final String SYSTEM_ERROR_REPORTED = "System error reported";
    @SuppressWarnings("HardCodedStringLiteral")
    private static final String SETTINGS_STAGING = "Settings: Staging";
    private static final String WALLET = "Wallet";
    /**
     * Public names without a table entry; like the other unmapped constants, they are reported
     * only when passed directly.
     */
    public static final String UNIVERSAL_SHARING = "Universal Sharing menu";
    public static final String PHOTOPOLL_DETAILS = "PhotoPoll Details";
    public static final String PHOTOPOLL_DETAILS_VERSUS = "Versus:Single Photopoll";

    /**
     * Filling the table in the constructor makes it complete before getInstance can return the
     * instance.
     */
    private PageViewScreenMapping() {
        loadScreenMapping();
    }

    /**
     * A later put with the same simple name overwrites an earlier one, so two classes that share a
     * simple name cannot have separate page names.
     */
    private void loadScreenMapping() {
        screenMapping.put(WalletFragment.class.getSimpleName(), WALLET);
        screenMapping.put(AnswerDetailsActivity.class.getSimpleName(), SINGLE_QUESTION_VIEW);
        screenMapping.put(ComposePollActivity.class.getSimpleName(), COMPOSER_PHOTOPOLL);
        screenMapping.put(RegisterActivity.class.getSimpleName(), SIGNUP_SCREEN);
        screenMapping.put(LoginActivity.class.getSimpleName(), LOGIN_SCREEN);
        screenMapping.put(MaintenanceActivity.class.getSimpleName(), SYSTEM_ERROR_REPORTED);
        screenMapping.put(MediaPreviewActivity.class.getSimpleName(), MEDIA_FULLSCREE_VIEW);
        screenMapping.put(PostReportActivity.class.getSimpleName(), REPORT);
        screenMapping.put(ResetPasswordActivity.class.getSimpleName(), RESET_PASSWORD);
        screenMapping.put(WelcomeActivity.class.getSimpleName(), WELCOME_SCREEN);
        screenMapping.put(BirthdayOpenFunnelActivity.class.getSimpleName(), OPEN_FUNNEL_BIRTHDAY_SCREEN);
        screenMapping.put(SearchActivity.class.getSimpleName(), ADD_FRIENDS);

        screenMapping.put(ComposeAnswerFragment.class.getSimpleName(), COMPOSE_ANSWER);
        screenMapping.put(FindGiphyFragment.class.getSimpleName(), GIPHY_SEARCH_SCREEN);
        screenMapping.put(FriendsFragment.class.getSimpleName(), FRIENDS_TAB);
        screenMapping.put(ItemReportFragment.class.getSimpleName(), REPORT_USER);
        screenMapping.put(SearchFriendsByHashtags.class.getSimpleName(), INTERESTS_SEARCH);
        screenMapping.put(SearchFriendsByQuery.class.getSimpleName(), FRIENDS_SEARCH);
        screenMapping.put(FriendsSelector.class.getSimpleName(), CHOOSE_SENDERS_SCREEN);
        screenMapping.put(UrlPreviewFragment.class.getSimpleName(), BROWSER);
        screenMapping.put(UserBlockFragment.class.getSimpleName(), BLOCK_USER);

        screenMapping.put(MoodChangeActivity.class.getSimpleName(), EMOODJI);
        screenMapping.put(BlockedListPreference.class.getSimpleName(), BLACKLIST_SCREEN);
        // Example: SettingsFragment.class.getSimpleName() gives SettingsFragment, so get with that
        // key returns Settings.
        screenMapping.put(SettingsFragment.class.getSimpleName(), SETTINGS);
        screenMapping.put(DeactivateAccountPreferenceFragment.class.getSimpleName(), DEACTIVATE_ACCOUNT);
        screenMapping.put(ChangePasswordPreferencesFragment.class.getSimpleName(), PASSWORD_CHANGE_SCREEN);
        screenMapping.put(ChangeEmailPreferences.class.getSimpleName(), EMAIL_CHANGE_SCREEN);
        screenMapping.put(StagingPreferences.class.getSimpleName(), SETTINGS_STAGING);
        screenMapping.put(GdprPrivacyBlockActivity.class.getSimpleName(), GDPR_PRIVACY);
        screenMapping.put(MarketActivity.class.getSimpleName(), MARKET_SCREEN);
        screenMapping.put(FollowSuggestionsActivity.class.getSimpleName(), FOLLOW_SUGGESTS_SCREEN);
        screenMapping.put(VipProgressFragment.class.getSimpleName(), VIP_PROGRESS_SCREEN);
        screenMapping.put(VipDirectMessagesFragment.class.getSimpleName(), VIP_PROGRESS_DIRECT_SCREEN);
    }

    /**
     * Returns the one shared instance; the first call builds the table through the holder class.
     */
    public static PageViewScreenMapping getInstance() {
        return SingletonInitializer.INSTANCE;
    }

    /**
     * Returns null for any class without an entry, which PageTracker treats as nothing to track;
     * anonymous classes have an empty simple name and so also miss.
     */
    @Nullable
    public String get(final String screenClassName) {
        return screenMapping.get(screenClassName);
    }

    /**
     * The JVM initializes this holder, and so builds the table, once, on first access.
     */
    private static class SingletonInitializer {
        public static final PageViewScreenMapping INSTANCE = new PageViewScreenMapping();
    }

    // Members of the older PageViewScreenMapping that the old classes use.

    public String getForGA(String activityName) {
        // Returns the input unchanged when it has no entry. Example: SettingsFragment gives
        // Settings, while an unmapped name such as FooActivity comes back as FooActivity. Since no
        // stored value is null, this behaves like getOrDefault.
        if (!screenMapping.containsKey(activityName)) {
            return activityName;
        }
        return screenMapping.get(activityName);
    }
}
