package com.evverel.di

import com.evverel.advertisements.AdManager
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.mrec.MrecManager
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.configuration.rlt.ConfigUpdateManager
import com.evverel.core.dialog.DialogManager
import com.evverel.core.stats.TrackViewManager
import com.evverel.core.user.UserManager
import com.evverel.core.view.tooltips.ToolTipsShowResolver
import com.evverel.configuration.firebase.FirebaseRemoteConfigManager
import com.evverel.features.answering.unfinished.UnfinishedAnswersManager
import com.evverel.features.dailybonus.DailyBonusManager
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

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val appModule = module {

    // Each single is created once, on first lookup, and then shared; the createX helpers get the
    // scope and the parameters of that first lookup, so any later parameters are ignored.
    single<PushManager> { createPushManager(this, it) }

    single<DeepLinkResolver> { createDeepLinkResolver(this, it) }

    single<UserManager> { createUserManager(this, it) }

    single<VipDirectMessagesManager> { createVipDirectMessagesManager(this, it) }

    single<DbManager> { createDbManager(this, it) }

    single<GDPRManager> { createGDPRManager(this, it) }

    single<AdManager> { createAdManager(this, it) }

    single<PaymentManager> { createPaymentManager(this, it) }

    single<ConfigUpdateManager> { createConfigUpdateManager(this, it) }

    single<ToolTipsShowResolver> { createToolTipsShowResolver(this, it) }

    // Held as a singleton so the same receiver instance is used for both registering and
    // unregistering.
    single<NotificationsChangedBroadcastReceiver> {
        createNotificationsChangedBroadcastReceiver(
            this,
            it
        )
    }

    single<AppInitiator> { createAppInitiator(this, it) }

    single<TimeDiff> { createTimeDiff(this, it) }

    single<AdsFreeModeHelper> { createAdsFreeModeHelper(this, it) }

    single<MrecManager> { createMrecManager(this, it) }

    single<MoodsManager> { createMoodsManager(this, it) }

    single<CrashlyticsHelper> { createCrashlyticsHelper(this, it) }

    single<AskJobManager> { createAskJobManager(this, it) }

    single<LocalNotificationManager> { createLocalNotificationManager(this, it) }

    single<DailyBonusManager> { createDailyBonusManager(this, it) }

    single<ConnectSocialsManager> { createConnectSocialsManager(this, it) }

    single<UnfinishedAnswersManager> { createUnfinishedAnswersManager(this, it) }

    single<LocalStorage> { createLocalStorage(this, it) }

    single<DialogManager> { createDialogManager(this, it) }

    single<TrackViewManager> { createTrackViewManager(this, it) }

    single<TabBarNotificationManager> { createTabBarNotificationManager(this, it) }
}

/**
 * LoginManager depends on FirebaseRemoteConfigManager from firebaseModule and on UserManager and
 * LocalStorage from appModule.
 */
val authModule = module {
    single<LoginManager> {
        // The six get() calls are matched to the constructor by type, so their order follows the
        // parameter list; the trailing comments name the expected types.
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
        // The flag is read only when VkConnectBase is first resolved, so a configuration change
        // after that does not swap the implementation until the container is rebuilt.
        if (AppConfiguration.instance().isVKWebAuthEnabled) {
            // The web variant needs the Application context, so it can only be built after Koin
            // has been started with androidApplication; resolving it sooner throws.
            VkConnectWeb(androidApplication())
        } else {
            VkConnect()
        }
    }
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
        // LocalStorage and AskJobManager come from appModule, so this module must be loaded
        // together with it or resolution fails.
        FirebaseRemoteConfigManager(
            FirebaseRemoteConfig.getInstance(),
            get<LocalStorage>(),
            get<AskJobManager>()
        )
    }
}
