/*
 * Declares the contract for the app's persistent settings. It covers the session and signed-in
 * user, drafts, promo and dialog pacing, ad sources and tracking queues, install attribution,
 * notification state and feed read markers. Most features come as a pair: a setter records a flag,
 * count or time, and a should- or is- query answers a yes-or-no question from what was recorded.
 * initialize receives a possibly null Context. Several getters take their fallback value as an
 * argument rather than fixing it here.
 */
package com.evverel.storage.prefs

import android.content.Context
import android.util.Pair
import com.evverel.core.activity.EvveRelActivity
import com.evverel.features.gdpr.GDPRManager
import com.evverel.model.data.AnswerDraft
import com.evverel.model.domain.user.User
import com.evverel.network.request.track.AdsTrackEventRequest
import com.evverel.network.response.auth.LoginResponse
import com.evverel.notification.local.LocalNotificationType

interface LocalStorage {
    fun initialize(context: Context?)
    /**
     * Two overloads let the user fields be filled either from the sign-in response or from an
     * already built User.
     */
    fun initializeUser(loginResponse: LoginResponse)
    fun initializeUser(user: User)
    fun clearSessionData()

    /**
     * Only one question draft is held, while answer drafts are keyed by a string, so several can
     * coexist and each is removed by clearAnswerDraft with the same key.
     */
    fun saveQuestionDraft(draft: String)
    val questionDraft: String
    fun saveAnswerDraft(answerDraft: AnswerDraft)
    /**
     * Declared non-null, so callers do not null-check the returned draft.
     */
    fun getAnswerDraft(key: String): AnswerDraft
    fun clearQuestionDraft()
    fun clearAnswerDraft(key: String)

    val isUserLoggedIn: Boolean
    val isUserMadeLogout: Boolean
    /**
     * Takes no argument, and no member here takes a false value for this flag.
     */
    fun setUserMadeLogout()
    fun clearAuthorization()
    var userStatus: String
    var userBirthDate: String
    val isUserHavingPassword: Boolean
    fun setUserHasPassword(hasPassword: Boolean)
    var userLanguage: String
    var userCountryCode: String
    var userGenderId: Int

    var isFirstLaunchAfterRegistration: Boolean
    var isIncompleteShortRegistrationSession: Boolean
    fun setLoggedInUser(isLoggedIn: Boolean)

    var isUnderageUser: Boolean
    var lastAgeViolation: Long

    // App features
    fun hasUpdatePromptSilenceTimeElapsed(): Boolean
    /**
     * Takes no time value, so the implementation supplies the moment it stores.
     */
    fun storeLastApplicationUpdateOfferTimestamp()

    /**
     * The answer combines the caller's current activities count with state held in the store.
     */
    fun shouldShowInboxHeader(activitiesCount: Int): Boolean
    fun storeInboxHeaderDismissTimestamp()

    fun shouldUpdateSmartLockAvatar(): Boolean
    fun setShouldUpdateSmartLockAvatar(shouldUpdate: Boolean)

    fun shouldShowShoutoutOnboarding(): Boolean
    fun setShouldShowShoutoutOnboarding(shouldShow: Boolean)

    fun setShoutoutFollowUpNotNowDate()
    fun shouldShowFollowUpDialog(): Boolean


    fun shouldShowVkUaDialog(): Boolean
    fun setShouldShowVkUaDialog(shouldShow: Boolean)

    fun markVkSplitAsSent()
    fun shouldSendVkSplit(): Boolean
    val formattedVkSplitValue: String
    /**
     * resetVkSplit and clearVkSplitValue are declared as separate operations, alongside
     * markVkSplitAsSent and shouldSendVkSplit.
     */
    fun resetVkSplit()
    fun clearVkSplitValue()
    var isVkRegistrationDisabled: Boolean


    fun shouldShowFriendsLikedItems(): Boolean
    fun setShouldShowFriendsLikedItems(shouldShow: Boolean)

    /**
     * The Firebase configuration is kept as one string that savedFirebaseConfig reads back and
     * clearSavedFirebaseConfig removes; lastDownloadedConfiguration is a separate property.
     */
    fun saveCurrentFirebaseConfig(savedConfig: String)
    val savedFirebaseConfig: String
    fun clearSavedFirebaseConfig()
    var lastDownloadedConfiguration: String
    var isConfigUpdaterStarted: Boolean

