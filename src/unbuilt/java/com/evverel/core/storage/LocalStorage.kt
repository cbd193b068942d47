/*
 * Declares one contract for reading and writing locally kept state: login and authorization data,
 * one-off flags, counters, timestamps, drafts, notification tokens, consent and ad settings, and
 * staging endpoints. Most entries come as setter and getter, or set and clear, pairs, so callers
 * decide when a value is written and when it is reset. No member other than initialize takes a
 * Context. Anything that needs app resources therefore depends on initialize having run first.
 */
package com.evverel.core.storage

import android.content.Context
import com.evverel.core.activity.EvveRelActivity
import com.evverel.gdpr.GDPRManager
import com.evverel.model.data.AnswerDraft
import com.evverel.model.domain.user.User
import com.evverel.network.request.track.AdsTrackEventRequest
import com.evverel.network.response.auth.LoginResponse
import com.evverel.push.local.LocalNotificationType

interface LocalStorage {

    /**
     * Initializes LocalStorage logic
     * Called once as soon as it is possible to access app resources through context
     */
    fun initialize(context: Context)

    /*
    * User specific data
    * */

    fun setLoggedInUser(isUserLoggedIn: Boolean)

    fun isUserLoggedIn(): Boolean

    /**
     * Read side of setUserHasPassword; the two names differ but form one pair.
     */
    fun isUserHavingPassword(): Boolean

    fun setUserHasPassword(userHasPassword: Boolean)

    fun clearAuthorization()

    /**
     * Two overloads fill the stored user: one from a User model, one straight from a
     * LoginResponse.
     */
    fun initializeUser(user: User)

    fun initializeUser(loginResponse: LoginResponse)

    fun saveCurrentUser(user: User)

    /**
     * The return type is non-null, so an implementation must produce a User even when none has
     * been saved or clearCurrentUser has run.
     */
    fun getCurrentUser(): User

    fun clearCurrentUser()

    /**
     * Returns a non-null String even when nobody is logged in, so "no user" is encoded by the
     * implementation's chosen value rather than by null.
     */
    fun getLoggedInUserId(): String

    fun setLoggedInUserId(loggedInUserId: String)

    fun setAccessToken(accessToken: String)

    fun getAccessToken(): String

    fun setLocalNotificationCurrentType(localNotificationType: LocalNotificationType)

    fun getUserCreatedAt(): Long

    fun setUserCountryCode(userCountryCode: String)

    fun getUserCountryCode(): String

    fun getUserStatus(): String?

    fun getUserGenderId(): Int

    fun getUserBirthDate(): String?

    fun isUnderageUser(): Boolean

    fun setUnderageUser(isUnderage: Boolean)

    fun getLocalNotificationCurrentType(): LocalNotificationType?

    fun isConfigUpdaterStarted(): Boolean

    fun setConfigUpdaterStarted(started: Boolean)

    fun getUserLanguage(): String?

    fun setUserLanguage(language: String?)

    fun markLocationAsUkraine(userIsInUkraine: Boolean)

    fun isUkraineLocation(): Boolean

    fun setFacebookUserId(facebookUserId: String)

    fun getFacebookUserId(): String

    fun resetFacebookUserId()

    /**
     * The whole set is replaced on each call, and because it is a Set, two identical millisecond
     * values collapse into one entry.
     */
    fun setPreviousTrendingUsersShowMillis(previousTrendingUsersShowMillis: Set<Long>)

    fun getPreviousTrendingUsersShowMillis(): Set<Long>

    fun setUserHasConvertedToAccount()

    fun hasUserConvertedToAccount(): Boolean

    /**
     * Paired with storeLastApplicationUpdateOfferTimestamp, which takes no argument, so the
     * current time is read inside the implementation, not passed by callers.
     */
    fun hasUpdatePromptSilenceTimeElapsed(): Boolean

    fun storeLastApplicationUpdateOfferTimestamp()

    /**
     * Only this boolean check is exposed for the counter that updateAllPromoShownCount and
     * clearAllPromoShownCount change; no raw count getter exists.
     */
    fun isThirdStartAfterAllPromoShown(): Boolean

