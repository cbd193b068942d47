/*
 * Root Dagger module for app-wide services, which pulls in LeakCanaryModule, AppTrackingModule,
 * AuthenticationModule, FirebaseModule and AdModule through includes. It keeps the Application
 * given at construction. Most providers build their object from that Application, from static
 * instance() accessors such as AppPreferences and AppConfiguration, or from other graph bindings.
 * Providers that take parameters depend on bindings made here or in an included module. AdManager
 * needs SmartAdCmpManager from AdModule, and LocalNotificationManager and PaymentManager reuse the
 * AskJobManager and UserManager singletons declared below.
 */
package com.evverel.di;

import android.app.Application;

import com.evverel.advertisements.AdManager;
import com.evverel.advertisements.AdManagerImpl;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.announcement.Announcements;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.ConfigUpdateManager;
import com.evverel.core.dialog.PromoDialogManager;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.gdpr.GDPRManager;
import com.evverel.job.AskJobManager;
import com.evverel.notification.DefaultPushManager;
import com.evverel.notification.NotificationsChangedBroadcastReceiver;
import com.evverel.notification.PushManager;
import com.evverel.notification.deeplink.DeepLinkResolver;
import com.evverel.notification.local.LocalNotificationManager;
import com.evverel.payment.PaymentManager;
import com.evverel.profile.mood.LocalMoodRepository;
import com.evverel.profile.mood.MoodsManager;
import com.evverel.user.UserManager;
import com.evverel.util.AppPreferences;
import com.evverel.util.SmartAdCmpManager;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.crashreports.CrashlyticsHelperImpl;
import com.evverel.util.datetime.TimeDiff;
import com.evverel.welcome.AppInitiator;
import com.evverel.welcome.DefaultAppInitiator;
import com.mopub.mobileads.BannerCache;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(includes = {LeakCanaryModule.class, AppTrackingModule.class, AuthenticationModule.class, FirebaseModule.class, AdModule.class})
public class ApplicationModule {

    // Set once in the constructor; every provider that needs an Application or context reads it
    // from here.
    private Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    protected Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    protected DeepLinkResolver provideDeepLinkResolver() {
        return new DeepLinkResolver(application);
    }

    @Provides
    @Singleton
    protected PushManager pushManager() {
        return new DefaultPushManager(application);
    }

    @Provides
    @Singleton
    protected ToolTipsShowResolver toolTipsShowResolver() {
        return new ToolTipsShowResolver(Announcements.instance(), AppConfiguration.instance(), AppPreferences.instance());
    }

    @Provides
    @Singleton
    protected NotificationsChangedBroadcastReceiver notificationsChangedBroadcastReceiver() {
        return new NotificationsChangedBroadcastReceiver();
    }

    @Provides
    @Singleton
    protected AppInitiator appInitiator() {
        return new DefaultAppInitiator(application);
    }

    @Provides
    @Singleton
    protected AdManager provideAdManager(GDPRManager gdprManager, SmartAdCmpManager smartAdCmpManager,
                                         UserManager userManager) {
        // GDPRManager, SmartAdCmpManager and UserManager arrive from the graph, while
        // AppPreferences is read statically at call time.
        return new AdManagerImpl(application, gdprManager, AppPreferences.instance(), smartAdCmpManager, userManager);
    }

    @Provides
    @Singleton
    protected TimeDiff provideTimeDiffTracker() {
        return new TimeDiff();
    }

    @Provides
    @Singleton
    protected AdsFreeModeHelper adsFreeModeHolder() {
        return new AdsFreeModeHelper();
    }

    @Provides
    @Singleton
    protected GDPRManager gdprManager() {
        return new GDPRManager(AppPreferences.instance());
    }

    @Provides
    @Singleton
    protected ConfigUpdateManager configUpdateManager() {
        return new ConfigUpdateManager(application);
    }

    @Provides
    @Singleton
    protected BannerCache customBannerCache() {
        // Converts the configured expiration from minutes to milliseconds, so 5 minutes gives 5 ×
        // 60 × 1000 = 300000.
        return new BannerCache(AppConfiguration.instance().getBannerExpirationTimeMinutes() * 60 * 1000);
    }

    @Provides
    @Singleton
    protected MoodsManager MoodsManager() {
        // LocalMoodRepository is created inline rather than injected, so it never appears as a
        // binding of its own.
        return new MoodsManager(new LocalMoodRepository());
    }

    @Provides
    @Singleton
    protected PromoDialogManager promoDialogManager() {
        return new PromoDialogManager();
    }

    @Provides
    @Singleton
    protected UserManager userManager() {
        return new UserManager();
    }

    @Provides
    @Singleton
    protected CrashlyticsHelper crashlyticsHelper() {
        return new CrashlyticsHelperImpl();
    }

    @Provides
    @Singleton
    protected LocalNotificationManager localNotificationManager(AskJobManager jobManager) {
        // The AskJobManager parameter is satisfied by jobManager() below, so this receives that
        // singleton.
        return new LocalNotificationManager(jobManager);
    }

    @Provides
    @Singleton
    protected AskJobManager jobManager() {
        return new AskJobManager(application);
    }

    @Provides
    @Singleton
    protected PaymentManager paymentManager(UserManager userManager) {
        // Passes the application context rather than the Application itself, along with the
        // UserManager singleton and the static AppConfiguration.
        return new PaymentManager(application.getApplicationContext(), userManager, AppConfiguration.instance());
    }
}