    fun shouldShowConnectSocialsPromo(): Boolean
    val connectSocialsLastShowTime: Long
    fun setConnectSocialsLastShowTime()
    fun setShouldShowConnectSocialsPromo(shouldShow: Boolean)

    fun shouldShowShareMotivation(): Boolean
    fun setShouldShowShareMotivation(shouldShow: Boolean)
    /**
     * Increment, reset and the getter below all work on one stored count.
     */
    fun incrementShareMotivationTriggerAnswersCount()
    fun resetShareMotivationTriggerAnswersCount()
    fun getShareMotivationTriggerAnswersCount(): Int

    fun setAnswerBackgroundTooltipShowTime()
    val answerBackgroundTooltipShowTime: Long

    fun getPushNotificationsStatusTrackingTime(): Long
    fun setPushNotificationsStatusTrackingTime()

    fun getPushesOptInPromptLastShowTime(): Long
    fun setPushesOptInPromptLastShowTime()

    fun shouldShowInstagramShareStoriesPromo(): Boolean
    fun setInstagramShareStoriesLastShowTime()
    fun setInstagramShareStoriesPromoWasShown(wasShown: Boolean)
    /**
     * The skip counter is changed through update and clear, and shouldSkipInstagramShareDialog
     * gives the yes-or-no result.
     */
    fun updateInstagramShareDialogSkippedCounter()
    fun clearInstagramShareDialogSkippedCounter()
    fun shouldSkipInstagramShareDialog(): Boolean

    var isTwitterAutoShareAllowed: Boolean
    var isTwitterAutoShareInitialized: Boolean

    fun incrementProfileVisitCount()

    fun shouldSkipStartupDialogsForOneTime(): Boolean
    fun setShouldSkipStartupDialogsForOneTime(shouldSkip: Boolean)

    /**
     * No method adds a single value to this set, so callers read the whole set of millis, change
     * it and write it back.
     */
    fun getPreviousTrendingUsersShowMillis(): Set<Long>
    fun setPreviousTrendingUsersShowMillis(previousWatchedTrendingUsers: Set<Long>)

    fun isTrendingUsersCardWasShown(): Boolean
    fun setTrendingUsersCardWasShown(wasShown: Boolean)

    fun saveCurrentUser(user: User)
    fun clearCurrentUser()
    val currentUser: User?
    fun getLoggedInUserId(): String
    fun setLoggedInUserId(userId: String)
    val userCreatedAt: Long

    /**
     * The setter accepts null while getAccessToken is declared non-null, so a stored null must
     * still come back as some String.
     */
    fun setAccessToken(accessToken: String?)
    fun getAccessToken(): String

    /**
     * Current and published tokens are stored apart, and only the current one is nullable on read.
     */
    fun getCurrentNotificationToken(): String?
    fun setCurrentNotificationToken(token: String)

    fun getPublishedNotificationToken(): String
    fun setPublishedNotificationToken(token: String)

    val adEventsRetries: Int
    fun setAdEventsRetries(retries: Int)

    /**
     * Each ad slot keeps its selected source as an Int code, read and written through its own pair
     * of members.
     */
    val selectedBannerAdSource: Int
    fun setSelectedBannerAdSource(source: Int)
    val selectedNativeAdSource: Int
    fun setSelectedNativeAdSource(source: Int)
    val selectedMrecBannerAdSource: Int
    fun setSelectedMrecBannerAdSource(source: Int)
    val selectedRewardedVideosSource: Int
    fun setRewardedVideosSource(source: Int)
    fun hasUserConvertedToAccount(): Boolean
    fun setUserHasConvertedToAccount()

    fun hasUserOpenedApp(): Boolean
    fun setUserHasOpenedApp()

    fun resetFacebookUserId()

    fun getApiVersion(apiVersion: String): String
    fun setApiVersion(apiVersion: String)

    fun setSessionStartMillis()

    val sessionStartMillis: Long
    var isStaging: Boolean
    fun setStagingHost(stagingHost: String)
    /**
     * The parameter is named as the default host; getStagingPort follows the same shape with a
     * default port.
     */
    fun getStagingHost(defaultStagingHost: String): String

