/*
 * Declares the Koin modules that wire the app's managers, connectors, trackers and network
 * executor into one dependency graph. Each entry binds a type to a lambda that Koin runs on
 * lookup; nested get() calls pull other bindings, inferring the wanted type from the constructor
 * parameter or explicit type argument. So every type asked for through get() must be declared in
 * some loaded module, or resolution fails at runtime. appModule hands construction to separate
 * definition functions, while the other modules build their instances inline. A few values, such
 * as the remote config and statistics instances, come from static accessors outside the graph.
 */
package com.evverel.di

import com.evverel.advertisements.AdManager
import com.evverel.advertisements.cmp.CMPManager
import com.evverel.advertisements.cmp.SFBXCmpManager
import com.evverel.advertisements.huawei.HuaweiAdManager
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.mrec.MrecManager
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.configuration.rlt.ConfigUpdateManager
import com.evverel.core.dialog.DialogManager
import com.evverel.core.stats.TrackViewManager
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.user.UserManager
import com.evverel.core.view.tooltips.ToolTipsShowResolver
import com.evverel.configuration.firebase.FirebaseConfiguration
import com.evverel.configuration.firebase.FirebaseRemoteConfigManager
import com.evverel.features.answering.unfinished.UnfinishedAnswersManager
import com.evverel.features.dailybonus.DailyBonusManager
import com.evverel.features.firebase.inapp.FirebaseInAppManager
import com.evverel.features.firebase.inapp.FirebaseInAppManagerImpl
import com.evverel.features.gdpr.GDPRManager
import com.evverel.features.login.LoginManager
import com.evverel.features.profile.mood.MoodsManager
import com.evverel.features.purchases.PaymentManager
import com.evverel.features.social.connectpopup.ConnectSocialsManager
import com.evverel.features.social.google.GoogleConnector
import com.evverel.features.social.instagram.InstagramConnector
import com.evverel.features.social.twitter.TwitterConnector
import com.evverel.features.social.vk.VkConnect
import com.evverel.features.social.vk.VkConnectBase
import com.evverel.features.social.vk.VkConnectWeb
import com.evverel.features.vipprogress.direct.VipDirectMessagesManager
import com.evverel.features.welcome.AppInitiator
import com.evverel.job.AskJobManager
import com.evverel.notification.deeplink.DeepLinkResolver
import com.evverel.notification.local.LocalNotificationManager
import com.evverel.notification.tab.TabBarNotificationManager
import com.evverel.notification.utils.NotificationsChangedBroadcastReceiver
import com.evverel.notification.utils.PushManager
import com.evverel.storage.db.DbManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.datetime.TimeDiff
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.evverel.advertisements.tracking.AdTracker
import com.evverel.core.ApplicationStateHolder
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.appsflyer.AFTracking
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker
import com.evverel.core.stats.bi.trackers.BICardsJobSchedulerTracker
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.network.utils.executor.DefaultRequestExecutor
import com.evverel.network.utils.executor.RequestExecutor
import com.squareup.leakcanary.RefWatcher

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Each binding is typed by the declared interface, so consumers resolve it by that type. The
 * matching definition function receives the Koin scope (this) and the lookup parameters (it), so
 * it can resolve further dependencies itself.
 */
val appModule = module {

    // Each single is created once, on first lookup, and then shared; the definitions get the
    // scope and the parameters of that first lookup, so any later parameters are ignored.
    single<PushManager> { AppPushManagerDefinition(this, it) }

    single<DeepLinkResolver> { DeepLinkResolverDefinition(this, it) }

    single<UserManager> { UserManagerDefinition(this, it) }

    single<VipDirectMessagesManager> { VipDirectMessagesManagerDefinition(this, it) }

    single<DbManager> { DbManagerDefinition(this, it) }

    single<GDPRManager> { GDPRManagerDefinition(this, it) }

    single<AdManager> { AdManagerDefinition(this, it) }

    single<PaymentManager> { PaymentManagerDefinition(this, it) }

    single<ConfigUpdateManager> { ConfigUpdateManagerDefinition(this, it) }

    single<ToolTipsShowResolver> { ToolTipsShowResolverDefinition(this, it) }

    single<NotificationsChangedBroadcastReceiver> {
        NotificationsChangedReceiverDefinition(
            this,
            it
        )
    }

    single<AppInitiator> { AppInitiatorDefinition(this, it) }

    single<TimeDiff> { TimeDiffDefinition(this, it) }

    single<AdsFreeModeHelper> { AdsFreeModeHelperDefinition(this, it) }

    single<MrecManager> { MrecManagerDefinition(this, it) }

    single<MoodsManager> { MoodsManagerDefinition(this, it) }

    single<CrashlyticsHelper> { CrashlyticsHelperDefinition(this, it) }

    single<AskJobManager> { AskJobManagerDefinition(this, it) }

    single<LocalNotificationManager> { LocalNotificationManagerDefinition(this, it) }

    single<DailyBonusManager> { DailyBonusManagerDefinition(this, it) }

    single<ConnectSocialsManager> { ConnectSocialsManagerDefinition(this, it) }

    single<UnfinishedAnswersManager> { UnfinishedAnswersManagerDefinition(this, it) }

    single<LocalStorage> { LocalStorageDefinition(this, it) }

    single<DialogManager> { DialogManagerDefinition(this, it) }

    single<TrackViewManager> { TrackViewManagerDefinition(this, it) }

    single<TabBarNotificationManager> { TabBarNotificationManagerDefinition(this, it) }
}

