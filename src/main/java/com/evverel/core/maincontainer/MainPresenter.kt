/*
 * Runs the main screen's startup flow: a consent gate first, then the post-consent tasks that
 * register for push, route the launch intent and open a landing tab. In parallel,
 * fetchDialogRequiredData loads announcements and share settings. The shared fields
 * isDialogDataReceived and connectSocialDelayedAction join the two paths, so that whichever of
 * them finishes last calls resolveDataReceivedAction and shows the startup dialogs. The class is a
 * lifecycle observer, so its payment hooks run only once it is added to a lifecycle.
 */
package com.evverel.core.maincontainer

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.evverel.advertisements.AdManager
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.free.UserRewardParser
import com.evverel.configuration.local.ShareSettingsHelper
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.eventbus.events.AdServerInitializedEvent
import com.evverel.core.stats.appsflyer.AFTracking
import com.evverel.core.user.UserManager
import com.evverel.features.announcement.Announcements
import com.evverel.features.dailybonus.DailyBonusManager
import com.evverel.features.gdpr.GDPRManager
import com.evverel.features.openfunnel.OpenFunnelState
import com.evverel.features.openfunnel.tooltipState
import com.evverel.features.profile.mood.MoodsManager
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.social.connectpopup.ConnectSocialsManager
import com.evverel.model.domain.user.User
import com.evverel.network.request.announcement.FetchAnnouncementsRequest
import com.evverel.network.request.sharing.FetchSharingSettingsRequest
import com.evverel.network.request.user.UsersInterestsRequest
import com.evverel.network.response.announcement.AnnouncementResponse
import com.evverel.network.response.settings.SocialSettingsResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.notification.deeplink.DeepLinkResolver
import com.evverel.notification.utils.PushNotificationType
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.AppUtils
import com.evverel.util.LanguageUtils
import com.evverel.util.log.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class MainPresenter @JvmOverloads constructor(private val mainView: MainView,
                                              private val gdprManager: GDPRManager,
                                              private val adManager: AdManager,
                                              private val moodsManager: MoodsManager,
                                              private val afTracking: AFTracking,
                                              private val userManager: UserManager,
                                              private val paymentManager: PaymentManager,
                                              private val dailyBonusManager: DailyBonusManager,
                                              private val connectSocialsManager: ConnectSocialsManager,
                                              private val deepLinkResolver: DeepLinkResolver,
                                              private val adsFreeModeHelper: AdsFreeModeHelper,
                                              private val localStorage: LocalStorage,
                                              private val eventBus: EventBus = EventBus.getDefault(),
                                              private val appConfiguration: AppConfiguration = AppConfiguration.instance(),
                                              private val languageUtils: LanguageUtils = LanguageUtils.instance()) : LifecycleObserver {
    /**
     * Becomes true only after both dialog-data requests have called back, whether or not they
     * succeeded; runPostGDPRTasks reads it to choose between acting now and deferring.
     */
    private var isDialogDataReceived: Boolean = false
    /**
     * Holds the deferred resolveDataReceivedAction when post-consent tasks finish before the
     * dialog data arrives; while it is null, the later ?.run() does nothing.
     */
    private var connectSocialDelayedAction: Runnable? = null

    /**
     * Public one-way latch: once set, by this class or from outside, resolveRequiredDialogs shows
     * nothing more.
     */
    var requiredDialogsResolved: Boolean = false

    /**
     * Runs on every construction, so each new presenter starts a new session timestamp and clears
     * the promo-shown flag.
     */
    init {
        localStorage.setSessionStartMillis()

        // Reset any remaining InstagramShareStoriesPromo data
        localStorage.setInstagramShareStoriesPromoWasShown(false)
    }

    /**
     * The banner and the AdServerInitializedEvent happen only inside the SDK callback, and only if
     * ads-free mode is inactive when that callback fires.
     */
    fun initAds(activity: Activity) {
        adManager.initAppLoginSDK(activity) {
            if (!adsFreeModeHelper.isAdsFreeModeActive()) {
                mainView.initBanner()
                eventBus.post(AdServerInitializedEvent())
            }
        }
    }

    /**
     * When consent is still needed, the listener keeps the launch intent, so runPostGDPRTasks
     * later routes the same intent once the user accepts.
     */
    fun processGDPRForNewSession(intent: Intent) {
        if (gdprManager.isGDPREnabled && gdprManager.needToShowGDPRConsents()) {
            mainView.showGdprBlockActivity()
            gdprManager.gdprAcceptLisener = GDPRAcceptListener(intent)
        } else {
            runPostGDPRTasks(intent)
        }
    }

    /**
     * Errors are dropped silently; when error is null the result is assumed non-null, and the
     * stored interests are saved before AppLovin gets the user info.
     */
    fun fetchInterests() {
        UsersInterestsRequest { wrapper ->
            if (wrapper.error == null) {
                Logger.d("AppLoginLogger", "Saving interests = " + wrapper.result!!.interests)
                localStorage.setCurrentInterests(wrapper.result!!.interests)

                adManager.passUserInfoToAppLovin()
            }
        }.execute()
    }

    /**
     * Payment setup happens once, on the observed lifecycle's ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        initPaymentManger()
    }

    /**
     * Recent purchases are checked again on every resume, not only at startup.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        paymentManager.validateRecentPurchases()
    }

    private fun initPaymentManger() {
        // With coins sale disabled, neither the payment manager nor the subscription grace period
        // is set up.
        if (appConfiguration.isCoinsSaleEnabled()) {
            paymentManager.init()
            mainView.initSubscriptionGracePeriod()
        }
    }

    /**
     * Push registration comes before intent routing, and the notification receiver is registered
     * right after it.
     */
    private fun runPostGDPRTasks(intent: Intent) {
        mainView.registerForPushNotifications()
        performIntentResolve(intent)
        mainView.registerNotificationReceiver()
        if (isDialogDataReceived) {
            resolveDataReceivedAction()
        } else {
            // Run once the dialog data has been fetched
            connectSocialDelayedAction = Runnable { resolveDataReceivedAction() }
        }
        showCompleteProfileButtonOnLaunchIfNeeded()

        if (gdprManager.isGDPREnabled) {
            if (gdprManager.isTermsAndPrivacyAccepted) {
                adManager.passConsentToAppLovin()
            } else {
                Logger.d("AppLoginLogger", "Terms and/or Privacy NOT Accepted")
            }
        }

        // The first-launch-after-registration flag is cleared here, so the inbox opens only once.
        // The landing-inbox option applies only to intents without extras, so a notification or
        // shortcut intent keeps its own target.
        if (appConfiguration.isOpenInboxAfterRegistrationEnabled() && localStorage.isFirstLaunchAfterRegistration) {
            localStorage.isFirstLaunchAfterRegistration = false
            mainView.openInbox(0)
            mainView.selectTab(1)
        } else if (appConfiguration.isOpenInboxAsLandingEnabled() && intent.extras == null) {
            mainView.openInbox(0)
            mainView.selectTab(1)
        }
    }

    /**
     * Starts the social session and refreshes the profile indicator before the startup dialogs, so
     * those dialogs see updated state.
     */
    private fun resolveDataReceivedAction() {
        connectSocialsManager.tryInitSession()
        mainView.tryUpdateProfileIndicator()
        resolveRequiredDialogs()
    }

    fun trackWallOpenEvent() {
        afTracking.trackWallOpen()
    }

    /**
     * Only the first matching flag in this chain is handled. For example, an intent with both
     * openFriends and openInbox opens friends and selects tab 3. threadId is checked last, and by
     * presence rather than as a boolean. Tab indices used below are: 0 wall, 1 inbox, 2
     * notifications, 3 friends.
     */
    fun performIntentResolve(intent: Intent) {
        if (intent.getBooleanExtra("openQuestionComposer", false)) {
            mainView.openQuestionComposer()
        } else if (intent.getBooleanExtra("openShoutoutComposer", false)) {
            mainView.openShoutoutComposer(true)
        } else if (intent.getBooleanExtra("openUserProfileDetails", false)) {
            // A missing userId extra throws here, since the flag promises it is present.
            val userId = intent.getStringExtra("userId")!!
            mainView.openUserProfile(userId)
        } else if (intent.getBooleanExtra("openSelfProfile", false)) {
            val profileAction = intent.getIntExtra("profileAction", 0)
            mainView.openProfileAction(profileAction)

            mainView.reportShortcut("openSelfProfile")
        } else if (intent.getBooleanExtra("openFriends", false)) {
            mainView.openFriends()
            mainView.selectTab(3)

            mainView.reportShortcut("openFriends")
        } else if (intent.getBooleanExtra("scheduleDailyBonus", false)) {
            localStorage.isDailyBonusSession = true
            dailyBonusManager.tryToScheduleDailyBonus(true)
        } else if (intent.getBooleanExtra("openInbox", false)) {
            mainView.openInbox(intent.getIntExtra("inboxTab", 0))
            mainView.selectTab(1)

            mainView.reportShortcut("openNotifications")
        } else if (intent.getBooleanExtra("openNotifications", false)) {
            mainView.openNotifications(intent.getIntExtra("notificationsTab", 0))
            mainView.selectTab(2)

            mainView.reportShortcut("openNotifications")
        } else if (intent.getBooleanExtra("openAnswer", false)) {
            // Both questionId and userId must be present, or the !! throws.
            val questionId = intent.getStringExtra("questionId")!!
            val userId = intent.getStringExtra("userId")!!
            mainView.openAnswerDetails(questionId, userId)
            mainView.dismissNotificationsByType(PushNotificationType.SHOUT_OUT)
        } else if (intent.getBooleanExtra("openAskSettings", false)) {
            mainView.openSettings()
        } else if (intent.getBooleanExtra("openWall", false)) {
            mainView.openWall()
            mainView.selectTab(0)
        } else if (intent.getBooleanExtra("openVipProgress", false)) {
            mainView.openVipProgress()
        } else if (intent.getBooleanExtra("openBuySubscriptionDialog", false)) {
            val skuId: String? = intent.getStringExtra("skuId")
            mainView.openSubscriptionDialog(skuId)
        } else if (intent.hasExtra("threadId")) {
            mainView.openInbox(3)
            mainView.selectTab(1)
            val threadId = intent.getStringExtra("threadId")!!
            val threadName = intent.getStringExtra("threadName")!!
            // Without a threadOwner extra, the thread is opened as owned by the logged-in user.
            val threadOwner = if (intent.hasExtra("threadOwner"))
                intent.getStringExtra("threadOwner")!! else localStorage.getLoggedInUserId()
            mainView.openThreadChat(threadId, threadName, threadOwner)
        }
        // This step runs whatever branch above matched; a missing id defaults to -1.
        if (intent.hasExtra("dismissNotificationType")) {
            val type = intent.getSerializableExtra("dismissNotificationType") as PushNotificationType
            val notificationId = intent.getIntExtra("dismissNotificationId", -1)
            mainView.dismissNotificationsByTypeAndId(type, notificationId)
        }
        // Runs after every intent resolve, so a pending install deep link opens even when the
        // intent matched a branch.
        resolveDeferredDeepLink()
    }

    /**
     * Always writes false, whatever the current value.
     */
    fun setUserUnderageState() {
        localStorage.isUnderageUser = false
    }

    /**
     * Marks the session as not a daily-bonus one, unlike the scheduleDailyBonus intent path, which
     * sets it and passes true.
     */
    fun tryToScheduleDailyBonus() {
        localStorage.isDailyBonusSession = false
        dailyBonusManager.tryToScheduleDailyBonus()
    }

    /**
     * Each call launches on a new main scope, then runs both requests at once on the IO dispatcher
     * and waits for both. Only after that does it set the flag and switch to the main thread, so
     * the deferred action touches the view on the UI thread.
     */
    fun fetchDialogRequiredData() {
        MainScope().launch {
            withContext(Dispatchers.IO) {
                val announcements = async { fetchAnnouncementsSuspend() }
                val shareSettings = async { fetchShareSettingsSuspend() }
                announcements.await()
                shareSettings.await()

                isDialogDataReceived = true
                withContext(Dispatchers.Main) {
                    connectSocialDelayedAction?.run()
                }
            }
        }
    }

    /**
     * Turns the callback request into a suspend call that resumes with Unit on every callback,
     * success or error.
     */
    private suspend fun fetchAnnouncementsSuspend() = suspendCoroutine<Unit> { cont ->
        fetchAnnouncements(object : NetworkActionCallback<AnnouncementResponse> {
            override fun onNetworkActionDone(wrapper: ResponseWrapper<AnnouncementResponse>) {
                cont.resume(Unit)
            }

        })
    }

    /**
     * Announcements and the mood list refresh only on a result, but user rewards are parsed on
     * every response, and the callback fires last so the awaiting coroutine resumes after that
     * work.
     */
    private fun fetchAnnouncements(callback: NetworkActionCallback<AnnouncementResponse>) {
        FetchAnnouncementsRequest {
            if (it.result != null) {
                Announcements.instance().initialize(it.result!!.announceableFeatures)
                moodsManager.updateMoodList()
            }
            UserRewardParser.parseUserRewards(userManager.user.userRewards, localStorage)
            callback.onNetworkActionDone(it)
        }.execute()
    }

    private suspend fun fetchShareSettingsSuspend() = suspendCoroutine<Unit> { cont ->
        fetchShareSettings(object : NetworkActionCallback<SocialSettingsResponse> {
            override fun onNetworkActionDone(wrapper: ResponseWrapper<SocialSettingsResponse>) {
                cont.resume(Unit)
            }
        })
    }

    /**
     * On success the global share settings are initialized; on error a toast shows; the callback
     * fires in every case.
     */
    private fun fetchShareSettings(callback: NetworkActionCallback<SocialSettingsResponse>) {
        FetchSharingSettingsRequest {
            if (it.result != null) {
                val settings = it.result!!.settings
                ShareSettingsHelper.INSTANCE.initialize(settings)
            } else if (it.error != null) {
                mainView.showToast(it.error!!.errorMessageResource)
            }

            callback.onNetworkActionDone(it)
        }.execute()
    }

    /**
     * Karma and bad-actor warnings are independent and can both show. The language dialog or the
     * promo pass runs only outside daily-bonus and connect-socials sessions. Example: skip flag
     * true and languages equal means no promo count update, and the flag is cleared at the end so
     * the next call counts again.
     */
    fun resolveRequiredDialogs() {
        if (requiredDialogsResolved) return
        requiredDialogsResolved = true

        val user = userManager.user
        if (user.shouldShowWarning()) {
            mainView.showKarmaWarning()
        }
        if (user.getBadActorWarningCount() > 0) {
            mainView.showBadActorWarning(user)
        }
        val shouldSkipStartupDialogsForOneTime = localStorage.shouldSkipStartupDialogsForOneTime()

        if (!dailyBonusManager.isDailyBonusSession() && !connectSocialsManager.isConnectSocialsSession()) {
            val appLang = localStorage.userLanguage
            if (isUserLangDifferentFromPhone(user, appLang)) {
                mainView.showLanguageDifferDialog(user)
            } else if (!shouldSkipStartupDialogsForOneTime) {
                localStorage.updateAllPromoShownCount()
                mainView.onAllPromoShown()
            }
        }
        // Cleared even when the session check above skipped the language and promo block, so the
        // skip lasts for a single resolve.
        if (shouldSkipStartupDialogsForOneTime) {
            localStorage.setShouldSkipStartupDialogsForOneTime(false)
        }
    }

    /**
     * Compares languages looked up from the codes, not the raw codes, so two codes that map to the
     * same language count as equal.
     */
    private fun isUserLangDifferentFromPhone(user: User, appLang: String?): Boolean {
        return languageUtils.getLanguageByCode(user.lang) != languageUtils.getLanguageByCode(appLang)
    }

    /**
     * The stored link is cleared and marked processed before the activity starts, so a later
     * intent resolve does not open it again.
     */
    private fun resolveDeferredDeepLink() {
        val deepLink: String? = deepLinkResolver.getDeferredDeepLink()
        if (!deepLink.isNullOrEmpty()) {
            val intent = deepLinkResolver.resolveDeepLinkRequest(deepLink)
            deepLinkResolver.setDeferredDeepLink(null)

            localStorage.setInstallDeepLinkProcessed()
            mainView.startActivity(intent)
        }
    }

    /**
     * On launch, the complete-profile button depends on the AppUtils third-open flag and the
     * tooltip state is left unchanged.
     */
    private fun showCompleteProfileButtonOnLaunchIfNeeded() {
        if (appConfiguration.isOpenFunnelEnabled() && !userManager.isProfileCompleted() && AppUtils.thirdAppOpenAfterOpenFunnelLaunch) {
            mainView.showCompleteProfileButton()
        }
    }

    /**
     * Moves the tooltip state to ALREADY_SHOWN before showing, so later resumes skip the button
     * until that state is reset elsewhere.
     */
    fun showCompleteProfileButtonOnResumeIfNeeded() {
        if (appConfiguration.isOpenFunnelEnabled() && !userManager.isProfileCompleted() && tooltipState == OpenFunnelState.TOOLTIP_NEED_TO_SHOW) {
            tooltipState = OpenFunnelState.TOOLTIP_ALREADY_SHOWN
            mainView.showCompleteProfileButton()
        }
    }

    /**
     * An inner class, so it can call the presenter's private runPostGDPRTasks with the intent it
     * captured in processGDPRForNewSession.
     */
    inner class GDPRAcceptListener(val intent: Intent) : GDPRManager.GDPRAcceptListener {
        override fun onConsentsAccepted() {
            runPostGDPRTasks(intent)
        }
    }

}