    fun updateAllPromoShownCount()

    fun clearAllPromoShownCount()

    fun setUserMadeLogout()

    fun isUserMadeLogout(): Boolean

    fun setVkRegistrationDisabled(disabled: Boolean)

    fun isVkRegistrationDisabled(): Boolean

    fun increaseAppLaunchCountAfterOpenFunnelLaunch()

    /**
     * The setter accepts only non-null text while the getter may return null, so callers must
     * handle an unset value.
     */
    fun getInstallReferrer(): String?

    fun setInstallReferrer(referrer: String)

    fun isInstallReferrerRetrievedSuccessfully(): Boolean

    fun setInstallReferrerRetrievedSuccessfully()

    fun isHashtagAnnouncementPopupSeen(): Boolean

    /**
     * Unlike most setters here, this one accepts null; clearInstalledInviteToken is a separate way
     * to reset it.
     */
    fun setInstalledInviteToken(token: String?)

    fun getInstalledInviteToken(): String?

    fun clearInstalledInviteToken()

    fun setOpenFunnelTempPassword(tempPassword: String)

    fun getOpenFunnelTempPassword(): String?

    /* App specific data */

    fun setUserHasOpenedApp()

    fun hasUserOpenedApp(): Boolean

    fun setEmojiLoaded(emojiLoaded: Boolean)

    fun setInstallDeepLinkProcessed()

    fun isInstallDeepLinkProcessed(): Boolean

    fun setShouldSkipStartupDialogsForOneTime(shouldSkip: Boolean)

    fun shouldSkipStartupDialogsForOneTime(): Boolean

    fun setShouldUpdateSmartLockAvatar(shouldUpdate: Boolean)

    fun shouldUpdateSmartLockAvatar(): Boolean

    fun setInstagramShareStoriesPromoWasShown(promoWasShown: Boolean)

    fun setInstagramShareStoriesLastShowTime()

    fun shouldShowInstagramShareStoriesPromo(): Boolean

    fun shouldSkipInstagramShareDialog(): Boolean

    fun clearInstagramShareDialogSkippedCounter()

    fun updateInstagramShareDialogSkippedCounter()

    fun setFacebookSharingTimestamps(timestamps: Set<Long>)

    fun getFacebookSharingMillis(): Set<Long>

    fun setShouldShowSubscriptionDialog(shouldShow: Boolean)

    fun getSubscriptionDialogLastShowTime(): Long

    fun setSubscriptionDialogLastShowTime()

    fun shouldShowSubscriptionDialog(): Boolean

    fun setShouldShowVkUaDialog(shouldShow: Boolean)

    fun shouldShowVkUaDialog(): Boolean

    fun shouldSendVkSplit(): Boolean

    fun markVkSplitAsSent()

    fun getFormattedVkSplitValue(): String

    fun resetVkSplit()

    fun clearVkSplitValue()

    /**
     * Nullable, so callers must handle the case where no question draft is stored.
     */
    fun getQuestionDraft(): String?

    fun saveQuestionDraft(questionDraft: String)

    fun clearQuestionDraft()

    fun setFirstLaunchAfterRegistration(firstLaunchAfterRegistration: Boolean)

    fun isFirstLaunchAfterRegistration(): Boolean

    /**
     * Unlike most time setters in this interface, the caller passes the reward time in
     * milliseconds; canShowDailyBonusToday is the matching check.
     */
    fun setDailyBonusDialogLastRewardTimeMillis(rewardTimeMillis: Long)

    fun canShowDailyBonusToday(): Boolean

    fun setUnfinishedAnswerNotificationLastShowTime()

    fun getUnfinishedAnswerNotificationLastShowTime(): Long

    fun shouldShowShoutoutOnboarding(): Boolean

    fun shouldShowFriendsLikedItems(): Boolean

    fun setShouldShowFriendsLikedItems(shouldShow: Boolean)

    fun setShouldShowShoutoutOnboarding(shouldShow: Boolean)

    fun shouldShowFollowUpDialog(): Boolean

