/*
 * Keeps app-wide and per-account state in Android SharedPreferences behind the LocalStorage
 * interface. Two private stores are used: a general store shared by all accounts, reached through
 * getPreferences, and a per-user store named after the logged-in id, which initialize reopens at
 * startup and initializeUser opens at login. Until a per-user store is open, the per-user methods
 * return their fallback values and skip their writes. Structured values (the current user, ad
 * events, card tracking, drafts, interval lists) are kept as Gson JSON strings, and timestamp
 * lists are kept as string sets that are parsed back into sorted sets of longs. initialize has to
 * run first, because the general store stays null until it does.
 */
package com.evverel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.stats.TrackCardsScreen;
import com.evverel.core.storage.LocalStorage;
import com.evverel.gdpr.GDPRManager;
import com.evverel.model.data.AnswerDraft;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.track.AdsTrackEventRequest;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.push.local.LocalNotificationType;
import com.evverel.util.datetime.DateTimeUtils;
import com.evverel.util.datetime.TimeDiff;
import com.evverel.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Holds the two store handles, a cached access token and the version code read in initialize. That
 * version code is compared with the one saved next to the published push token, so a new build
 * makes getPublishedNotificationToken drop the old token.
 */
public class AppPreferences implements LocalStorage {

    /**
     * Name of the general store, and also the prefix of every per-user store name, to which "_"
     * and the user id are added.
     */
    private static final String PREF_NAME = "EvveRelPreferences";
    /**
     * Entries on disk are identified by these key strings, not by the constant names. Renaming a
     * constant keeps the saved data, but changing a string makes existing installs lose the value
     * stored under the old key.
     */
    private static final String ACCESS_TOKEN = "access_token";
    private static final String CURRENT_USER = "current_user";
    private static final String LOGGED_IN_USER = "logged_user";
    private static final String LOGGED_IN_USER_ID = "logged_in_user_id";
    private static final String USER_LANGUAGE = "userLanguage";
    private static final String LOCATION = "userCountryCode";
    private static final String INSTALL_DATE = "installDateFormatted";
    private static final String LAST_NOTIFICATION_TOKEN = "publishedNotificationToken";
    private static final String CURRENT_NOTIFICATION_TOKEN = "currentNotificationToken";
    private static final String PUSH_NOTIFICATIONS_ENABLED = "pushNotifications";
    /**
     * These three keys hold the environment switch and the host and port overrides, which are read
     * by isStaging, getStagingHost and getStagingPort.
     */
    private static final String PROD_ENVIRONMENT = "staging";
    private static final String PROD_HOST = "staging_host";
    private static final String PROD_PORT = "staging_port";
    private static final String API_VERSION = "api_version";
    private static final String REGISTERED_VERSION = "registeredVersion";
    private static final String PROFILE_HASHTAG_ANNOUNCEMENT_DIALOG = "profileHashtagAnnouncementDialog";
    private static final String IS_FIRST_LAUNCH_AFTER_REGISTRATION = "firstLaunchAfterRegistration";
    private static final String SHOULD_SHOW_VK_UA_DIALOG = "shouldShowVkUaDialog";
    private static final String SHOULD_SKIP_STARTUP_DIALOGS_FOR_ONE_TIME = "shouldSkipStartupDialogsForOneTime";
    private static final String VIDEO_AUTO_PLAY = "videoAutoPlay";
    private static final String LAST_AGE_VIOLATION = "lastAgeViolation";
    private static final String USER_HAS_PASSWORD = "userHasPassword";
    private static final String IS_UNDERAGE_USER = "isUnderageUser";
    private static final String COINS_REWARDED_VIDEO_WATCHED_TIMESTAMP = "coinsRewardedVideoWatchedTimestamp";
    private static final String USER_HAS_OPENED_APP = "userHasOpenedApp";
    private static final String USER_HAS_CONVERTED = "userHasOpenedConverted";
    private static final String USER_WEB_GENDER = "userGender";
    private static final String USER_BIRTH_DATE = "userBirthDate";
    private static final String USER_CREATED_AT = "userCreatedAt";
    private static final String USER_STATUS = "userStatus";
    private static final String CURRENT_USER_INTERESTS = "currentUserInterests";
    private static final String INSTALL_REFERRER = "installReferrer";
    private static final String INSTALL_REFERRER_RETRIEVED_SUCCESSFULLY = "installReferrerRetrievedSuccessfully";
    private static final String APPLICATION_UPDATE_PROMPT_SHOWN_TIMESTAMP = "applicationUpdateTimestamp";
    private static final String INVITE_TOKEN = "inviteToken";
    private static final String PREF_NAME_DIALOG_ACTION_ID = "DialogActionId";
    private static final String PREF_NAME_INSTAGRAM_SHARE_SKIPPED_COUNT = "instagramShareStoriesSkippedCount";
    private static final String PREF_NAME_PREMIUM_MOOD_CALL_TO_ACTION = "PremiumMoodsCallToActionTime";

    /**
     * Public so that other code can use the same keys. Inside this class the ad source keys are
     * only read, through the getSelected...Source methods, each with a fallback of 0.
     */
    public static final String AD_SOURCE = "preferenceAdSource";
    public static final String AD_BANNER_SOURCE = "preferenceBannerAdSource";
    public static final String AD_MREC_BANNER_SOURCE = "preferenceMrecBannerAdSource";

    public static final String RV_AD_SOURCE = "preferenceRvAdSource";

    private static final String FORWARDED_LIKED_ITEMS = "forwardedLikeItems";
    private static final String SHOW_SHARE_MOTIVATION = "showShareMotivation";
    private static final String SHARE_PROMPT_DIALOG_NEED_SKIP = "sharePromptDialogNeedSkip";
    private static final String LAST_DOWNLOADED_CONFIGURATION = "lastDownloadedConfiguration";
    private static final String AD_EVENTS = "adEvents";
    private static final String AD_EVENTS_COUNT = "adEventsCount";
    private static final String AD_EVENTS_RETRIES = "adEventsRetries";
    private static final String COINS_SALE_REWARDED_VIDEO_SHOWN_POSITIONS = "coinsSaleRewardedVideoShowTimestamps";
    private static final String TRACK_CARDS = "trackCards";
    private static final String TRACK_PAGE_VIEW_EVENTS = "trackPageView";

    /**
     * Holds one remote configuration document as a single string in the general store. When
     * nothing is saved it reads back as "{}".
     */
    public static final String CURRENT_FIREBASE_REMOTE_CONFIG = "currentFirebaseRemoteConfig";

    /**
     * The used intervals are stored as a JSON array of integers. The current type is stored as an
     * enum ordinal.
     */
    private static final String LOCAL_NOTIFICATION_USED_INTERVALS_KEY = "localNotificationUsedIntervals";
    private static final String LOCAL_NOTIFICATION_CURRENT_TYPE_KEY = "localNotificationCurrentType";
    private static final String LOCAL_NOTIFICATION_JOB_STARTED_KEY = "localNotificationJobStarted";

