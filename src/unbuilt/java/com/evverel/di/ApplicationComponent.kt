/*
 * Dagger component for the whole application, built from ApplicationModule and NetworkModule. Its
 * no-argument methods let code outside constructor injection pull objects straight from the graph,
 * as in the call EvverelApplication.getApplicationComponent().firebaseConfiguration() used by
 * getAnchorPosition. Its inject methods fill the injectable fields of screens, dialogs and one
 * helper that Android or other code constructs, so the graph cannot create those objects itself.
 */
package com.evverel.di

import com.evverel.advertisements.AdManager
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.answer.AnswerDetailsActivity
import com.evverel.answering.ComposeAnswerActivity
import com.evverel.answering.secret.AnswerLockedDialog
import com.evverel.asking.ComposePollActivity
import com.evverel.asking.ComposeQuestionActivity
import com.evverel.configuration.ConfigUpdateManager
import com.evverel.configuration.FirebaseConfiguration
import com.evverel.configuration.FirebaseRemoteConfigManager
import com.evverel.core.ApplicationStateHolder
import com.evverel.core.activity.GdprPrivacyBlockActivity
import com.evverel.core.dialog.PromoDialogManager
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.maintenance.MaintenanceActivity
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.view.tooltips.ToolTipsShowResolver
import com.evverel.earn.coins.EarnCoinsActivity
import com.evverel.follow.FollowSuggestionsActivity
import com.evverel.gdpr.GDPRManager
import com.evverel.job.AskJobManager
import com.evverel.login.LoginActivity
import com.evverel.market.MarketActivity
import com.evverel.network.request.RequestExecutor
import com.evverel.notification.NotificationsChangedBroadcastReceiver
import com.evverel.notification.PushManager
import com.evverel.notification.deeplink.DeepLinkResolver
import com.evverel.notification.local.LocalNotificationManager
import com.evverel.openfunnel.birthday.BirthdayOpenFunnelActivity
import com.evverel.openfunnel.username.UserNameOpenFunnelActivity
import com.evverel.payment.PaymentManager
import com.evverel.payment.ui.CoinSaleDialog
import com.evverel.profile.ProfileFragment
import com.evverel.profile.mood.MoodsManager
import com.evverel.profile.wallet.WalletFragment
import com.evverel.signup.RegisterActivity
import com.evverel.social.instagram.InstagramConnector
import com.evverel.social.twitter.TwitterConnector
import com.evverel.social.vk.VkConnectBase
import com.evverel.statistics.AFTracking
import com.evverel.user.UserManager
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.datetime.TimeDiff
import com.evverel.util.gps.GpsPermissionHelper
import com.evverel.welcome.AppInitiator
import com.evverel.welcome.SplashScreenActivity
import com.evverel.welcome.WelcomeActivity
import com.mopub.mobileads.BannerCache
import com.mopub.nativeads.CachedNativeAdLoader
import com.squareup.leakcanary.RefWatcher
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [ApplicationModule::class, NetworkModule::class])
interface ApplicationComponent {
    /**
     * Each provision method returns the graph's object for its type. For a singleton-scoped
     * binding, repeated calls return the same instance; for an unscoped binding, each call builds
     * a new one.
     */
    fun refWatcher(): RefWatcher
    fun appsFlyerTracker(): AFTracking
    fun userManager(): UserManager
    fun appInitiator(): AppInitiator
    fun crashlytics(): CrashlyticsHelper
    fun paymentManager(): PaymentManager
    fun requestExecutor(): RequestExecutor
    fun pushManager(): PushManager
    fun gdprManager(): GDPRManager
    fun baseBIEventTracker(): BaseBIEventTracker
    fun premiumMoodsTracker(): BIPremiumMoodsTracker
    fun actionTrackerBI(): ActionTrackerBI
    fun gpsPermissionsHelper(): GpsPermissionHelper
    /**
     * Declared nullable, so every caller has to handle a null result.
     */
    fun notificationsChangedBroadcastReceiver(): NotificationsChangedBroadcastReceiver?
    fun twitterConnector(): TwitterConnector
    fun instagramConnect(): InstagramConnector

    /**
     * NetworkModule does not take TimeDiff from this accessor. It fetches its TimeDiff from Koin
     * when it builds the request executor.
     */
    fun timeDiffTracker(): TimeDiff
    fun moodsManager(): MoodsManager
    fun firebaseStatisticManager(): FirebaseStatisticManager
    fun vkConnect(): VkConnectBase

    fun applicationStateHolder(): ApplicationStateHolder
    fun bannerCache(): BannerCache
    fun cachedNativeAdLoader(): CachedNativeAdLoader
    fun appEventFacebookLogger(): AppEventsFacebookLogger
    fun toolTipsShowResolver(): ToolTipsShowResolver
    fun firebaseConfiguration(): FirebaseConfiguration
    fun firebaseRemoteConfigManager(): FirebaseRemoteConfigManager
    fun jobManager(): AskJobManager
    fun biCardsTracker(): CardsTracker.BICardsTracker
    fun promoDialogManager(): PromoDialogManager
    fun deepLinkResolver(): DeepLinkResolver
    fun localNotificationManager(): LocalNotificationManager
    fun configUpdateManager(): ConfigUpdateManager
    fun adManager(): AdManager
    fun adsFreeModeHelper(): AdsFreeModeHelper
    /**
     * Each inject call fills the injectable fields of the object passed in, so it has to run
     * before that object reads them. Dagger resolves members injection by the declared parameter
     * type. A subclass of MainActivity passed here gets only the fields MainActivity and its
     * supertypes declare.
     */
    fun inject(activity: AnswerDetailsActivity)
    fun inject(activity: MainActivity)
    fun inject(activity: RegisterActivity)
    fun inject(activity: WelcomeActivity)
    fun inject(activity: ComposeQuestionActivity)
    fun inject(activity: ComposePollActivity)
    fun inject(activity: ComposeAnswerActivity)
    fun inject(activity: LoginActivity)
    fun inject(dialog: AnswerLockedDialog)
    fun inject(activity: UserNameOpenFunnelActivity)
    fun inject(activity: BirthdayOpenFunnelActivity)
    fun inject(activity: GdprPrivacyBlockActivity)
    fun inject(activity: SplashScreenActivity)
    fun inject(activity: MaintenanceActivity)
    fun inject(activity: MarketActivity)
    fun inject(activity: EarnCoinsActivity)
    fun inject(activity: FollowSuggestionsActivity)
    fun inject(fragment: ProfileFragment)
    fun inject(fragment: WalletFragment)
    fun inject(dialog: CoinSaleDialog)
    /**
     * GpsPermissionHelper can be obtained from gpsPermissionsHelper() and can also be passed here,
     * so an instance created outside the graph can still have its fields filled.
     */
    fun inject(helper: GpsPermissionHelper)
}