    fun setShoutoutFollowUpNotNowDate()

    fun setConnectSocialsLastShowTime()

    fun getConnectSocialsLastShowTime(): Long

    fun setShouldShowConnectSocialsPromo(shouldShow: Boolean)

    fun shouldShowConnectSocialsPromo(): Boolean

    fun setAnswerBackgroundTooltipShowTime()

    fun getAnswerBackgroundTooltipShowTime(): Long

    /**
     * Takes three separate values, yet getTrackCards hands back one nullable String, so readers
     * get the stored entries as text they must parse.
     */
    fun setTrackCardsPosition(oldTags: String, answerId: Int, position: Int)

    fun clearTrackCards()

    fun setPublishedNotificationToken(publishedNotificationToken: String)

    fun getPublishedNotificationToken(): String

    fun getTrackCards(): String?

    fun setCurrentNotificationToken(currentNotificationToken: String?)

    fun getCurrentNotificationToken(): String?

    fun setDialogActionIdWasShown(dialogActionId: EvveRelActivity.DialogActionId)

    /**
     * May return null, which callers must treat as no dialog left to show.
     */
    fun getNextDialogActionId(): EvveRelActivity.DialogActionId?

    fun isNeedSendFacebookEvent(): Boolean

    fun incrementAutoShareTriggerAnswersCount()

    fun getAutoShareTriggerAnswersCount(): Int

    fun resetAutoShareTriggerAnswersCount()

    fun incrementShareMotivationTriggerAnswersCount()

    fun getShareMotivationTriggerAnswersCount(): Int

    fun resetShareMotivationTriggerAnswersCount()

    fun setShouldShowShareMotivation(shouldShow: Boolean)

    fun shouldShowShareMotivation(): Boolean

    fun setNeedSkipSharePromptDialog(needSkip: Boolean)

    fun shouldSkipSharePromptDialog(): Boolean

    fun isTwitterAutoShareAllowed(): Boolean

    fun isTwitterAutoShareInitialized(): Boolean

    fun setTwitterAutoShareAllowed(isAllowed: Boolean)

    fun setTwitterAutoShareInitialized(isInitialized: Boolean)

    fun getCurrentInterests(): Set<String>

    fun setCurrentInterests(interests: Set<String>)

    fun clearSessionData()

    fun incrementProfileVisitCount()

    fun getVideoAutoPlay(): Int

    fun setVideoAutoPlay(videoAutoPlay: Int)

    fun getFormattedInstallDate(): String?

    fun setFormattedInstallDate(formattedInstallDate: String)

    /*
    * Rollout for feature specific data
    * */

    fun setRollForFeature(featureIdentifier: String, roll: Int)

    fun getRollForFeature(featureIdentifier: String): Int

    /**
     * Lookup is per service package name, but the setter receives only the version string, so the
     * implementation decides which key a saved value belongs to.
     */
    fun getApiVersion(servicePackageName: String): String?

    fun setApiVersion(apiVersion: String)

    fun isSoundAndVibrationForPushNotificationEnabled(): Boolean

    fun setSoundAndVibrationForPushNotificationsEnabled(enabled: Boolean)

    /**
     * No enable counterpart is declared; removeThreadPushPreference is the only member that undoes
     * a disable for a thread.
     */
    fun disablePushesForThread(threadId: String)

    fun isPushesForThreadEnabled(threadId: String): Boolean

    fun removeThreadPushPreference(threadId: String)

    /* PageViewEvents */
    fun getPageViewEvents(): String?

    fun clearPageViewEvents()

    /*ADS*/
    fun getCurrentAdsConsent(): GDPRManager.ConsentStatus

    fun setCurrentAdsConsent(adsConsent: GDPRManager.ConsentStatus)

    fun isCurrentAdsConsentChanged(): Boolean

    /**
     * The changed flag is set independently of setCurrentAdsConsent, so a caller that updates
     * consent must update this flag as well.
     */
    fun setCurrentAdsConsentChanged(isChanged: Boolean)

    fun getCMPConsentString(): String