    /**
     * Null until initialize runs with a non-null context. Nearly every method dereferences it
     * through getPreferences.
     */
    private SharedPreferences generalPrivatePreferences;
    /**
     * Null until a logged-in user id is known. clearAuthorization does not reset it, so after
     * logout it still points at the previous user's store until initializeUser opens another one.
     */
    private SharedPreferences loggedInUserPreferences;
    /**
     * Kept so that initializeUser can open the per-user store later. If initialize received null,
     * this stays null and initializeUser skips opening the store.
     */
    private Context appContext;
    /**
     * The app's default SharedPreferences. In this class it is only read, by getCMPConsentString.
     */
    private SharedPreferences defaultPreferences;
    /**
     * Version code of the installed package, read once during initialize and written next to the
     * published push token.
     */
    private int applicationVersion;
    /**
     * In-memory copy of the token. Null means it has not been loaded yet, so getAccessToken will
     * read the store.
     */
    private String accessToken;
    /**
     * Source of the adjusted timestamp that isAdsFreeModeActive compares against the stored
     * interval.
     */
    private TimeDiff timeDiff;
    /**
     * Koin lazy injection. The manager is resolved on the first getValue call, which happens in
     * getAdParametersKeywords, not when this object is constructed.
     */
    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);


    private static final String APP_IN_BACKGROUND_KEY = "appInBackground";
    private static final String CONFIG_UPDATER_STARTED = "configUpdaterStarted";
    private static final String USE_MADE_LOGOUT = "userMadeLogout";
    private static final String LOCATION_UA_KEY = "locationUkraine";
    private static final String VK_REGISTRATION_DISABLED = "VkRegistrationDisabled";
    private static final String VK_SPLIT_TEST_SENT = "vkSplitSent";
    private static final String AFM_FROM_KEY = "afmFrom";
    private static final String AFM_TO_KEY = "afmTo";
    private static final String DAILY_BONUS_SESSION_KEY = "dailyBonusSession";
    private static final String FACEBOOK_USER_ID_KEY = "facebookUserId";
    private static final String CURRENT_ADS_CONSENT = "currentAdsConsent";
    private static final String CURRENT_ADS_CONSENT_CHANGED = "currentAdsConsentChanged";
    private static final String EMOJI_LOADED = "emojiLoaded";
    private static final String NOT_NOW_SHOUTOUT_FOLLOW_DIALOG = "notNowShoutoutFollowDialog";
    private static final String OPEN_FUNNEL_TEMP_PASSWORD = "openFunnelTempPassword";
    public static final String IS_TRENDING_USERS_CARD_WAS_SHOWN = "trendingUsersCardWasShown";
    private static final String TRENDING_USERS_SHOW_TIMESTAMPS = "trendingUsersShowTimestamps";
    private static final String ALL_PROMO_SHOWN_COUNT = "allPromoShownCount";
    private static final String CMP_DIALOG_SHOW_TIMESTAMP = "cmpDialogShowTimestamp";
    private static final String DAILY_BONUS_LAST_REWARDED_TIMESTAMP = "dailyBonusLastRewardedTimeMillis";
    private static final String SHOULD_UPDATE_SMART_LOCK_AVATAR = "shouldUpdateSmartLockAvatar";
    private static final String ANSWERS_BACKGROUND_TOOLTIP_SHOW_TIME = "answerBackgroundTooltipShowTimeMillis";
    private static final String COMPOSER_ASK = "composerASK";
    private static final String APP_OPEN_COUNT_AFTER_OPEN_FUNNEL_LAUNCH = "appOpenCountAfterOpenFunnelLaunch";
    private static final String INSTALL_DEEP_LINK_PROCESSED = "installDeepLinkProcessed";
    private static final String UNFINISHED_ANSWER_NOTIFICATION_SHOW_TIME = "unfinishedAnswerNotificationShowTimeMillis";
    private static final String UNFINISHED_ANSWER_JOB_RUNNING = "unfinishedAnswerJobRunning";
    /**
     * Answer drafts are stored per question in the per-user store, under this prefix followed by
     * the question id, for example "ASK_42".
     */
    private static final String ASK_DRAFT_PREFIX = "ASK_";
    public static final String FACEBOOK_SHARING_TIMESTAMPS = "facebookSharingTimestamp";
    private static final String PROFILE_VISIT_COUNT = "profileVisitCount";
    private static final String QUICK_REPLY_POPUP_DISPLAY_USER_IDS = "quickReplyPopupDisplayUserIds";
    private static final String CONNECT_SOCIALS_SHOW_TIME = "connectSocialsShowTimeMillis";
    private static final String INSTAGRAM_SHARE_STORIES_SHOW_TIME = "instagramShareStoriesShowTimeMillis";
    private static final String INSTAGRAM_SHARE_STORIES_WAS_SHOWN = "instagramShareStoriesWasShown";
    private static final String CONNECT_SOCIALS_SHOULD_SHOW_PROMO = "connectSocialsShouldShowPromo";
    private static final String SESSION_START_TIME = "sessionStartMillis";
    private static final String LAST_IN_APP_REVIEW_TRIGGER_TIME = "lastInAppReviewTriggerMillis";
    private static final String SHOW_SHOUTOUT_ONBOARDING = "shouldShowShoutOutOnboarding";
    private static final String SUBSCRIPTION_DIALOG_SHOW_TIME = "subscriptionDialogShowTimeMillis";
    private static final String SUBSCRIPTION_DIALOG_SHOULD_SHOW = "subscriptionDialogShouldShow";
    /**
     * This key is completed with "_" and the chat partner's uid, so each conversation has its own
     * entry.
     */
    private static final String ANONYMITY_STATE_IN_PRIVATE_CHAT = "anonymityStateInPrivateChat";
    private static final String TWITTER_AUTO_SHARE_INITIALIZED = "twitterAutoShareInitialized";
    private static final String TWITTER_AUTO_SHARE_ALLOWED = "twitterAutoShareAllowed";
    private static final String AUTO_SHARE_TRIGGER_ANSWERS_COUNT = "autoShareTriggerAnswersCount";
    private static final String FB_MOTIVATION_TRIGGER_ANSWERS_COUNT = "fbMotivationTriggerAnswersCount";

    /**
     * Only stores the time source. The stores are opened later by initialize, so an instance
     * cannot be used until that call has been made.
     */
    public AppPreferences(TimeDiff timeDiff) {
        this.timeDiff = timeDiff;
    }

    @Override
    public void initialize(Context context) {

        // With a null context nothing is assigned, and all three store fields stay null.
        if (context != null) {
            appContext = context;
            // Throws an unchecked RuntimeException if the package manager cannot find this app's
            // own package, so initialize fails instead of continuing without a version code.
            applicationVersion = getApplicationVersion(context);
            generalPrivatePreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // The per-user store is named after the logged-in id saved in the general store, for
            // example "EvveRelPreferences_123". It is opened here and again by initializeUser when
            // a user logs in.
            String userId = getLoggedInUserId();
            // getLoggedInUserId reads from the general store, so it works only after that store
            // has been assigned above. A null or empty saved id leaves the per-user store unset.
            if (userId != null && !userId.isEmpty()) {
                loggedInUserPreferences = context.getSharedPreferences(PREF_NAME + "_" + userId, Context.MODE_PRIVATE);
            }

        }
    }

    @Override
    public boolean shouldShowVkUaDialog() {
        // Defaults to true, so this dialog is offered until a false value has been saved.
        return getPreferences().getBoolean(SHOULD_SHOW_VK_UA_DIALOG, true);
    }

    @Override
    public void setShouldShowVkUaDialog(final boolean showDialog) {
        getPreferences().edit().putBoolean(SHOULD_SHOW_VK_UA_DIALOG, showDialog).apply();
    }

    @Override
    public boolean shouldSkipStartupDialogsForOneTime() {
        // Defaults to false. The setter lets the caller turn the flag on and off again, which
        // makes it usable as a single-use skip.
        return getPreferences().getBoolean(SHOULD_SKIP_STARTUP_DIALOGS_FOR_ONE_TIME, false);
    }

    @Override
    public void setShouldSkipStartupDialogsForOneTime(final boolean isValid) {
        getPreferences().edit().putBoolean(SHOULD_SKIP_STARTUP_DIALOGS_FOR_ONE_TIME, isValid).apply();
    }

    @Override
    public boolean isFirstLaunchAfterRegistration() {
        return getPreferences().getBoolean(IS_FIRST_LAUNCH_AFTER_REGISTRATION, false);
    }

    @Override
    public void setFirstLaunchAfterRegistration(final boolean isFirstLaunch) {
        getPreferences().edit().putBoolean(IS_FIRST_LAUNCH_AFTER_REGISTRATION, isFirstLaunch).apply();
    }

    @Override
    public void setInstallReferrer(String referrer) {
        // Stored in the general store, so the referrer survives account switches.
        // getInstallReferrer returns null until this has been called.
        applyStringValue(INSTALL_REFERRER, referrer);
    }

    @Override
    public boolean isInstallReferrerRetrievedSuccessfully() {
        return getPreferences().getBoolean(INSTALL_REFERRER_RETRIEVED_SUCCESSFULLY, false);
    }

    @Override
    public void setInstallReferrerRetrievedSuccessfully() {
        // Only ever writes true. Nothing in this class turns the flag back off.
        applyBooleanValue(INSTALL_REFERRER_RETRIEVED_SUCCESSFULLY, true);
    }

    @Override
    public int getDaysFromLastCallToActionMood() {
        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
        long callToActionTimeInMillis = getMoodCallToActionTime();
        if (callToActionTimeInMillis == 0) {
            // time is not set because of fresh state
            updateTimeForLastCallToAction();
            return AppConfiguration.instance().getCallToActionSetMoodPeriod();
        }
        long diff = currentTimeInMillis - callToActionTimeInMillis;
        // TimeUnit conversion truncates, so a difference of 47 hours (169,200,000 ms) gives 1 day.
        // A clock that moved backwards gives zero or a negative number.
        int days = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        return days;
    }

    @Override
    public EvveRelActivity.DialogActionId getNextDialogActionId() {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        if (sharedPreferences != null && sharedPreferences.contains(PREF_NAME_DIALOG_ACTION_ID)) {
            int lastDialogActionId = sharedPreferences.getInt(PREF_NAME_DIALOG_ACTION_ID, 0);
            if (lastDialogActionId >= EvveRelActivity.DialogActionId.values().length - 1) {
                return EvveRelActivity.DialogActionId.MREC;
            }
            return EvveRelActivity.DialogActionId.values()[lastDialogActionId + 1];
        }
        return EvveRelActivity.DialogActionId.MREC;
    }

    @Override
    public void setDialogActionIdWasShown(EvveRelActivity.DialogActionId actionId) {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            // The stored value is an ordinal, so reordering or inserting DialogActionId constants
            // changes which action the saved number refers to.
            editor.putInt(PREF_NAME_DIALOG_ACTION_ID, actionId.ordinal());
            editor.apply();
        }
    }

    @Override
    public boolean shouldSkipInstagramShareDialog() {
        boolean shouldSkip = false;
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        if (sharedPreferences != null && hasInstagramShareDialogSkippedCounter()) {
            long maxSkipsCount = AppConfiguration.instance().getInstagramSharePromoSkipCount();
            shouldSkip = getInstagramShareDialogSkippedCount() < maxSkipsCount;
        }
        return shouldSkip;
    }

    private int getInstagramShareDialogSkippedCount() {
        int skippedCount = 0;
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        if (sharedPreferences != null) {
            skippedCount = sharedPreferences.getInt(PREF_NAME_INSTAGRAM_SHARE_SKIPPED_COUNT, 0);
        }
        return skippedCount;
    }

    @Override
    public void updateInstagramShareDialogSkippedCounter() {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            int currentValue = getInstagramShareDialogSkippedCount();
            editor.putInt(PREF_NAME_INSTAGRAM_SHARE_SKIPPED_COUNT, currentValue + 1).apply();
        }
    }

    private boolean hasInstagramShareDialogSkippedCounter() {
        // The -1 fallback tells a missing key apart from a stored 0.
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        return sharedPreferences != null && sharedPreferences.getInt(PREF_NAME_INSTAGRAM_SHARE_SKIPPED_COUNT, -1) != -1;
    }

    @Override
    public void clearInstagramShareDialogSkippedCounter() {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            editor.putInt(PREF_NAME_INSTAGRAM_SHARE_SKIPPED_COUNT, 0).apply();
        }
    }

    @Override
    public void updateTimeForLastCallToAction() {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            editor.putLong(PREF_NAME_PREMIUM_MOOD_CALL_TO_ACTION, Calendar.getInstance().getTimeInMillis());
            editor.apply();
        }
    }

    private long getMoodCallToActionTime() {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        if (sharedPreferences != null) {
            return sharedPreferences.getLong(PREF_NAME_PREMIUM_MOOD_CALL_TO_ACTION, 0);
        }
        return 0;
    }

    @Override
    public String getInstallReferrer() {
        return getPreferences().getString(INSTALL_REFERRER, null);
    }

    @Override
    public String getPublishedNotificationToken() {
        SharedPreferences preferences = getPreferences();
        if (isVersionChanged()) {
            setPublishedNotificationToken(null);
        }
        return preferences.getString(LAST_NOTIFICATION_TOKEN, null);
    }

    @Override
    public void setPublishedNotificationToken(final String registrationId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(LAST_NOTIFICATION_TOKEN, registrationId);
        editor.putInt(REGISTERED_VERSION, applicationVersion);
        editor.apply();
    }

    @Override
    public String getCurrentNotificationToken() {
        return getPreferences().getString(CURRENT_NOTIFICATION_TOKEN, null);
    }

    @Override
    public void setCurrentNotificationToken(final String firebaseToken) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(CURRENT_NOTIFICATION_TOKEN, firebaseToken);
        editor.apply();
    }

    private boolean isVersionChanged() {
        // getSavedVersion falls back to Integer.MIN_VALUE when nothing is saved, so a missing
        // entry counts as a version change.
        int registeredVersion = getSavedVersion();
        return applicationVersion != registeredVersion;
    }

    private int getSavedVersion() {
        return getPreferences().getInt(REGISTERED_VERSION, Integer.MIN_VALUE);
    }

    private int getApplicationVersion(final Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Uses the int versionCode field of PackageInfo. Comparisons in isVersionChanged
            // depend on this number alone.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Can't get package name" + e);
        }
    }

    @Override
    public boolean isHashtagAnnouncementPopupSeen() {
        return getPreferences().getBoolean(PROFILE_HASHTAG_ANNOUNCEMENT_DIALOG, false);
    }

    public void setHashtagAnnouncementPopupSeen(boolean seen) {
        applyBooleanValue(PROFILE_HASHTAG_ANNOUNCEMENT_DIALOG, seen);
    }

    @Override
    public boolean isSoundAndVibrationForPushNotificationEnabled() {
        return getPreferences().getBoolean(PUSH_NOTIFICATIONS_ENABLED, true);
    }

    @Override
    public void setSoundAndVibrationForPushNotificationsEnabled(final boolean enabled) {
        applyBooleanValue(PUSH_NOTIFICATIONS_ENABLED, enabled);
    }

    @Override
    public boolean isStaging() {
        // Reads the environment switch from the key string "staging". It defaults to false when
        // the switch was never saved.
        return getPreferences().getBoolean(PROD_ENVIRONMENT, false);
    }

    @Override
    public void setStaging(final boolean isStaging) {
        applyBooleanValue(PROD_ENVIRONMENT, isStaging);
    }

    @Override
    public String getStagingHost(final String defaultHost) {
        return getPreferences().getString(PROD_HOST, defaultHost);
    }

    @Override
    public void setStagingHost(final String stagingHost) {
        applyStringValue(PROD_HOST, stagingHost);
    }

    @Override
    public String getStagingPort(final String defaultPort) {
        return getPreferences().getString(PROD_PORT, defaultPort);
    }

    @Override
    public void setStagingPort(final String stagingPort) {
        applyStringValue(PROD_PORT, stagingPort);
    }

    @Override
    public String getApiVersion(final String defaultApiVersion) {
        return getPreferences().getString(API_VERSION, defaultApiVersion);
    }

    @Override
    public void setApiVersion(final String apiVersion) {
        applyStringValue(API_VERSION, apiVersion);
    }

    @Override
    public String getAccessToken() {
        if (accessToken == null) {
            accessToken = getPreferences().getString(ACCESS_TOKEN, "");
        }
        return accessToken;
    }

    @Override
    public void setAccessToken(final String accessToken) {
        // The cache and the store are updated together, so the in-memory value matches what was
        // just written, including null.
        this.accessToken = accessToken;
        applyStringValue(ACCESS_TOKEN, accessToken);
    }

    @Override
    public User getCurrentUser() {
        // With nothing saved, the JSON is "" and Gson returns null for empty input, so callers get
        // null. Malformed JSON raises a Gson exception, which is not caught here.
        final String json = getPreferences().getString(CURRENT_USER, "");
        return new Gson().fromJson(json, User.class);
    }

    @Override
    public void saveCurrentUser(final User user) {
        // Serializes the whole User into the general store, so only one user is kept at a time,
        // whichever account saved it last.
        getPreferences().edit().putString(CURRENT_USER, new Gson().toJson(user)).apply();
    }

    @Override
    public void clearCurrentUser() {
        getPreferences().edit().remove(CURRENT_USER).apply();
    }

    @Override
    public boolean isUserLoggedIn() {
        // This login flag is stored separately from the id and the token. clearAuthorization
        // resets it together with them.
        return getPreferences().getBoolean(LOGGED_IN_USER, false);
    }

    @Override
    public void setLoggedInUser(final boolean isLoggedIn) {
        applyBooleanValue(LOGGED_IN_USER, isLoggedIn);
    }

    @Override
    public boolean isNeedSendFacebookEvent() {
        if (!AppConfiguration.instance().isFacebookLoggerEnabled()) {
            return false;
        }
        final String facebookInstallDate = getFormattedInstallDate();
        return (facebookInstallDate == null) || !facebookInstallDate.isEmpty();
    }

    @Override
    public String getFormattedInstallDate() {
        return getPreferences().getString(INSTALL_DATE, null);
    }

    @Override
    public void setFormattedInstallDate(final String installDate) {
        applyStringValue(INSTALL_DATE, installDate);
    }

    @Override
    public String getLoggedInUserId() {
        return getPreferences().getString(LOGGED_IN_USER_ID, null);
    }

    @Override
    public void setLoggedInUserId(final String userId) {
        applyStringValue(LOGGED_IN_USER_ID, userId);
    }

    @Override
    public boolean isUserHavingPassword() {
        return getPreferences().getBoolean(USER_HAS_PASSWORD, false);
    }

    @Override
    public void setUserHasPassword(final boolean hasPassword) {
        applyBooleanValue(USER_HAS_PASSWORD, hasPassword);
    }

    @Override
    public void setVideoAutoPlay(int videoAutoPlay) {
        applyIntValue(VIDEO_AUTO_PLAY, videoAutoPlay);
    }

    @Override
    public int getVideoAutoPlay() {
        // Falls back to 1 when no value was saved. initializeUser overwrites it with the value
        // from the user record on each login.
        return getPreferences().getInt(VIDEO_AUTO_PLAY, 1);
    }

    @Override
    public long getLastAgeViolation() {
        return getPreferences().getLong(LAST_AGE_VIOLATION, 0);
    }

    @Override
    public void setLastAgeViolation(final long timeStamp) {
        applyLongValue(LAST_AGE_VIOLATION, timeStamp);
    }

    @Override
    public boolean isUnderageUser() {
        return getPreferences().getBoolean(IS_UNDERAGE_USER, false);
    }

    @Override
    public void setUnderageUser(boolean isUnderage) {
        applyBooleanValue(IS_UNDERAGE_USER, isUnderage);
    }

    @Override
    public String getUserLanguage() {
        // The fallback follows the device locale's toString form, for example "en_US", until a
        // language has been saved.
        final String defValue = Locale.getDefault().toString();
        return getPreferences().getString(USER_LANGUAGE, defValue);
    }

    @Override
    public void setUserLanguage(final String userLanguage) {
        Logger.d("LangLogger", "set lang to pref: " + userLanguage);
        applyStringValue(USER_LANGUAGE, userLanguage);
    }

    @Override
    public String getUserCountryCode() {
        return getPreferences().getString(LOCATION, "");
    }

    @Override
    public void setUserCountryCode(final String userCountry) {
        applyStringValue(LOCATION, userCountry);
    }

    @Override
    public int getRollForFeature(final String featureKey) {
        return getPreferences().getInt(featureKey, -1);
    }

    @Override
    public void setRollForFeature(final String featureKey, final int rollForFeature) {
        applyIntValue(featureKey, rollForFeature);
    }

    @Override
    public void clearAuthorization() {
        setHashtagAnnouncementPopupSeen(false);
        setLoggedInUser(false);
        setLoggedInUserId(null);
        setAccessToken(null);
    }

    @Override
    public void setCoinsRewardedVideoWatchedTimestamp() {
        // Each call to getEditorForAuthenticatedUser creates a new editor. The first one only
        // serves the null check, and the second one carries the write.
        if (getEditorForAuthenticatedUser() != null) {
            applyLongValue(getEditorForAuthenticatedUser(), COINS_REWARDED_VIDEO_WATCHED_TIMESTAMP, System.currentTimeMillis());
        }
    }

    @Override
    public boolean shouldShowCoinsRewardedVideo(final long removeAdsCappingTimeMillis) {
        return getPreferencesForAuthenticatedUser() == null
                || (getPreferencesForAuthenticatedUser()
                .getLong(COINS_REWARDED_VIDEO_WATCHED_TIMESTAMP, 0)
                + removeAdsCappingTimeMillis < System.currentTimeMillis());
    }

    @Override
    public void setUserHasOpenedApp() {
        applyBooleanValue(USER_HAS_OPENED_APP, true);
    }

    @Override
    public boolean hasUserOpenedApp() {
        return getPreferences().getBoolean(USER_HAS_OPENED_APP, false);
    }

    @Override
    public void setUserHasConvertedToAccount() {
        applyBooleanValue(USER_HAS_CONVERTED, true);
    }

    @Override
    public boolean hasUserConvertedToAccount() {
        return getPreferences().getBoolean(USER_HAS_CONVERTED, false);
    }

    @Override
    public int getUserGenderId() {
        return getPreferences().getInt(USER_WEB_GENDER, 0);
    }

    public void setUserGenderId(final int genderId) {
        applyIntValue(USER_WEB_GENDER, genderId);
    }

    @Override
    public long getUserCreatedAt() {
        return getPreferences().getLong(USER_CREATED_AT, 0L);
    }

    /**
     * Private, and called only from initializeUser, so the creation time always comes from a user
     * record.
     */
    private void setUserCreatedAt(final long userCreatedAt) {
        applyLongValue(USER_CREATED_AT, userCreatedAt);
    }

    @Override
    public String getUserBirthDate() {
        return getPreferences().getString(USER_BIRTH_DATE, "");
    }

    public void setUserBirthDate(final String birthDate) {
        applyStringValue(USER_BIRTH_DATE, birthDate);
    }

    public void setUserStatus(final String status) {
        // Writes to the per-user store with a synchronous commit, unlike the profile fields in the
        // general store. Without a per-user store the status is dropped.
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            editor.putString(USER_STATUS, status).commit();
        }
    }

    @Override
    public String getUserStatus() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            return preferencesForAuthenticatedUser.getString(USER_STATUS, "");
        }
        return "";
    }

    @Override
    public void setCurrentInterests(Set<String> interests) {
        if (getEditorForAuthenticatedUser() != null) {
            // Replaces the whole saved set. Nothing is merged with the previous interests.
            getEditorForAuthenticatedUser().putStringSet(CURRENT_USER_INTERESTS, interests).apply();
        }
    }

    @Override
    public Set<String> getCurrentInterests() {
        if (getPreferencesForAuthenticatedUser() != null) {
            return getPreferencesForAuthenticatedUser().getStringSet(CURRENT_USER_INTERESTS, new HashSet<String>());
        }
        return new HashSet<String>();
    }

    @Override
    public String getAdParametersKeywords() {
        final String KEY_SEPARATOR = ":";
        final String UNDERAGE_USER = "m_age";
        final String USER_GENDER = "m_gender";
        final String INTERESTS_LIST_SEPARATOR = ",";
        final String KEY_VALUE_SEPARATOR = ",";
        final String WOMEN_GENDER = "f";
        final String MEN_GENDER = "m";

        final StringBuilder adParametersKeywords = new StringBuilder();
        final String userBirthDate = getUserBirthDate();
        if (!TextUtils.isEmpty(userBirthDate)) {
            adParametersKeywords.append(String.format(UNDERAGE_USER + KEY_SEPARATOR + "%s", DateTimeUtils.ageFrom(userBirthDate)));
            adParametersKeywords.append(KEY_VALUE_SEPARATOR);
        }

        final int userGenderId = getUserGenderId();
        if (userGenderId != 0) {
            // A gender id of 1 maps to "f", and any other non-zero id maps to "m".
            adParametersKeywords.append(String.format(USER_GENDER + KEY_SEPARATOR + "%s",
                    ((userGenderId == 1)
                            ? WOMEN_GENDER
                            : MEN_GENDER)));
            adParametersKeywords.append(KEY_VALUE_SEPARATOR);
        }

        // Interests are added only when the ads consent is accepted. This call also resolves the
        // lazily injected manager the first time it runs.
        if (gdprManagerLazy.getValue().isAdsConsentAccepted()) {
            final Set<String> userInterests = getCurrentInterests();
            if (!userInterests.isEmpty()) {
                StringBuilder interests = new StringBuilder();
                for (String userInterest : userInterests) {
                    // Spaces become underscores so that each interest reads as a single token
                    // within the pair.
                    interests.append(userInterest.replaceAll(" ", "_"));
                    interests.append(KEY_SEPARATOR);
                    interests.append("Y");
                    interests.append(INTERESTS_LIST_SEPARATOR);
                }
                Logger.d("MOPUBInterests", "pushed to mopub " + interests);
                adParametersKeywords.append(interests);
            }
        }
        // Each section ends with ",", and both separators are the same character, so removing the
        // last character drops whichever trailing separator was written last. An empty builder
        // stays empty and yields "".
        if (adParametersKeywords.length() > 0) {
            adParametersKeywords.deleteCharAt(adParametersKeywords.length() - 1);
        }
        return adParametersKeywords.toString();
    }

    @Override
    public void clearInstalledInviteToken() {
        getEditor().remove(INVITE_TOKEN).apply();
    }

    @Override
    public void setInstalledInviteToken(String inviteToken) {
        applyStringValue(INVITE_TOKEN, inviteToken);
    }

    @Override
    public String getInstalledInviteToken() {
        // Returns "" when no token is saved, including after clearInstalledInviteToken.
        return getPreferences().getString(INVITE_TOKEN, "");
    }

    @Override
    public int getSelectedNativeAdSource() {
        return getPreferences().getInt(AD_SOURCE, 0);
    }

    @Override
    public int getSelectedBannerAdSource() {
        return getPreferences().getInt(AD_BANNER_SOURCE, 0);
    }

    @Override
    public int getSelectedMrecBannerAdSource() {
        return getPreferences().getInt(AD_MREC_BANNER_SOURCE, 0);
    }

    @Override
    public boolean hasUpdatePromptSilenceTimeElapsed() {
        long millis = AppConfiguration.instance().getUpdatePopupSilencePeriod() * 1000;
        long timestamp = getLastApplicationUpdateOfferTimestamp();
        long currentTime = System.currentTimeMillis();
        return (timestamp + millis) <= currentTime;
    }

    private long getLastApplicationUpdateOfferTimestamp() {
        return getPreferences().getLong(APPLICATION_UPDATE_PROMPT_SHOWN_TIMESTAMP, 0L);
    }

    @Override
    public void storeLastApplicationUpdateOfferTimestamp() {
        long currentTime = System.currentTimeMillis();
        applyLongValue(APPLICATION_UPDATE_PROMPT_SHOWN_TIMESTAMP, currentTime);
    }

    @Override
    public boolean shouldShowFriendsLikedItems() {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        return sharedPreferences == null || sharedPreferences.getBoolean(FORWARDED_LIKED_ITEMS, true);
    }

    @Override
    public void setShouldShowFriendsLikedItems(boolean value) {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            editor.putBoolean(FORWARDED_LIKED_ITEMS, value);
            // This write uses a synchronous commit, unlike the apply used by most setters.
            editor.commit();
        }
    }

    @Override
    public boolean shouldShowShareMotivation() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return preferencesForAuthenticatedUser != null &&
                preferencesForAuthenticatedUser.getBoolean(SHOW_SHARE_MOTIVATION, false) && isEmojiLoaded();
    }

    @Override
    public void setShouldShowShareMotivation(boolean value) {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            editor.putBoolean(SHOW_SHARE_MOTIVATION, value);
            editor.commit();
        }
    }

    @Override
    public void setNeedSkipSharePromptDialog(boolean needSkip) {
        // Stored in the general store, so the value is shared by every account on the device.
        applyBooleanValue(getEditor(), SHARE_PROMPT_DIALOG_NEED_SKIP, needSkip);
    }

    @Override
    public boolean shouldSkipSharePromptDialog() {
        return getPreferences().getBoolean(SHARE_PROMPT_DIALOG_NEED_SKIP, false);
    }

    @Override
    public String getLastDownloadedConfiguration() {
        return getPreferences().getString(LAST_DOWNLOADED_CONFIGURATION, "");
    }

    @Override
    public void setLastDownloadedConfiguration(String configuration) {
        applyStringValue(getEditor(), LAST_DOWNLOADED_CONFIGURATION, configuration);
    }

    @Override
    public int addAdTrackEvent(AdsTrackEventRequest.AdTrackEvent event) {
        if (event != null) {
            final String adEvents = getPreferences().getString(AD_EVENTS, "");
            final String adEventsJson = new Gson().toJson(event);
            final String value = (!TextUtils.isEmpty(adEvents)) ? adEvents + "," + adEventsJson : adEventsJson;
            getEditor().putString(AD_EVENTS, value).apply();
            incAdTrackCount();
        }
        return getAdTrackCount();
    }

    @Override
    public String getAdTrackEvents() {
        return getPreferences().getString(AD_EVENTS, "");
    }

    @Override
    public void clearTrackEvents() {
        getEditor().remove(AD_EVENTS).apply();
        setAdEventsRetries(0);
        resetAdTrackCount();
    }

    private void incAdTrackCount() {
        int adCount = getAdTrackCount();
        // Turns the -1 "never counted" fallback into 0, so the first increment stores 1.
        if (adCount == -1) {
            adCount = 0;
        }
        getEditor().putInt(AD_EVENTS_COUNT, ++adCount).apply();
    }

    private void resetAdTrackCount() {
        getEditor().putInt(AD_EVENTS_COUNT, 0).apply();
    }

    private int getAdTrackCount() {
        return getPreferences().getInt(AD_EVENTS_COUNT, -1);
    }

    @Override
    public int getAdEventsRetries() {
        return getPreferences().getInt(AD_EVENTS_RETRIES, 0);
    }

    @Override
    public void setAdEventsRetries(int adEventsRetries) {
        applyIntValue(AD_EVENTS_RETRIES, adEventsRetries);
    }

    @Override
    public void setTrackCardsPosition(String screenName, int cardsPosition, int placeState) {
        if (AppConfiguration.instance().isViewCardsTrackingEnabled() && isUserLoggedIn()) {
            Gson gson = new Gson();
            String cardsData = getTrackCards();
            Map<String, TrackCardsScreen> cardsScreens = new TreeMap<>();
            if (!TextUtils.isEmpty(cardsData)) {
                cardsScreens = gson.fromJson(cardsData,
                        new TypeToken<Map<String, TrackCardsScreen>>() {
                        }.getType());
            }
            // An existing entry for this screen is never overwritten by the WITHOUT_SCROLLING
            // state. That state is recorded only when it is the first record for the screen.
            if (cardsScreens.containsKey(screenName) && placeState == TrackCardsScreen.Companion.getWITHOUT_SCROLLING()) {
                return;
            }
            TrackCardsScreen cardsScreen;
            if (cardsScreens.containsKey(screenName)) {
                cardsScreen = cardsScreens.get(screenName);
            } else {
                cardsScreen = new TrackCardsScreen();
            }
            cardsScreen.setDateTime(System.currentTimeMillis());
            cardsScreen.setUsername(getLoggedInUserId());
            cardsScreen.setPlaceState(placeState);
            // The seen count only grows. A stored 5 stays 5 for a position of 3, and becomes 8 for
            // a position of 8.
            if (cardsScreen.getSeenCardsCount() < cardsPosition) {
                cardsScreen.setSeenCardsCount(cardsPosition);
            }
            cardsScreens.put(screenName, cardsScreen);
            getEditor().putString(TRACK_CARDS, gson.toJson(cardsScreens)).apply();
        }
    }

    @Override
    public String getTrackCards() {
        // Returns null rather than "" when nothing is tracked. setTrackCardsPosition treats both
        // the same way through TextUtils.isEmpty.
        return getPreferences().getString(TRACK_CARDS, null);
    }

    @Override
    public void clearTrackCards() {
        getEditor().remove(TRACK_CARDS).apply();
    }

    @Override
    public String getPageViewEvents() {
        return getPreferences().getString(TRACK_PAGE_VIEW_EVENTS, null);
    }

    @Override
    public void clearPageViewEvents() {
        getEditor().remove(TRACK_PAGE_VIEW_EVENTS).apply();
    }

    private void applyStringValue(final String key, final String value) {
        // Each of these helpers opens a new editor on the general store. Per-user writes pass
        // their own editor to the overloads below instead.
        applyStringValue(getEditor(), key, value);
    }

    private void applyBooleanValue(final String key, final boolean value) {
        applyBooleanValue(getEditor(), key, value);
    }

    private void applyLongValue(final String key, final long value) {
        applyLongValue(getEditor(), key, value);
    }

    private void applyIntValue(final String key, final int value) {
        applyIntValue(getEditor(), key, value);
    }

    private void applyStringValue(SharedPreferences.Editor editor, final String key, final String value) {
        // apply updates the in-memory values immediately and writes to disk in the background, so
        // a read right after it sees the new value.
        editor.putString(key, value);
        editor.apply();
    }

    private void applyBooleanValue(SharedPreferences.Editor editor, final String key, final boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void applyLongValue(SharedPreferences.Editor editor, final String key, final long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    private void applyIntValue(SharedPreferences.Editor editor, final String key, final int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Public, and returns null before initialize, so every general-store method depends on
     * initialize having run.
     */
    public SharedPreferences getPreferences() {
        return generalPrivatePreferences;
    }

    private SharedPreferences getPreferencesForAuthenticatedUser() {
        return loggedInUserPreferences;
    }

    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    private SharedPreferences.Editor getEditorForAuthenticatedUser() {
        // Returns null when no per-user store is open, and callers must check for that. Each call
        // creates a separate editor, so edits made on one are not seen by another until they are
        // applied.
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        SharedPreferences.Editor editor = null;
        if (sharedPreferences != null) {
            editor = sharedPreferences.edit();
        }
        return editor;
    }

    @Override
    public void initializeUser(final LoginResponse userInfo) {
        initializeUser(userInfo.getUser());
        this.setAccessToken(userInfo.getToken());
    }

    @Override
    public void initializeUser(final User user) {
        // The id is saved and the per-user store is opened before setUserStatus, which writes to
        // that store. If the order were reversed, the status would be dropped on a first login.
        // The other profile fields go to the general store and are overwritten at each login. The
        // social user id is reset to "".
        this.setLoggedInUser(true);
        this.setLoggedInUserId(user.getUid());
        if (appContext != null) {
            loggedInUserPreferences = appContext.getSharedPreferences(PREF_NAME + "_" + user.getUid(), Context.MODE_PRIVATE);
        }
        this.setVideoAutoPlay(user.getVideoAutoPlay());
        this.setUserCountryCode(user.getCountryCode());
        this.setUserCreatedAt(user.getCreatedAt());
        this.setUserGenderId(user.getGenderId());
        this.setUserBirthDate(user.getBirthDate());
        this.setUserStatus(user.getUserStatus());
        this.setFacebookUserId("");
    }

    @Override
    public int getSelectedRewardedVideosSource() {
        return getPreferences().getInt(RV_AD_SOURCE, 0);
    }

    @Override
    public Set<Long> getPreviousTrendingUsersShowMillis() {
        final Set<Long> result = new TreeSet<>();
        final Set<String> values = getTrendingUsersShowTimestamps();
        for (String item : values) {
            result.add(Long.parseLong(item));
        }
        return result;
    }

    private Set<String> getTrendingUsersShowTimestamps() {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        return (sharedPreferences != null)
                ? sharedPreferences.getStringSet(TRENDING_USERS_SHOW_TIMESTAMPS, new TreeSet<>())
                : new TreeSet<>();
    }

    @Override
    public boolean canShowRewardedVideoOnCoinsSalePopup() {
        final Set<Long> previousShowDates = getFilteredCoinsSaleRewardedVideoShownTimestamps();
        return previousShowDates.size()
                < AppConfiguration.instance().getRewardVideoOnCoinsSalePopupCountLimit();
    }

    @Override
    public void markCoinsSaleRewardedVideoShown() {
        final Set<Long> videoViewTimeStamps = getPreviousRewardedVideoShowMillis();
        videoViewTimeStamps.add(System.currentTimeMillis());
        setPreviousRewardedVideoShowMillis(videoViewTimeStamps);
    }

    private Set<Long> getFilteredCoinsSaleRewardedVideoShownTimestamps() {
        // Drops the timestamps older than now minus the configured window and persists the result
        // with a synchronous commit. This query therefore also changes what is stored.
        final Set<Long> previousShowDates = getPreviousRewardedVideoShowMillis();
        final long timeLimit = System.currentTimeMillis() -
                AppConfiguration.instance().getRewardVideoOnCoinsSalePopupLimitTimeMillis();
        final Iterator<Long> iterator = previousShowDates.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() < timeLimit) {
                iterator.remove();
            }
        }
        setPreviousRewardedVideoShowMillis(previousShowDates);
        return previousShowDates;
    }

    private Set<Long> getPreviousRewardedVideoShowMillis() {
        // Because this is a set, two shows recorded in the same millisecond collapse into one
        // entry.
        final Set<Long> previousShowDates = new TreeSet<>();
        final Set<String> showTimestamps = getRewardedVideoShowTimestamps();
        for (String item : showTimestamps) {
            previousShowDates.add(Long.parseLong(item));
        }
        return previousShowDates;
    }

    private Set<String> getRewardedVideoShowTimestamps() {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        return (sharedPreferences == null)
                ? new TreeSet<>()
                : sharedPreferences.getStringSet(COINS_SALE_REWARDED_VIDEO_SHOWN_POSITIONS, new TreeSet<>());
    }

    private void setPreviousRewardedVideoShowMillis(final Set<Long> millis) {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor == null) {
            return;
        }
        Set<String> dates = new TreeSet<>();
        // The strings are sorted as text in this TreeSet, but that order does not matter, because
        // readers rebuild a TreeSet of longs.
        for (Long item : millis) {
            dates.add(item.toString());
        }
        editor.putStringSet(COINS_SALE_REWARDED_VIDEO_SHOWN_POSITIONS, dates).commit();
    }

    @Override
    public boolean isThirdStartAfterAllPromoShown() {
        return getAllPromoShownCount() > 2;
    }

    @Override
    public void updateAllPromoShownCount() {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            int count = getAllPromoShownCount();
            if (count < 3) {
                editor.putInt(ALL_PROMO_SHOWN_COUNT, count + 1).apply();
            }
        }
    }

    @Override
    public void clearAllPromoShownCount() {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            editor.putInt(ALL_PROMO_SHOWN_COUNT, 0).apply();
        }
    }

    private int getAllPromoShownCount() {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        return (sharedPreferences != null)
                ? sharedPreferences.getInt(ALL_PROMO_SHOWN_COUNT, 0)
                : 0;
    }

    @Override
    public void setPreviousTrendingUsersShowMillis(final Set<Long> millis) {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor == null) {
            return;
        }
        // Replaces the whole stored set with the given values, converted to strings, using a
        // synchronous commit. Without a per-user store nothing is written.
        Set<String> dates = new TreeSet<>();
        for (Long item : millis) {
            dates.add(item.toString());
        }
        editor.putStringSet(TRENDING_USERS_SHOW_TIMESTAMPS, dates).commit();
    }

    @Override
    public void saveCurrentFirebaseConfig(String fullFirebaseConfig) {
        applyStringValue(CURRENT_FIREBASE_REMOTE_CONFIG, fullFirebaseConfig);
    }

    @Override
    public String getSavedFirebaseConfig() {
        // When nothing is saved, the fallback "{}" is an empty JSON object, so callers can always
        // parse the result.
        return getPreferences().getString(CURRENT_FIREBASE_REMOTE_CONFIG, "{}");
    }

    @Override
    public void clearSavedFirebaseConfig() {
        // Uses a synchronous commit, so the removal is on disk before the method returns.
        getEditor().remove(CURRENT_FIREBASE_REMOTE_CONFIG).commit();
    }

    @Override
    public void disablePushesForThread(String threadId) {
        // The thread id is used directly as a key in the general store, and only false is written.
        // A missing key means pushes are enabled, and removeThreadPushPreference returns the
        // thread to that state.
        applyBooleanValue(threadId, false);
    }

    @Override
    public boolean isPushesForThreadEnabled(String threadId) {
        return getPreferences().getBoolean(threadId, true);
    }

    @Override
    public void removeThreadPushPreference(String threadId) {
        getPreferences().edit().remove(threadId).apply();
    }

    @Override
    public void addLastUsedLocalNotificationInterval(int value) {
        final Gson gson = new Gson();
        final List<Integer> usedIntervals =
                gson.fromJson(getPreferences().getString(
                        LOCAL_NOTIFICATION_USED_INTERVALS_KEY,
                        "[]"),
                        new TypeToken<ArrayList<Integer>>() {
                        }.getType());
        usedIntervals.add(value);
        getPreferences()
                .edit()
                .putString(LOCAL_NOTIFICATION_USED_INTERVALS_KEY, gson.toJson(usedIntervals))
                .apply();
        Logger.d("LocalNotificationManager", "Saved state: " + gson.toJson(usedIntervals));
    }

    @Override
    public List<Integer> getUsedLocalNotificationIntervals() {
        // Each call parses a new ArrayList. With nothing saved, the "[]" fallback yields an empty
        // list.
        String json = getPreferences().getString(LOCAL_NOTIFICATION_USED_INTERVALS_KEY, "[]");

        return new Gson().fromJson(
                json,
                new TypeToken<ArrayList<Integer>>() {
                }.getType()
        );
    }

    @Override
    public void resetLocalNotificationUsedIntervals() {
        // Writes "[]" instead of removing the key. Readers treat this the same as a missing key.
        getPreferences().edit().putString(LOCAL_NOTIFICATION_USED_INTERVALS_KEY, "[]").apply();
    }

    @Override
    public void setLocalNotificationJobStarted(boolean value) {
        getPreferences().edit().putBoolean(LOCAL_NOTIFICATION_JOB_STARTED_KEY, value).apply();
    }

    @Override
    public boolean isLocalNotificationJobStarted() {
        return getPreferences().getBoolean(LOCAL_NOTIFICATION_JOB_STARTED_KEY, false);
    }

    @Override
    public void setLocalNotificationCurrentType(LocalNotificationType localNotificationType) {
        Logger.d("LocalNotificationManager", "Set Local notif type = " + localNotificationType);
        // Saved as an ordinal, and getLocalNotificationCurrentType maps it back by position, so
        // the order of LocalNotificationType constants must stay fixed.
        getPreferences().edit().putInt(LOCAL_NOTIFICATION_CURRENT_TYPE_KEY, localNotificationType.ordinal()).apply();
    }

    @Override
    public LocalNotificationType getLocalNotificationCurrentType() {
        // The fallback is UNREGISTERED's own ordinal, so a missing entry reads back as
        // UNREGISTERED.
        int ordinal = getPreferences().getInt(LOCAL_NOTIFICATION_CURRENT_TYPE_KEY, LocalNotificationType.UNREGISTERED.ordinal());
        return LocalNotificationType.values()[ordinal];
    }

    @Override
    public void setAppInBackground(boolean value) {
        getPreferences().edit().putBoolean(APP_IN_BACKGROUND_KEY, value).apply();
    }

    @Override
    public boolean isAppInBackground() {
        return getPreferences().getBoolean(APP_IN_BACKGROUND_KEY, false);
    }

    @Override
    public boolean isConfigUpdaterStarted() {
        return getPreferences().getBoolean(CONFIG_UPDATER_STARTED, false);
    }

    @Override
    public void setConfigUpdaterStarted(boolean value) {
        getPreferences().edit().putBoolean(CONFIG_UPDATER_STARTED, value).apply();
    }

    @Override
    public boolean isUserMadeLogout() {
        // Only setUserMadeLogout writes this flag, and it always writes true.
        return getPreferences().getBoolean(USE_MADE_LOGOUT, false);
    }

    @Override
    public void setUserMadeLogout() {
        getPreferences().edit().putBoolean(USE_MADE_LOGOUT, true).apply();
    }

    @Override
    public void markLocationAsUkraine(boolean isUkraine) {
        applyBooleanValue(LOCATION_UA_KEY, isUkraine);
    }

    @Override
    public boolean isUkraineLocation() {
        return getPreferences().getBoolean(LOCATION_UA_KEY, false);
    }

    @Override
    public void setVkRegistrationDisabled(boolean shouldDisableVkRegistration) {
        applyBooleanValue(VK_REGISTRATION_DISABLED, shouldDisableVkRegistration);
    }

    @Override
    public boolean isVkRegistrationDisabled() {
        return getPreferences().getBoolean(VK_REGISTRATION_DISABLED, false);
    }

    @Override
    public String getFormattedVkSplitValue() {
        return isVkRegistrationDisabled() ? "no_vk_reg" : "has_vk_reg";
    }

    private boolean hasVkSplitValue() {
        // Uses contains to tell an unsaved value apart from a saved false.
        return getPreferences().contains(VK_REGISTRATION_DISABLED);
    }

    @Override
    public boolean shouldSendVkSplit() {
        return !getPreferences().getBoolean(VK_SPLIT_TEST_SENT, false) && hasVkSplitValue();
    }

    @Override
    public void markVkSplitAsSent() {
        applyBooleanValue(VK_SPLIT_TEST_SENT, true);
    }

    @Override
    public void resetVkSplit() {
        getPreferences().edit().remove(VK_REGISTRATION_DISABLED).apply();
        getPreferences().edit().remove(VK_SPLIT_TEST_SENT).apply();
    }

    @Override
    public void clearVkSplitValue() {
        getPreferences().edit().remove(VK_REGISTRATION_DISABLED).apply();
    }

    public long getAfmFrom() {
        return getPreferences().getLong(AFM_FROM_KEY, 0L);
    }

    public long getAfmTo() {
        return getPreferences().getLong(AFM_TO_KEY, 0L);
    }

    @Override
    public void setAfmFrom(long activeSinceTs) {
        applyLongValue(AFM_FROM_KEY, activeSinceTs);
    }

    @Override
    public void setAfmTo(long activeToTs) {
        applyLongValue(AFM_TO_KEY, activeToTs);
    }

    @Override
    public void clearAfmRewardInterval() {
        setAfmFrom(0L);
        setAfmTo(0L);
    }

    @Override
    public boolean isAdsFreeModeActive() {
        long afmFrom = getAfmFrom();
        long afmTo = getAfmTo();
        long currentTime = timeDiff.getAdjustedTimestamp();
        return currentTime >= afmFrom && currentTime <= afmTo;
    }

    @Override
    public boolean canShowDailyBonusToday() {
        // Without a per-user store, or before any reward, the reward time reads as 0, and that
        // value is what gets compared with today.
        long millis = getDailyBonusDialogLastRewardTimeMillis();
        return !DateTimeUtils.isSameDay(Calendar.getInstance().getTimeInMillis(), millis);
    }

    @Override
    public boolean isDailyBonusSession() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return preferencesForAuthenticatedUser != null
                && preferencesForAuthenticatedUser.getBoolean(DAILY_BONUS_SESSION_KEY, false);
    }

    @Override
    public void setDailyBonusSession(boolean isDailyBonusSession) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putBoolean(DAILY_BONUS_SESSION_KEY, isDailyBonusSession)
                    .apply();
        }
    }

    @Override
    public void setFacebookUserId(String value) {
        // Stored in the general store. initializeUser writes "" here on every login.
        getPreferences().edit().putString(FACEBOOK_USER_ID_KEY, value).apply();
    }

    @Override
    public String getFacebookUserId() {
        return getPreferences().getString(FACEBOOK_USER_ID_KEY, "");
    }

    @Override
    public void resetFacebookUserId() {
        getPreferences().edit().putString(FACEBOOK_USER_ID_KEY, null).apply();
    }

    @Override
    public void setCurrentAdsConsent(GDPRManager.ConsentStatus status) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            Logger.d("GDPRMopub", "Saved currentAdsConsent = " + status);
            preferencesForAuthenticatedUser
                    .edit()
                    .putInt(CURRENT_ADS_CONSENT, status.ordinal())
                    .apply();
        }
    }

    @Override
    public GDPRManager.ConsentStatus getCurrentAdsConsent() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        GDPRManager.ConsentStatus result = GDPRManager.ConsentStatus.NOT_SET;
        if (preferencesForAuthenticatedUser != null) {
            result = GDPRManager.ConsentStatus.values()[preferencesForAuthenticatedUser.getInt(CURRENT_ADS_CONSENT, 0)];
        }
        return result;
    }

    @Override
    public void setCurrentAdsConsentChanged(boolean consentState) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putBoolean(CURRENT_ADS_CONSENT_CHANGED, consentState)
                    .apply();
        }
    }

    @Override
    public boolean isCurrentAdsConsentChanged() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return preferencesForAuthenticatedUser != null && preferencesForAuthenticatedUser
                .getBoolean(CURRENT_ADS_CONSENT_CHANGED, false);
    }

    @Override
    public int getShareMotivationTriggerAnswersCount() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        int result = 0;
        if (preferencesForAuthenticatedUser != null) {
            result = preferencesForAuthenticatedUser.getInt(FB_MOTIVATION_TRIGGER_ANSWERS_COUNT, 0);
        }
        return result;
    }

    @Override
    public void incrementShareMotivationTriggerAnswersCount() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null && shouldShowShareMotivation()) {

            int count = getShareMotivationTriggerAnswersCount() + 1;
            preferencesForAuthenticatedUser
                    .edit()
                    .putInt(FB_MOTIVATION_TRIGGER_ANSWERS_COUNT, count)
                    .apply();
        }
    }

    @Override
    public void resetShareMotivationTriggerAnswersCount() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .remove(FB_MOTIVATION_TRIGGER_ANSWERS_COUNT)
                    .apply();
        }
    }

    @Override
    public void setEmojiLoaded(boolean emojiLoaded) {
        getPreferences().edit().putBoolean(EMOJI_LOADED, emojiLoaded).apply();
    }

    public boolean isEmojiLoaded() {
        return getPreferences().getBoolean(EMOJI_LOADED, false);
    }

    @Override
    public boolean shouldShowFollowUpDialog() {
        long millis = getDismissTimeForFollowUpDialog();
        return DateTimeUtils.isOutOf24Hours(millis);
    }

    private long getDismissTimeForFollowUpDialog() {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        return (sharedPreferences != null)
                ? sharedPreferences.getLong(NOT_NOW_SHOUTOUT_FOLLOW_DIALOG, -1)
                : -1;
    }

    @Override
    public void setShoutoutFollowUpNotNowDate() {
        if (getEditorForAuthenticatedUser() != null) {
            getEditorForAuthenticatedUser()
                    .putLong(NOT_NOW_SHOUTOUT_FOLLOW_DIALOG, System.currentTimeMillis())
                    .apply();
        }
    }

    @Override
    public void setOpenFunnelTempPassword(String password) {
        if (getEditorForAuthenticatedUser() != null) {
            getEditorForAuthenticatedUser().putString(OPEN_FUNNEL_TEMP_PASSWORD, password).apply();
        }
    }

    @Override
    public String getOpenFunnelTempPassword() {
        return (getPreferencesForAuthenticatedUser() != null)
                ? getPreferencesForAuthenticatedUser().getString(OPEN_FUNNEL_TEMP_PASSWORD, "")
                : "";
    }

    @Override
    public void setTrendingUsersCardWasShown(boolean trendingUsersCardWasShown) {
        // Kept in the general store under a public key, so the flag is shared across accounts.
        getPreferences().edit().putBoolean(IS_TRENDING_USERS_CARD_WAS_SHOWN, trendingUsersCardWasShown).apply();
    }

    @Override
    public boolean isTrendingUsersCardWasShown() {
        return getPreferences().getBoolean(IS_TRENDING_USERS_CARD_WAS_SHOWN, false);
    }

    @Override
    public long getCmpDialogShowTimestamp() {
        return getPreferences().getLong(CMP_DIALOG_SHOW_TIMESTAMP, 0L);
    }

    @Override
    public void setCmpDialogShowTimestamp(long timestampMillis) {
        applyLongValue(CMP_DIALOG_SHOW_TIMESTAMP, timestampMillis);
    }

    public long getDailyBonusDialogLastRewardTimeMillis() {
        // The last reward time is per user, and reads 0 when none is saved or no per-user store is
        // open.
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return (preferencesForAuthenticatedUser != null)
                ? preferencesForAuthenticatedUser.getLong(DAILY_BONUS_LAST_REWARDED_TIMESTAMP, 0L)
                : 0L;
    }

    @Override
    public void setDailyBonusDialogLastRewardTimeMillis(long dailyBonusDialogShowTimestamp) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putLong(DAILY_BONUS_LAST_REWARDED_TIMESTAMP, dailyBonusDialogShowTimestamp)
                    .apply();
        }
    }

    @Override
    public boolean shouldUpdateSmartLockAvatar() {
        return (getPreferencesForAuthenticatedUser() != null)
                && getPreferencesForAuthenticatedUser().getBoolean(SHOULD_UPDATE_SMART_LOCK_AVATAR, false);
    }

    @Override
    public void setShouldUpdateSmartLockAvatar(boolean shouldUpdateAvatar) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putBoolean(SHOULD_UPDATE_SMART_LOCK_AVATAR, shouldUpdateAvatar)
                    .apply();
        }
    }

    @Override
    public long getAnswerBackgroundTooltipShowTime() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return (preferencesForAuthenticatedUser != null)
                ? preferencesForAuthenticatedUser.getLong(ANSWERS_BACKGROUND_TOOLTIP_SHOW_TIME, 0L)
                : 0L;
    }

    @Override
    public void setAnswerBackgroundTooltipShowTime() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putLong(ANSWERS_BACKGROUND_TOOLTIP_SHOW_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    @Override
    public void increaseAppLaunchCountAfterOpenFunnelLaunch() {
        if (AppConfiguration.instance().isOpenFunnelEnabled()) {
            int count;
            SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
            if (preferencesForAuthenticatedUser != null) {
                count = preferencesForAuthenticatedUser.getInt(APP_OPEN_COUNT_AFTER_OPEN_FUNNEL_LAUNCH, 0);
                count++;
                if (count < 3) {
                    preferencesForAuthenticatedUser
                            .edit()
                            .putInt(APP_OPEN_COUNT_AFTER_OPEN_FUNNEL_LAUNCH, count)
                            .apply();
                    AppUtils.thirdAppOpenAfterOpenFunnelLaunch = Boolean.FALSE;
                } else {
                    AppUtils.thirdAppOpenAfterOpenFunnelLaunch = Boolean.TRUE;
                    preferencesForAuthenticatedUser
                            .edit()
                            .putInt(APP_OPEN_COUNT_AFTER_OPEN_FUNNEL_LAUNCH, 0)
                            .apply();
                    count = 0;
                }
                Logger.d("OpenFunnelLaunch", "launchCount = " + count + ", thirdAppOpenAfterOpenFunnelLaunch = " + AppUtils.thirdAppOpenAfterOpenFunnelLaunch);
            }
        }
    }

    @Override
    public boolean isInstallDeepLinkProcessed() {
        return getPreferences().getBoolean(INSTALL_DEEP_LINK_PROCESSED, false);
    }

    @Override
    public void setInstallDeepLinkProcessed() {
        // Only ever writes true. Nothing in this class clears the flag.
        getPreferences().edit().putBoolean(INSTALL_DEEP_LINK_PROCESSED, true).apply();
    }

    @Override
    public long getUnfinishedAnswerNotificationLastShowTime() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return (preferencesForAuthenticatedUser != null)
                ? preferencesForAuthenticatedUser.getLong(UNFINISHED_ANSWER_NOTIFICATION_SHOW_TIME, 0L)
                : 0L;
    }

    @Override
    public void setUnfinishedAnswerNotificationLastShowTime() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putLong(UNFINISHED_ANSWER_NOTIFICATION_SHOW_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    @Override
    public void setUnfinishedAnswerJobRunning(boolean isRunning) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser.edit().putBoolean(UNFINISHED_ANSWER_JOB_RUNNING, isRunning).apply();
        }
    }

    @Override
    public boolean isUnfinishedAnswerJobRunning() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return (preferencesForAuthenticatedUser != null) && preferencesForAuthenticatedUser.getBoolean(UNFINISHED_ANSWER_JOB_RUNNING, false);
    }

    @Override
    public void saveQuestionDraft(String questionJson) {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(COMPOSER_ASK, questionJson).apply();
        }
    }

    @Override
    public void clearQuestionDraft() {
        saveQuestionDraft("");
    }

    @Override
    public String getQuestionDraft() {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        if (sharedPreferences != null) {
            return sharedPreferences.getString(COMPOSER_ASK, "");
        }
        return "";
    }

    @Override
    public void saveAnswerDraft(AnswerDraft answerDraft) {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        if (sharedPreferences != null) {
            sharedPreferences.edit()
                    .putString(ASK_DRAFT_PREFIX + answerDraft.getQuestionId(),
                            new Gson().toJson(answerDraft)
                    ).apply();
        }
    }

    @Override
    public void clearAnswerDraft(String questionId) {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        if (sharedPreferences != null) {
            sharedPreferences.edit()
                    .remove(ASK_DRAFT_PREFIX + questionId)
                    .apply();
        }
    }

    @Override
    public AnswerDraft getAnswerDraft(String questionId) {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        if (sharedPreferences != null) {
            String draftJson = sharedPreferences.getString(ASK_DRAFT_PREFIX + questionId, "");
            if (!draftJson.isEmpty()) {
                try {
                    return new Gson().fromJson(draftJson, AnswerDraft.class);
                } catch (JsonSyntaxException e) {
                    clearAnswerDraft(questionId);
                }
            }
        }
        return null;
    }

    @Override
    public void setFacebookSharingTimestamps(final Set<Long> millis) {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor == null) {
            return;
        }
        Set<String> dates = new TreeSet<>();
        // The whole set is replaced with the given values, converted to strings, using a
        // synchronous commit.
        for (Long item : millis) {
            dates.add(item.toString());
        }
        editor.putStringSet(FACEBOOK_SHARING_TIMESTAMPS, dates).commit();
    }

    @Override
    public Set<Long> getFacebookSharingMillis() {
        final Set<Long> result = new TreeSet<>();
        final Set<String> values = getFacebookSharingTimestamps();
        for (String item : values) {
            result.add(Long.parseLong(item));
        }
        return result;
    }

    private Set<String> getFacebookSharingTimestamps() {
        SharedPreferences sharedPreferences = getPreferencesForAuthenticatedUser();
        return (sharedPreferences != null)
                ? sharedPreferences.getStringSet(FACEBOOK_SHARING_TIMESTAMPS, new TreeSet<>())
                : new TreeSet<>();
    }

    @Override
    public String getCMPConsentString() {
        return defaultPreferences.getString("IABTCF_TCString", "");
    }

    @Override
    public void incrementProfileVisitCount() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            // getQuickReplyPopupDisplayCount reads this same PROFILE_VISIT_COUNT key, so the two
            // method names refer to one per-user counter.
            int visitCount = getQuickReplyPopupDisplayCount() + 1;
            Logger.d("QuickRepliesLog", "Saving profiles visit count: " + visitCount);
            preferencesForAuthenticatedUser
                    .edit()
                    .putInt(PROFILE_VISIT_COUNT, visitCount)
                    .apply();
        }
    }

    @Override
    public int getQuickReplyPopupDisplayCount() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return (preferencesForAuthenticatedUser != null)
                ? preferencesForAuthenticatedUser.getInt(PROFILE_VISIT_COUNT, 0)
                : 0;
    }

    @Override
    public void saveQuickReplyPopupShownUserId(String userId) {
        Logger.d("QuickRepliesLog", "Saving userId: " + userId);
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            // copy: the set returned by getStringSet must not be modified in place
            Set<String> userIds = new TreeSet<>(preferencesForAuthenticatedUser.getStringSet(QUICK_REPLY_POPUP_DISPLAY_USER_IDS, new TreeSet<>()));
            userIds.add(userId);
            preferencesForAuthenticatedUser.edit()
                    .putStringSet(QUICK_REPLY_POPUP_DISPLAY_USER_IDS, userIds)
                    .apply();
            Logger.d("QuickRepliesLog", "Saved userIds set: " + Arrays.toString(userIds.toArray()));
        }
    }

    @Override
    public boolean wasQuickReplyPopupShownTo(String userId) {
        boolean result = false;
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            result = preferencesForAuthenticatedUser.getStringSet(QUICK_REPLY_POPUP_DISPLAY_USER_IDS, new TreeSet<>())
                    .contains(userId);
        }
        Logger.d("QuickRepliesLog", "wasQuickReplyPopupShownTo: " + userId + " = " + result);
        return result;
    }

    @Override
    public long getConnectSocialsLastShowTime() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return (preferencesForAuthenticatedUser != null)
                ? preferencesForAuthenticatedUser.getLong(CONNECT_SOCIALS_SHOW_TIME, 0L)
                : 0L;
    }

    @Override
    public void setConnectSocialsLastShowTime() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putLong(CONNECT_SOCIALS_SHOW_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    @Override
    public boolean shouldShowConnectSocialsPromo() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return preferencesForAuthenticatedUser != null
                && preferencesForAuthenticatedUser.getBoolean(CONNECT_SOCIALS_SHOULD_SHOW_PROMO, false);
    }

    private long getInstagramShareStoriesLastShowTime() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return (preferencesForAuthenticatedUser != null)
                ? preferencesForAuthenticatedUser.getLong(INSTAGRAM_SHARE_STORIES_SHOW_TIME, 0L)
                : 0L;
    }

    private boolean isInstagramShareStoriesWasShown() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return preferencesForAuthenticatedUser != null
                && preferencesForAuthenticatedUser.getBoolean(INSTAGRAM_SHARE_STORIES_WAS_SHOWN, false);
    }

    @Override
    public void setInstagramShareStoriesPromoWasShown(boolean shouldShow) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putBoolean(INSTAGRAM_SHARE_STORIES_WAS_SHOWN, shouldShow)
                    .apply();
        }
    }

    @Override
    public void setInstagramShareStoriesLastShowTime() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putLong(INSTAGRAM_SHARE_STORIES_SHOW_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    @Override
    public boolean shouldShowInstagramShareStoriesPromo() {
        return !isInstagramShareStoriesWasShown() &&
                (System.currentTimeMillis() - getInstagramShareStoriesLastShowTime())
                        > AppConfiguration
                        .instance()
                        .getInstagramShareStoriesRepeatShowDelayMillis();
    }

    @Override
    public void setShouldShowConnectSocialsPromo(boolean shouldShow) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putBoolean(CONNECT_SOCIALS_SHOULD_SHOW_PROMO, shouldShow)
                    .apply();
        }
    }

    @Override
    public void setSessionStartMillis() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putLong(SESSION_START_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    @Override
    public long getSessionStartMillis() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return (preferencesForAuthenticatedUser != null)
                ? preferencesForAuthenticatedUser.getLong(SESSION_START_TIME, 0L)
                : 0L;
    }

    @Override
    public void clearSessionData() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .remove(SESSION_START_TIME)
                    .apply();
        }
    }

    @Override
    public void setLastInAppReviewTriggerMillis() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putLong(LAST_IN_APP_REVIEW_TRIGGER_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    @Override
    public long getLastInAppReviewTriggerMillis() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return (preferencesForAuthenticatedUser != null)
                ? preferencesForAuthenticatedUser.getLong(LAST_IN_APP_REVIEW_TRIGGER_TIME, 0L)
                : 0L;
    }

    @Override
    public void setShouldShowShoutoutOnboarding(boolean shouldShow) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putBoolean(SHOW_SHOUTOUT_ONBOARDING, shouldShow)
                    .apply();
        }
    }

    @Override
    public boolean shouldShowShoutoutOnboarding() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return (preferencesForAuthenticatedUser != null)
                ? preferencesForAuthenticatedUser.getBoolean(SHOW_SHOUTOUT_ONBOARDING, false)
                : false;
    }

    @Override
    public long getSubscriptionDialogLastShowTime() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return (preferencesForAuthenticatedUser != null)
                ? preferencesForAuthenticatedUser.getLong(SUBSCRIPTION_DIALOG_SHOW_TIME, 0L)
                : 0L;
    }

    @Override
    public void setSubscriptionDialogLastShowTime() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            // The logged time and the stored time come from two separate clock reads.
            Logger.d("DialogLogger", "Prefs: setSubscriptionDialogLastShowTime to " + System.currentTimeMillis());
            preferencesForAuthenticatedUser
                    .edit()
                    .putLong(SUBSCRIPTION_DIALOG_SHOW_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    @Override
    public boolean shouldShowSubscriptionDialog() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return preferencesForAuthenticatedUser != null &&
                preferencesForAuthenticatedUser.getBoolean(SUBSCRIPTION_DIALOG_SHOULD_SHOW, false);
    }

    @Override
    public void setShouldShowSubscriptionDialog(boolean shouldShow) {
        Logger.d("DialogLogger", "Prefs: setShouldShowSubscriptionDialog to " + shouldShow);
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .putBoolean(SUBSCRIPTION_DIALOG_SHOULD_SHOW, shouldShow)
                    .apply();
        }
    }

    @Override
    public void setAnonymityStateInPrivateChat(String uid, boolean isAnonymous) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            String key = ANONYMITY_STATE_IN_PRIVATE_CHAT + "_" + uid;
            preferencesForAuthenticatedUser.edit().putBoolean(key, isAnonymous).apply();
        }
    }

    @Override
    public boolean getAnonymityStateInPrivateChat(String uid) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        String key = ANONYMITY_STATE_IN_PRIVATE_CHAT + "_" + uid;
        return preferencesForAuthenticatedUser != null &&
                preferencesForAuthenticatedUser.getBoolean(key, false);
    }

    @Override
    public boolean isTwitterAutoShareInitialized() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return preferencesForAuthenticatedUser != null && preferencesForAuthenticatedUser.getBoolean(TWITTER_AUTO_SHARE_INITIALIZED, false);
    }

    @Override
    public void setTwitterAutoShareInitialized(boolean value) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser.edit().putBoolean(TWITTER_AUTO_SHARE_INITIALIZED, value).apply();
        }
    }

    @Override
    public void setTwitterAutoShareAllowed(boolean value) {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser.edit().putBoolean(TWITTER_AUTO_SHARE_ALLOWED, value).apply();
        }
    }

    @Override
    public boolean isTwitterAutoShareAllowed() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        return preferencesForAuthenticatedUser != null && preferencesForAuthenticatedUser.getBoolean(TWITTER_AUTO_SHARE_ALLOWED, false);
    }

    @Override
    public int getAutoShareTriggerAnswersCount() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        int result = 0;
        if (preferencesForAuthenticatedUser != null) {
            result = preferencesForAuthenticatedUser.getInt(AUTO_SHARE_TRIGGER_ANSWERS_COUNT, 0);
        }
        return result;
    }

    @Override
    public void incrementAutoShareTriggerAnswersCount() {
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {

            int count = getAutoShareTriggerAnswersCount() + 1;
            Logger.d("AutoShareLog", "Prefs: current value = " + count);
            preferencesForAuthenticatedUser
                    .edit()
                    .putInt(AUTO_SHARE_TRIGGER_ANSWERS_COUNT, count)
                    .apply();
        }
    }

    @Override
    public void resetAutoShareTriggerAnswersCount() {
        // The log line is written even when no per-user store exists and nothing is removed.
        Logger.d("AutoShareLog", "Prefs: Answers count reset");
        SharedPreferences preferencesForAuthenticatedUser = getPreferencesForAuthenticatedUser();
        if (preferencesForAuthenticatedUser != null) {
            preferencesForAuthenticatedUser
                    .edit()
                    .remove(AUTO_SHARE_TRIGGER_ANSWERS_COUNT)
                    .apply();
        }
    }
}