/**
 * Sign-in wiring: the login flow and one connector per social network.
 */
val authModule = module {
    single<LoginManager> {
        // Every get() here resolves by the constructor parameter type at its position. The
        // trailing notes name the expected types, so reordering arguments or constructor
        // parameters must keep them aligned.
        LoginManager(
            get(), // AFTracking,
            get(), // UserManager,
            get(), // AppEventsFacebookLogger,
            get(), // FirebaseRemoteConfigManager,
            get(), // FirebaseStatisticManager,
            get() // LocalStorage
        )
    }

    single<VkConnectBase> {
        // The flag is read only once, when the binding is first resolved, and the chosen class is
        // then cached as a single. If the flag is true at that moment, VkConnectWeb is kept for
        // the process even if the configuration later changes.
        if (AppConfiguration.instance().isVKWebAuthEnabled) {
            VkConnectWeb(androidApplication())
        } else {
            VkConnect()
        }
    }
    // The connectors take no constructor arguments, so nothing here depends on other bindings.
    single<InstagramConnector> {
        InstagramConnector()
    }
    single<TwitterConnector> {
        TwitterConnector()
    }
    single<GoogleConnector> {
        GoogleConnector()
    }
}

val firebaseModule = module {
    single<FirebaseRemoteConfigManager> {
        // The remote config comes straight from the Firebase SDK singleton rather than from Koin.
        // The storage and job manager are resolved from appModule.
        FirebaseRemoteConfigManager(
            FirebaseRemoteConfig.getInstance(),
            get<LocalStorage>(),
            get<AskJobManager>()
        )
    }
    // The single get() resolves whatever type the FirebaseConfiguration constructor declares for
    // its parameter.
    single { FirebaseConfiguration(get()) }
    // The cast makes Koin register this binding under FirebaseInAppManager only, so a lookup
    // asking for FirebaseInAppManagerImpl would find no definition.
    single { FirebaseInAppManagerImpl() as FirebaseInAppManager }
}

val adModule = module {
    // StatisticsManager is taken from its static accessor, not from the graph. The three get()
    // calls resolve by the SFBXCmpManager parameter types but are exposed only as CMPManager.
    single<CMPManager> { SFBXCmpManager(androidApplication(), get(), StatisticsManager.instance(), get(), get()) }
    // Registered under its own class, so it is injected as HuaweiAdManager.
    single { HuaweiAdManager(androidApplication()) }
}

internal val leakCanaryModule = module {
    // Every consumer of RefWatcher receives the DISABLED constant.
    single<RefWatcher> { RefWatcher.DISABLED }
}

internal val networkModule = module {
    // The request executor is bound under its interface, with its one dependency resolved by the
    // constructor parameter type.
    single<RequestExecutor> { DefaultRequestExecutor(get()) }
}

/**
 * Analytics and tracking objects: all are shared singles except the BI event tracker.
 */
internal val trackingModule = module {
    single { AFTracking(androidApplication(), get(), get()) }
    single { ActionTrackerBI() }
    // The cast exposes this tracker only as the nested CardsTracker.BICardsTracker type.
    single { BICardsJobSchedulerTracker(get(), get()) as CardsTracker.BICardsTracker }
    single { FirebaseStatisticManager(androidApplication(), get()) }
    single { AppEventsFacebookLogger(androidApplication(), get(), get()) }
    // A factory builds a new BaseBIEventTracker on every lookup, so no state is shared between the
    // classes that inject it.
    factory { BaseBIEventTracker() }
    single { BIPremiumMoodsTracker() }
    single { ApplicationStateHolder() }
    // AdTracker resolves its three dependencies by parameter type, which can include bindings
    // declared earlier in this module.
    single { AdTracker(get(), get(), get()) }
}
