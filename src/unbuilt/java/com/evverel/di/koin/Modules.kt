/*
 * Registers the app's shared services with Koin in three modules that must be loaded together,
 * since definitions in one resolve types from another. appModule builds singletons with
 * no-argument constructors. authModule builds the login and social connectors. trackingModule
 * builds trackers from the parameters handed to each get call. Singletons are created lazily on
 * first request and then reused.
 */
package com.evverel.di.koin

import com.evverel.advertisements.AdManager
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.tracking.AdTracker
import com.evverel.answering.unfinished.UnfinishedAnswersManager
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.ConfigUpdateManager
import com.evverel.configuration.FirebaseRemoteConfigManager
import com.evverel.core.ApplicationStateHolder
import com.evverel.core.dialog.DialogManager
import com.evverel.core.dialog.PromoDialogManager
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.TrackViewManager
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.tooltips.ToolTipsShowResolver
import com.evverel.dailybonus.DailyBonusManager
import com.evverel.db.DbManager
import com.evverel.gdpr.GDPRManager
import com.evverel.job.AskJobManager
import com.evverel.login.LoginManager
import com.evverel.payment.PaymentManager
import com.evverel.profile.mood.MoodsManager
import com.evverel.push.NotificationsChangedBroadcastReceiver
import com.evverel.push.PushManager
import com.evverel.push.TabBarNotificationManager
import com.evverel.push.deeplink.DeepLinkResolver
import com.evverel.push.local.LocalNotificationManager
import com.evverel.social.connectpopup.ConnectSocialsManager
import com.evverel.social.google.GoogleConnector
import com.evverel.social.instagram.InstagramConnector
import com.evverel.social.twitter.TwitterConnector
import com.evverel.social.vk.VkConnect
import com.evverel.social.vk.VkConnectBase
import com.evverel.social.vk.VkConnectWeb
import com.evverel.statistics.AFTracking
import com.evverel.user.UserManager
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.datetime.TimeDiff
import com.evverel.vipprogress.direct.VipDirectMessagesManager
import com.evverel.welcome.AppInitiator
import com.mopub.mobileads.MrecManager
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Every entry here is a single, so one instance serves the whole app, and none of these
 * constructors is given anything by Koin.
 */
val appModule = module {

    single { PushManager() }
    single { DeepLinkResolver() }
    single { UserManager() }
    single { VipDirectMessagesManager() }
    single { DbManager() }
    single { GDPRManager() }

    single { AdManager() }
    single { PaymentManager() }
    single { ConfigUpdateManager() }

    single { ToolTipsShowResolver() }
    single { NotificationsChangedBroadcastReceiver() }

    single { AppInitiator() }
    single { TimeDiff() }
    single { AdsFreeModeHelper() }
    single { MrecManager() }
    single { MoodsManager() }
    single { PromoDialogManager() }
    single { CrashlyticsHelper() }
    single { AskJobManager() }
    single { LocalNotificationManager() }
    single { DailyBonusManager() }
    single { ConnectSocialsManager() }
    single { UnfinishedAnswersManager() }
    single { LocalStorage() }
    single { DialogManager() }
    single { TrackViewManager() }
    single { TabBarNotificationManager() }
}

val authModule = module {
    // Four of these six types come from trackingModule and two from appModule, so resolving
    // LoginManager fails unless all three modules are loaded.
    single {
        LoginManager(get<AFTracking>(), get<UserManager>(), get<AppEventsFacebookLogger>(), get<FirebaseRemoteConfigManager>(),
                get<FirebaseStatisticManager>(), get<LocalStorage>())
    }
    // The flag is read only when VkConnectBase is first resolved, and later flag changes keep that
    // instance. With the flag on, the web variant gets the Application; otherwise VkConnect is
    // built bare.
    single<VkConnectBase> { if (AppConfiguration.instance().isVKWebAuthEnabled()) VkConnectWeb(androidApplication()) else VkConnect() }
    single { InstagramConnector() }
    single { TwitterConnector() }
    single { GoogleConnector() }
}

val trackingModule = module {
    // Here it is the parameter set passed to get. Because these are singles, only the first
    // resolver's parameters are kept, and LoginManager's plain get passes none.
    single<AFTracking> { AFTracking(it) }
    single<ActionTrackerBI> { ActionTrackerBI(it) }
    single<CardsTracker.BICardsTracker> { CardsTracker.BICardsTracker(it) }
    single<FirebaseStatisticManager> { FirebaseStatisticManager(it) }
    single<AppEventsFacebookLogger> { AppEventsFacebookLogger(it) }
    // This is a factory, so each request builds a new tracker with that request's parameters
    // instead of reusing one.
    factory<BaseBIEventTracker> { BaseBIEventTracker(it) }
    single<BIPremiumMoodsTracker> { BIPremiumMoodsTracker(it) }
    single<ApplicationStateHolder> { ApplicationStateHolder(it) }
    // Each get() is resolved from the type AdTracker's constructor expects at that position.
    single { AdTracker(get(), get(), get()) }
}