    fun setStagingPort(stagingPort: String)
    fun getStagingPort(defaultStagingPort: String): String

    fun getCMPConsentString(): String
    fun getAdTrackEvents(): String
    fun getPageViewEvents(): String
    /**
     * Returns an Int. Events are read back as one String by getAdTrackEvents and dropped by
     * clearTrackEvents.
     */
    fun addAdTrackEvent(adTrackEvent: AdsTrackEventRequest.AdTrackEvent): Int
    fun addPageViewEvent(pageViewEvent: String)
    fun clearTrackEvents()
    fun clearPageViewEvents()
    fun getTrackCards(): String
    /**
     * Records the last seen card and its offset for the given profile owner; getTrackCards returns
     * the stored state as one String.
     */
    fun setTrackCardsPosition(profileOwnerUserId: String, lastSeenCard: Int, lastSeenCardOffset: Int)
    fun clearTrackCards()

    /**
     * The caller supplies the minimum period in milliseconds rather than the store fixing it.
     */
    fun shouldShowCoinsRewardedVideo(videoMinPeriodMillis: Long): Boolean
    fun canShowRewardedVideoOnCoinsSalePopup(): Boolean
    fun setCoinsRewardedVideoWatchedTimestamp()
    fun clearAfmRewardInterval()
    var afmFrom: Long
    var afmTo: Long

    /**
     * Credentials go in as CharSequence and come back as an android.util.Pair of nullable Strings,
     * so callers must check both halves.
     */
    fun setLastKnownCredentials(login: CharSequence, password: CharSequence)
    fun getLastKnownCredentials(): Pair<String?, String?>

    val openFunnelTempPassword: String
    fun setOpenFunnelTempPassword(openFunnelTempPassword: String?)
    fun increaseAppLaunchCountAfterOpenFunnelLaunch()

    /**
     * Read together with setDialogActionIdWasShown, which registers a dialog id as shown.
     */
    val nextDialogActionId: EvveRelActivity.DialogActionId
    fun setDialogActionIdWasShown(dialogIdToRegister: EvveRelActivity.DialogActionId)
    fun getQuickReplyPopupDisplayCount(): Int
    /**
     * Quick reply popup state is kept per user id, alongside a total display count.
     */
    fun wasQuickReplyPopupShownTo(userId: String): Boolean
    fun saveQuickReplyPopupShownUserId(userId: String)

    /**
     * Stores one Int per feature name, read back under the same name.
     */
    fun getRollForFeature(featureName: String): Int
    fun setRollForFeature(featureName: String, roll: Int)

    fun setNeedSkipSharePromptDialog(needSkipDialog: Boolean)
    fun shouldSkipSharePromptDialog(): Boolean

    fun getLastInAppReviewTriggerMillis(): Long
    fun setLastInAppReviewTriggerMillis()
    val isUkraineLocation: Boolean
    fun markLocationAsUkraine(isUkraine: Boolean)

    fun clearAllPromoShownCount()
    fun getAutoShareTriggerAnswersCount(): Int
    fun incrementAutoShareTriggerAnswersCount()
    fun resetAutoShareTriggerAnswersCount()
    fun updateAllPromoShownCount()
    val isThirdStartAfterAllPromoShown: Boolean
    val isAdsFreeModeActive: Boolean

    fun getCurrentInterests(): Set<String>
    fun setCurrentInterests(interests: Set<String>)
    fun resetLocalNotificationUsedIntervals()
    /**
     * Intervals are held in hours as a list; addLastUsedLocalNotificationInterval adds one and
     * resetLocalNotificationUsedIntervals empties the record.
     */
    fun getUsedLocalNotificationIntervals(): List<Int>
    var localNotificationCurrentType: LocalNotificationType
    fun addLastUsedLocalNotificationInterval(intervalHours: Int)

    fun canShowDailyBonusToday(): Boolean
    var isDailyBonusSession: Boolean
    var dailyBonusDialogLastRewardTimeMillis: Long