    fun getAdParametersKeywords(): String?

    /*QUICK REPLY*/
    fun saveQuickReplyPopupShownUserId(userId: String)

    fun getQuickReplyPopupDisplayCount(): Int

    fun wasQuickReplyPopupShownTo(userId: String): Boolean

    /*ANSWERS BACKGROUND*/
    fun saveAnswerDraft(answerDraft: AnswerDraft)

    fun getAnswerDraft(answerId: String?): AnswerDraft?

    fun clearAnswerDraft(answerId: String)

    fun setTrendingUsersCardWasShown(isShown: Boolean)

    fun isTrendingUsersCardWasShown(): Boolean

    fun setSessionStartMillis()

    fun getSessionStartMillis(): Long

    /**
     * Like getApiVersion, the getter is keyed by service while the setter takes only the value,
     * and the same holds for the port pair below.
     */
    fun getStagingHost(service: String): String?

    fun setStagingHost(hostToSave: String)

    fun getStagingPort(service: String): String?

    fun setStagingPort(portToSave: String)

    fun canShowRewardedVideoOnCoinsSalePopup(): Boolean

    fun markCoinsSaleRewardedVideoShown()

    fun setCoinsRewardedVideoWatchedTimestamp()

    /**
     * The caller supplies the frequency in hours for each query; it is not stored.
     */
    fun shouldShowCoinsRewardedVideo(hoursFrequency: Long): Boolean

    fun isStaging(): Boolean

    fun setStaging(staging: Boolean)

    fun setDailyBonusSession(isDailyBonusSession: Boolean)

    fun isDailyBonusSession(): Boolean

    fun isAdsFreeModeActive(): Boolean

    fun setAnonymityStateInPrivateChat(threadId: String, isAnonymous: Boolean)

    fun getAnonymityStateInPrivateChat(threadId: String): Boolean

    fun clearSavedFirebaseConfig()

    fun getSavedFirebaseConfig(): String?

    fun saveCurrentFirebaseConfig(config: String)

    /**
     * A List, not a Set, so the same interval can appear more than once until
     * resetLocalNotificationUsedIntervals runs.
     */
    fun getUsedLocalNotificationIntervals(): List<Int>

    fun addLastUsedLocalNotificationInterval(interval: Int)

    fun resetLocalNotificationUsedIntervals()

    fun isLocalNotificationJobStarted(): Boolean

    fun setLocalNotificationJobStarted(started: Boolean)

    fun getLastInAppReviewTriggerMillis(): Long

    fun setLastInAppReviewTriggerMillis()

    fun isUnfinishedAnswerJobRunning(): Boolean

    fun setUnfinishedAnswerJobRunning(running: Boolean)

    fun setAfmFrom(afmFrom: Long)

    fun clearAfmRewardInterval()

    fun setAfmTo(afmTo: Long)

    fun isAppInBackground(): Boolean

    fun setAppInBackground(isBackground: Boolean)

    fun getDaysFromLastCallToActionMood(): Int

    fun updateTimeForLastCallToAction()

    fun setCmpDialogShowTimestamp(timestampMillis: Long)

    fun getCmpDialogShowTimestamp(): Long

    fun getLastDownloadedConfiguration(): String?

    fun setLastDownloadedConfiguration(config: String)

    /**
     * Returns an Int, unlike the other adders here. getAdTrackEvents later returns the stored
     * events as one non-null String.
     */
    fun addAdTrackEvent(adTracker: AdsTrackEventRequest.AdTrackEvent): Int

    fun setAdEventsRetries(retries: Int)

    fun getAdEventsRetries(): Int

    fun getAdTrackEvents(): String

    fun clearTrackEvents()

    fun setLastAgeViolation(violationTimeMillis: Long)

    fun getLastAgeViolation(): Long

    /**
     * The four ad-source getters have no setters in this interface.
     */
    fun getSelectedBannerAdSource(): Int

    fun getSelectedMrecBannerAdSource(): Int

    fun getSelectedNativeAdSource(): Int

    fun getSelectedRewardedVideosSource(): Int
}