    fun isAppInBackground(): Boolean
    fun setAppInBackground(isAppInBackground: Boolean)
    var isEmojiLoaded: Boolean
    /**
     * Nullable on both read and write.
     */
    val installReferrer: String?
    fun setInstallReferrer(referrer: String?)
    val isInstallDeepLinkProcessed: Boolean
    fun setInstallDeepLinkProcessed()
    val installedInviteToken: String
    fun setInstalledInviteToken(token: String)
    fun clearInstalledInviteToken()
    fun getFormattedInstallDate(): String
    fun setFormattedInstallDate(date: String)
    fun isInstallReferrerRetrievedSuccessfully(): Boolean
    fun setInstallReferrerRetrievedSuccessfully()
    /**
     * The changed flag is set and read on its own through the two members below rather than
     * derived from the consent value.
     */
    fun setCurrentAdsConsent(status: GDPRManager.ConsentStatus)
    fun getCurrentAdsConsent(): GDPRManager.ConsentStatus
    fun isCurrentAdsConsentChanged(): Boolean
    fun setCurrentAdsConsentChanged(changed: Boolean)
    fun setFacebookUserId(facebookUserId: String)
    fun getFacebookUserId(): String
    /**
     * Like the trending set, the whole set of sharing millis is replaced at once.
     */
    fun setFacebookSharingTimestamps(facebookSharingTimestamps: Set<Long>)
    fun getFacebookSharingMillis(): Set<Long>

    val isNeedSendFacebookEvent: Boolean
    /**
     * Anonymity and push muting are keyed by thread id. disablePushesForThread has no enabling
     * counterpart; removeThreadPushPreference drops the stored entry instead.
     */
    fun setAnonymityStateInPrivateChat(threadId: String, isAnonymous: Boolean)
    fun getAnonymityStateInPrivateChat(threadId: String): Boolean
    fun disablePushesForThread(threadId: String)
    fun isPushesForThreadEnabled(threadId: String): Boolean
    fun removeThreadPushPreference(threadId: String)
    val isSoundAndVibrationForPushNotificationEnabled: Boolean
    fun setSoundAndVibrationForPushNotificationsEnabled(isEnabled: Boolean)
    /**
     * Takes no time value; the moment is read back through
     * unfinishedAnswerNotificationLastShowTime.
     */
    fun setUnfinishedAnswerNotificationLastShowTime()
    fun isUnfinishedAnswerJobRunning(): Boolean
    fun setUnfinishedAnswerJobRunning(isRunning: Boolean)
    val unfinishedAnswerNotificationLastShowTime: Long
    fun setLocalNotificationJobStarted(shouldStart: Boolean)
    val isLocalNotificationJobStarted: Boolean
    fun markCoinsSaleRewardedVideoShown()
    fun getCmpDialogShowTimestamp(): Long
    fun setCmpDialogShowTimestamp(dialogShowTimestamp: Long)

    /**
     * Autoplay is kept as an Int code.
     */
    fun setVideoAutoPlay(autoplayCodeValue: Int)

    fun getVideoAutoPlay(): Int

    fun setUserHasSeenOnBoarding()

    fun setUserHasSeenOnBoardingQuestions()

    fun setHashtagAnnouncementPopupSeen(seen: Boolean)

    /**
     * A third token accessor, nullable on both read and write, separate from the current and
     * published tokens.
     */
    fun getNotificationToken(): String?

    fun setNotificationToken(token: String?)

    var preferredApplicationThemeId: Int
    var hashtagsOnboardingCompleted: Boolean

    /**
     * The newest post time is supplied by the caller, whereas updateLastFetchNewPostTime takes no
     * value and records the time itself.
     */
    fun getNewestPostTimeStamp(): Long
    fun setNewestPostTimeStamp(timeStamp: Long)
    fun getLastFetchNewPostTime(): Long
    fun updateLastFetchNewPostTime()

    /**
     * The first item of the discovery (versus) feed that the user opened the tab on; an item
     * counts as seen when it is that one.
     */
    fun setLastDiscoveryRead(itemId: String)
    fun isDiscoveryItemSeen(itemId: String): Boolean
    fun isDiscoveryNotifierTimedOut(): Boolean
    /**
     * Declared non-null, so callers always receive a String country code.
     */
    fun getDiscoveryFeedCountryCode(): String
    /**
     * Versus read markers mirror the discovery ones through setLastVersusRead, isVersusItemSeen
     * and isVersusNotifierTimedOut.
     */
    fun setLastVersusRead(itemId: String)
    fun isVersusItemSeen(itemId: String): Boolean
    fun isVersusNotifierTimedOut(): Boolean
}
