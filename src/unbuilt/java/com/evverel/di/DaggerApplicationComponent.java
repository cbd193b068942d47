/*
 * Builds and holds the application's object graph. A Builder collects module instances, and the
 * private constructor runs initialize once to turn each module's factory into a Provider field;
 * the public accessors and inject methods then read from those providers. Most providers are
 * wrapped in DoubleCheck, so the first get() creates the object and every later get() on that
 * component returns the same one, whether the call comes from an accessor, from another provider
 * that depends on it, or from a members injector. Providers that take other providers as arguments
 * are assigned after them, and the members injectors are built last because they capture the
 * finished provider fields. Fields are assigned only during construction, after which every caller
 * reads the same shared graph.
 */
package com.evverel.di;

import android.app.Application;

import com.evverel.advertisements.AdManager;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.answer.AnswerDetailsActivity;
import com.evverel.answer.AnswerDetailsActivity_MembersInjector;
import com.evverel.answering.ComposeAnswerActivity;
import com.evverel.answering.ComposeAnswerActivity_MembersInjector;
import com.evverel.answering.secret.AnswerLockedDialog;
import com.evverel.answering.secret.AnswerLockedDialog_MembersInjector;
import com.evverel.asking.ComposePollActivity;
import com.evverel.asking.ComposePollActivity_MembersInjector;
import com.evverel.asking.ComposeQuestionActivity;
import com.evverel.asking.ComposeQuestionActivity_MembersInjector;
import com.evverel.configuration.ConfigUpdateManager;
import com.evverel.configuration.FirebaseConfiguration;
import com.evverel.configuration.FirebaseRemoteConfigManager;
import com.evverel.core.ApplicationStateHolder;
import com.evverel.core.activity.GdprPrivacyBlockActivity;
import com.evverel.core.activity.GdprPrivacyBlockActivity_MembersInjector;
import com.evverel.core.dialog.PromoDialogManager;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.maincontainer.MainActivity_MembersInjector;
import com.evverel.core.maintenance.MaintenanceActivity;
import com.evverel.core.maintenance.MaintenanceActivity_MembersInjector;
import com.evverel.core.stats.AppEventsFacebookLogger;
import com.evverel.core.stats.CardsTracker;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.earn.coins.EarnCoinsActivity;
import com.evverel.earn.coins.EarnCoinsActivity_MembersInjector;
import com.evverel.follow.FollowSuggestionsActivity;
import com.evverel.follow.FollowSuggestionsActivity_MembersInjector;
import com.evverel.gdpr.GDPRManager;
import com.evverel.job.AskJobManager;
import com.evverel.login.LoginActivity;
import com.evverel.login.LoginActivity_MembersInjector;
import com.evverel.market.MarketActivity;
import com.evverel.market.MarketActivity_MembersInjector;
import com.evverel.network.request.RequestExecutor;
import com.evverel.notification.NotificationsChangedBroadcastReceiver;
import com.evverel.notification.PushManager;
import com.evverel.notification.deeplink.DeepLinkResolver;
import com.evverel.notification.local.LocalNotificationManager;
import com.evverel.openfunnel.birthday.BirthdayOpenFunnelActivity;
import com.evverel.openfunnel.birthday.BirthdayOpenFunnelActivity_MembersInjector;
import com.evverel.openfunnel.username.UserNameOpenFunnelActivity;
import com.evverel.openfunnel.username.UserNameOpenFunnelActivity_MembersInjector;
import com.evverel.payment.PaymentManager;
import com.evverel.payment.ui.CoinSaleDialog;
import com.evverel.payment.ui.CoinSaleDialog_MembersInjector;
import com.evverel.profile.ProfileFragment;
import com.evverel.profile.ProfileFragment_MembersInjector;
import com.evverel.profile.mood.MoodsManager;
import com.evverel.profile.wallet.WalletFragment;
import com.evverel.profile.wallet.WalletFragment_MembersInjector;
import com.evverel.signup.RegisterActivity;
import com.evverel.signup.RegisterActivity_MembersInjector;
import com.evverel.social.instagram.InstagramConnector;
import com.evverel.social.twitter.TwitterConnector;
import com.evverel.social.vk.VkConnectBase;
import com.evverel.statistics.AFTracking;
import com.evverel.user.UserManager;
import com.evverel.util.SmartAdCmpManager;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.datetime.TimeDiff;
import com.evverel.util.gps.GpsPermissionHelper;
import com.evverel.util.gps.GpsPermissionHelper_MembersInjector;
import com.evverel.welcome.AppInitiator;
import com.evverel.welcome.SplashScreenActivity;
import com.evverel.welcome.SplashScreenActivity_MembersInjector;
import com.evverel.welcome.WelcomeActivity;
import com.evverel.welcome.WelcomeActivity_MembersInjector;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.mopub.mobileads.BannerCache;
import com.mopub.nativeads.CachedNativeAdLoader;
import com.squareup.leakcanary.RefWatcher;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each instance holds its own DoubleCheck caches, so two components built from the same Builder
 * still create separate singletons; callers that need one shared graph must keep and reuse a
 * single instance.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Not wrapped in DoubleCheck (see its assignment in initialize), so each get() asks the module
   * factory again; its only consumer is the SmartAdCmp manager factory.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<RefWatcher> provideRefWatcherProvider;

  private Provider<FirebaseJobDispatcher> provideFirebaseJobDispatcherProvider;

  private Provider<CardsTracker.BICardsTracker> provideBICardsTrackerProvider;

  /**
   * Left uncached, like the Application provider and the BI event tracker provider, so vkConnect()
   * reaches the module factory on every call instead of reusing one object.
   */
  private Provider<VkConnectBase> vkConnectBaseProvider;

  private Provider<TwitterConnector> twitterConnectorProvider;

  private Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider;

  private Provider<InstagramConnector> instagramConnectorProvider;

  private Provider<BIPremiumMoodsTracker> premiumMoodsTrackerProvider;

  /**
   * Also uncached, so baseBIEventTracker() goes to the tracking module factory on each call.
   */
  private Provider<BaseBIEventTracker> baseBIEventTrackerProvider;

  private Provider<DeepLinkResolver> provideDeepLinkResolverProvider;

  private Provider<PushManager> pushManagerProvider;

  private Provider<ToolTipsShowResolver> toolTipsShowResolverProvider;

  private Provider<GpsPermissionHelper> gpsPermissionHelperProvider;

  private Provider<AppEventsFacebookLogger> appEventsFacebookLoggerProvider;

  /**
   * Shared by three consumers: the remote-config manager factory, the local notification manager
   * factory and the jobManager() accessor, all of which see the same cached instance.
   */
  private Provider<AskJobManager> jobManagerProvider;

  private Provider<FirebaseRemoteConfigManager> provideFirebaseRemoteConfigManagerProvider;

  private Provider<FirebaseConfiguration> provideFirebaseConfigurationProvider;

  private Provider<ActionTrackerBI> actionTrackerBIProvider;

  private Provider<ApplicationStateHolder> applicationStateHolderProvider;

  private Provider<NotificationsChangedBroadcastReceiver>
      notificationsChangedBroadcastReceiverProvider;

  private Provider<AppInitiator> appInitiatorProvider;

  private Provider<GDPRManager> gdprManagerProvider;

  private Provider<SmartAdCmpManager> provideSmartAdCmpManagerProvider;

  /**
   * Taken by the AdManager and PaymentManager factories and by the injectors for MainActivity,
   * ProfileFragment, ComposeQuestionActivity, EarnCoinsActivity and MarketActivity, so all of them
   * share one user manager per component.
   */
  private Provider<UserManager> userManagerProvider;

  private Provider<AdManager> provideAdManagerProvider;

  private Provider<TimeDiff> provideTimeDiffTrackerProvider;

  private Provider<AdsFreeModeHelper> adsFreeModeHolderProvider;

  private Provider<ConfigUpdateManager> configUpdateManagerProvider;

  private Provider<BannerCache> customBannerCacheProvider;

  private Provider<MoodsManager> MoodsManagerProvider;

  private Provider<PromoDialogManager> promoDialogManagerProvider;

  private Provider<CrashlyticsHelper> crashlyticsHelperProvider;

  private Provider<CachedNativeAdLoader> cachedNativeAdLoaderProvider;

  private Provider<LocalNotificationManager> localNotificationManagerProvider;

  private Provider<RequestExecutor> provideRequestExecutorProvider;

  private Provider<PaymentManager> paymentManagerProvider;

  private Provider<AFTracking> afTrackingProvider;

  /**
   * Each members injector is built once in initialize from the providers it needs and reused for
   * every inject call of its target type, so injected screens share the same cached dependencies.
   */
  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;

  private MembersInjector<GpsPermissionHelper> gpsPermissionHelperMembersInjector;

  private MembersInjector<RegisterActivity> registerActivityMembersInjector;

  private MembersInjector<GdprPrivacyBlockActivity> gdprPrivacyBlockActivityMembersInjector;

  private MembersInjector<MaintenanceActivity> maintenanceActivityMembersInjector;

  private MembersInjector<SplashScreenActivity> splashScreenActivityMembersInjector;

  private MembersInjector<WelcomeActivity> welcomeActivityMembersInjector;

  private MembersInjector<UserNameOpenFunnelActivity> userNameOpenFunnelActivityMembersInjector;

  private MembersInjector<BirthdayOpenFunnelActivity> birthdayOpenFunnelActivityMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private MembersInjector<ComposeQuestionActivity> composeQuestionActivityMembersInjector;

  private MembersInjector<EarnCoinsActivity> earnCoinsActivityMembersInjector;

  private MembersInjector<MarketActivity> marketActivityMembersInjector;

  private MembersInjector<AnswerDetailsActivity> answerDetailsActivityMembersInjector;

  private MembersInjector<FollowSuggestionsActivity> followSuggestionsActivityMembersInjector;

  private MembersInjector<WalletFragment> walletFragmentMembersInjector;

  private MembersInjector<ComposeAnswerActivity> composeAnswerActivityMembersInjector;

  private MembersInjector<ComposePollActivity> composePollActivityMembersInjector;

  private MembersInjector<CoinSaleDialog> coinSaleDialogMembersInjector;

  private MembersInjector<AnswerLockedDialog> answerLockedDialogMembersInjector;

  /**
   * Private so that instances come only through Builder.build(), which has already checked or
   * defaulted every module that initialize reads.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh Builder on each call; builders share no state with each other.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires every field in one pass. Order matters wherever a factory receives another provider
   * field, because Java reads that field's current value at the call, and a field not yet assigned
   * is still null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Cached, so refWatcher() hands out one RefWatcher per component.
    this.provideRefWatcherProvider =
        DoubleCheck.provider(
            LeakCanaryModule_ProvideRefWatcherFactory.create(builder.leakCanaryModule));

    this.provideFirebaseJobDispatcherProvider =
        DoubleCheck.provider(
            AppTrackingModule_ProvideFirebaseJobDispatcherFactory.create(
                builder.appTrackingModule));

    this.provideBICardsTrackerProvider =
        DoubleCheck.provider(
            AppTrackingModule_ProvideBICardsTrackerFactory.create(builder.appTrackingModule));

    // Unlike its neighbours, this is not wrapped in DoubleCheck, so each get() goes straight to
    // the authentication module factory.
    this.vkConnectBaseProvider =
        AuthenticationModule_VkConnectBaseFactory.create(builder.authenticationModule);

    this.twitterConnectorProvider =
        DoubleCheck.provider(
            AuthenticationModule_TwitterConnectorFactory.create(builder.authenticationModule));

    this.firebaseStatisticManagerProvider =
        DoubleCheck.provider(
            AppTrackingModule_FirebaseStatisticManagerFactory.create(builder.appTrackingModule));

    this.instagramConnectorProvider =
        DoubleCheck.provider(
            AuthenticationModule_InstagramConnectorFactory.create(builder.authenticationModule));

    this.premiumMoodsTrackerProvider =
        DoubleCheck.provider(
            AppTrackingModule_PremiumMoodsTrackerFactory.create(builder.appTrackingModule));

    // Plain factory with no caching, so each get() goes back to the tracking module.
    this.baseBIEventTrackerProvider =
        AppTrackingModule_BaseBIEventTrackerFactory.create(builder.appTrackingModule);

    this.provideDeepLinkResolverProvider =
        DoubleCheck.provider(ApplicationModule_ProvideDeepLinkResolverFactory.create(builder.applicationModule));

    this.pushManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_PushManagerFactory.create(builder.applicationModule));

    this.toolTipsShowResolverProvider =
        DoubleCheck.provider(
            ApplicationModule_ToolTipsShowResolverFactory.create(builder.applicationModule));

    this.gpsPermissionHelperProvider =
        DoubleCheck.provider(
            AppTrackingModule_GpsPermissionHelperFactory.create(builder.appTrackingModule));

    this.appEventsFacebookLoggerProvider =
        DoubleCheck.provider(
            AppTrackingModule_AppEventsFacebookLoggerFactory.create(builder.appTrackingModule));

    // Must come before the remote-config manager and local notification manager below, which both
    // capture this field; moving it later would hand them null.
    this.jobManagerProvider = DoubleCheck.provider(ApplicationModule_JobManagerFactory.create(builder.applicationModule));

    // Depends on the job manager, and the configuration provider in the next step depends on this
    // one, giving the chain job manager, then remote-config manager, then configuration.
    this.provideFirebaseRemoteConfigManagerProvider =
        DoubleCheck.provider(
            FirebaseModule_ProvideFirebaseRemoteConfigManagerFactory.create(
                builder.firebaseModule, jobManagerProvider));

    // Example: if firebaseConfiguration() is the first call, DoubleCheck runs this factory, and
    // any remote-config manager or job manager it resolves is cached. A later
    // firebaseRemoteConfigManager() or jobManager() call then returns that same object rather than
    // building a second one.
    this.provideFirebaseConfigurationProvider =
        DoubleCheck.provider(
            FirebaseModule_ProvideFirebaseConfigurationFactory.create(
                builder.firebaseModule, provideFirebaseRemoteConfigManagerProvider));

    // Shared by nine members injectors and the actionTrackerBI() accessor, all receiving the same
    // cached tracker.
    this.actionTrackerBIProvider =
        DoubleCheck.provider(AppTrackingModule_ActionTrackerBIFactory.create(builder.appTrackingModule));

    this.applicationStateHolderProvider =
        DoubleCheck.provider(AppTrackingModule_ApplicationStateHolderFactory.create(builder.appTrackingModule));

    this.notificationsChangedBroadcastReceiverProvider =
        DoubleCheck.provider(ApplicationModule_NotificationsChangedBroadcastReceiverFactory.create(builder.applicationModule));

    this.appInitiatorProvider = DoubleCheck.provider(ApplicationModule_AppInitiatorFactory.create(builder.applicationModule));

    // Assigned before the SmartAdCmp and AdManager factories, which both take it; the MainActivity
    // injector receives it as well.
    this.gdprManagerProvider = DoubleCheck.provider(ApplicationModule_GdprManagerFactory.create(builder.applicationModule));

    // Plain factory with no caching, placed right before its only consumer.
    this.provideApplicationProvider = ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule);

    // Needs both the Application provider and the GDPR manager provider, so it has to follow them;
    // AdManager below in turn needs this provider.
    this.provideSmartAdCmpManagerProvider =
        DoubleCheck.provider(
            AdModule_ProvideSmartAdCmpManagerFactory.create(
                builder.adModule, provideApplicationProvider, gdprManagerProvider));

    // Assigned ahead of AdManager and PaymentManager, the two factories that take it.
    this.userManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_UserManagerFactory.create(builder.applicationModule));

    // Last link of the ad chain. The GDPR manager reaches this factory both directly and through
    // SmartAdCmp, but because each provider is cached there is still one GDPR manager per
    // component.
    this.provideAdManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAdManagerFactory.create(
                builder.applicationModule,
                gdprManagerProvider,
                provideSmartAdCmpManagerProvider,
                userManagerProvider));

    this.provideTimeDiffTrackerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideTimeDiffTrackerFactory.create(builder.applicationModule));

    this.adsFreeModeHolderProvider =
        DoubleCheck.provider(
            ApplicationModule_AdsFreeModeHolderFactory.create(builder.applicationModule));

    // Shared by the GDPR privacy block, maintenance and splash screen injectors and the
    // configUpdateManager() accessor.
    this.configUpdateManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ConfigUpdateManagerFactory.create(builder.applicationModule));

    this.customBannerCacheProvider =
        DoubleCheck.provider(
            ApplicationModule_CustomBannerCacheFactory.create(builder.applicationModule));

    this.MoodsManagerProvider =
        DoubleCheck.provider(ApplicationModule_MoodsManagerFactory.create(builder.applicationModule));

    this.promoDialogManagerProvider =
        DoubleCheck.provider(ApplicationModule_PromoDialogManagerFactory.create(builder.applicationModule));

    this.crashlyticsHelperProvider =
        DoubleCheck.provider(ApplicationModule_CrashlyticsHelperFactory.create(builder.applicationModule));

    this.cachedNativeAdLoaderProvider =
        DoubleCheck.provider(AdModule_CachedNativeAdLoaderFactory.create(builder.adModule));

    // Second consumer of the job manager provider, so it shares that cached instance with the
    // remote-config chain.
    this.localNotificationManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_LocalNotificationManagerFactory.create(
                builder.applicationModule, jobManagerProvider));

    this.provideRequestExecutorProvider =
        DoubleCheck.provider(NetworkModule_ProvideRequestExecutorFactory.create(builder.networkModule));

    // Takes the user manager provider, so the payment manager and the screens that get a user
    // manager injected use one user manager.
    this.paymentManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_PaymentManagerFactory.create(
                builder.applicationModule, userManagerProvider));

    // Passed to six members injectors and the appsFlyerTracker() accessor.
    this.afTrackingProvider =
        DoubleCheck.provider(AppTrackingModule_AfTrackingFactory.create(builder.appTrackingModule));

    // Members injectors come after every provider because they capture the provider fields as they
    // stand; MainActivity takes twelve, the widest set here.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            notificationsChangedBroadcastReceiverProvider,
            toolTipsShowResolverProvider,
            provideAdManagerProvider,
            gdprManagerProvider,
            MoodsManagerProvider,
            promoDialogManagerProvider,
            provideSmartAdCmpManagerProvider,
            userManagerProvider,
            actionTrackerBIProvider,
            provideFirebaseConfigurationProvider,
            paymentManagerProvider,
            afTrackingProvider);

    this.profileFragmentMembersInjector =
        ProfileFragment_MembersInjector.create(
            MoodsManagerProvider, promoDialogManagerProvider, userManagerProvider);

    // Separate from gpsPermissionHelperProvider: this injector fills fields of an object passed to
    // inject, while the provider hands out the module's cached instance.
    this.gpsPermissionHelperMembersInjector =
        GpsPermissionHelper_MembersInjector.create(actionTrackerBIProvider);

    this.registerActivityMembersInjector =
        RegisterActivity_MembersInjector.create(
            provideSmartAdCmpManagerProvider, localNotificationManagerProvider, afTrackingProvider);

    this.gdprPrivacyBlockActivityMembersInjector =
        GdprPrivacyBlockActivity_MembersInjector.create(
            configUpdateManagerProvider, provideSmartAdCmpManagerProvider);

    this.maintenanceActivityMembersInjector =
        MaintenanceActivity_MembersInjector.create(configUpdateManagerProvider);

    this.splashScreenActivityMembersInjector =
        SplashScreenActivity_MembersInjector.create(
            configUpdateManagerProvider, firebaseStatisticManagerProvider);

    this.welcomeActivityMembersInjector =
        WelcomeActivity_MembersInjector.create(actionTrackerBIProvider);

    this.userNameOpenFunnelActivityMembersInjector =
        UserNameOpenFunnelActivity_MembersInjector.create(actionTrackerBIProvider);

    this.birthdayOpenFunnelActivityMembersInjector =
        BirthdayOpenFunnelActivity_MembersInjector.create(actionTrackerBIProvider, afTrackingProvider);

    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            actionTrackerBIProvider, localNotificationManagerProvider);

    this.composeQuestionActivityMembersInjector =
        ComposeQuestionActivity_MembersInjector.create(
            toolTipsShowResolverProvider,
            userManagerProvider,
            firebaseStatisticManagerProvider,
            afTrackingProvider);

    this.earnCoinsActivityMembersInjector =
        EarnCoinsActivity_MembersInjector.create(userManagerProvider);

    this.marketActivityMembersInjector =
        MarketActivity_MembersInjector.create(userManagerProvider);

    this.answerDetailsActivityMembersInjector =
        AnswerDetailsActivity_MembersInjector.create(
            toolTipsShowResolverProvider, MoodsManagerProvider, provideFirebaseConfigurationProvider);

    this.followSuggestionsActivityMembersInjector =
        FollowSuggestionsActivity_MembersInjector.create(actionTrackerBIProvider);

    this.walletFragmentMembersInjector =
        WalletFragment_MembersInjector.create(provideFirebaseConfigurationProvider);

    this.composeAnswerActivityMembersInjector =
        ComposeAnswerActivity_MembersInjector.create(
            toolTipsShowResolverProvider, firebaseStatisticManagerProvider, afTrackingProvider);

    this.composePollActivityMembersInjector =
        ComposePollActivity_MembersInjector.create(
            firebaseStatisticManagerProvider, afTrackingProvider);

    // CoinSaleDialog receives the same payment manager and configuration providers as
    // MainActivity, so both see the same cached objects.
    this.coinSaleDialogMembersInjector =
        CoinSaleDialog_MembersInjector.create(
            provideFirebaseConfigurationProvider, paymentManagerProvider, actionTrackerBIProvider);

    this.answerLockedDialogMembersInjector =
        AnswerLockedDialog_MembersInjector.create(actionTrackerBIProvider);
  }

  /**
   * Each accessor below calls get() on its provider. The first call creates the object; later
   * calls return the cached one wherever the provider is wrapped in DoubleCheck.
   */
  @Override
  public RefWatcher refWatcher() {
    return provideRefWatcherProvider.get();
  }

  @Override
  public CardsTracker.BICardsTracker biCardsTracker() {
    return provideBICardsTrackerProvider.get();
  }

  @Override
  public VkConnectBase vkConnect() {
    // Each call may yield a different object, since this provider is not cached.
    return vkConnectBaseProvider.get();
  }

  @Override
  public TwitterConnector twitterConnector() {
    return twitterConnectorProvider.get();
  }

  @Override
  public FirebaseStatisticManager firebaseStatisticManager() {
    return firebaseStatisticManagerProvider.get();
  }

  @Override
  public InstagramConnector instagramConnect() {
    return instagramConnectorProvider.get();
  }

  @Override
  public BIPremiumMoodsTracker premiumMoodsTracker() {
    return premiumMoodsTrackerProvider.get();
  }

  @Override
  public BaseBIEventTracker baseBIEventTracker() {
    // Not cached, so repeated calls are not guaranteed to return the same tracker.
    return baseBIEventTrackerProvider.get();
  }

  @Override
  public DeepLinkResolver deepLinkResolver() {
    return provideDeepLinkResolverProvider.get();
  }

  @Override
  public PushManager pushManager() {
    return pushManagerProvider.get();
  }

  @Override
  public ToolTipsShowResolver toolTipsShowResolver() {
    return toolTipsShowResolverProvider.get();
  }

  @Override
  public GpsPermissionHelper gpsPermissionsHelper() {
    return gpsPermissionHelperProvider.get();
  }

  @Override
  public AppEventsFacebookLogger appEventFacebookLogger() {
    return appEventsFacebookLoggerProvider.get();
  }

  @Override
  public FirebaseRemoteConfigManager firebaseRemoteConfigManager() {
    // Returns the cached manager that the configuration provider also resolves through, so both
    // accessors stay consistent within one component.
    return provideFirebaseRemoteConfigManagerProvider.get();
  }

  @Override
  public FirebaseConfiguration firebaseConfiguration() {
    return provideFirebaseConfigurationProvider.get();
  }

  @Override
  public ActionTrackerBI actionTrackerBI() {
    return actionTrackerBIProvider.get();
  }

  @Override
  public ApplicationStateHolder applicationStateHolder() {
    return applicationStateHolderProvider.get();
  }

  @Override
  public NotificationsChangedBroadcastReceiver notificationsChangedBroadcastReceiver() {
    return notificationsChangedBroadcastReceiverProvider.get();
  }

  @Override
  public AppInitiator appInitiator() {
    return appInitiatorProvider.get();
  }

  @Override
  public AdManager adManager() {
    return provideAdManagerProvider.get();
  }

  @Override
  public TimeDiff timeDiffTracker() {
    return provideTimeDiffTrackerProvider.get();
  }

  @Override
  public AdsFreeModeHelper adsFreeModeHelper() {
    return adsFreeModeHolderProvider.get();
  }

  @Override
  public GDPRManager gdprManager() {
    return gdprManagerProvider.get();
  }

  @Override
  public ConfigUpdateManager configUpdateManager() {
    return configUpdateManagerProvider.get();
  }

  @Override
  public BannerCache bannerCache() {
    return customBannerCacheProvider.get();
  }

  @Override
  public MoodsManager moodsManager() {
    return MoodsManagerProvider.get();
  }

  @Override
  public PromoDialogManager promoDialogManager() {
    return promoDialogManagerProvider.get();
  }

  @Override
  public UserManager userManager() {
    return userManagerProvider.get();
  }

  @Override
  public CrashlyticsHelper crashlytics() {
    return crashlyticsHelperProvider.get();
  }

  @Override
  public CachedNativeAdLoader cachedNativeAdLoader() {
    return cachedNativeAdLoaderProvider.get();
  }

  @Override
  public LocalNotificationManager localNotificationManager() {
    return localNotificationManagerProvider.get();
  }

  @Override
  public AskJobManager jobManager() {
    // Returns the job manager held by the shared cached provider, the same one the remote-config
    // and local notification manager factories resolve through.
    return jobManagerProvider.get();
  }

  @Override
  public RequestExecutor requestExecutor() {
    return provideRequestExecutorProvider.get();
  }

  @Override
  public PaymentManager paymentManager() {
    return paymentManagerProvider.get();
  }

  @Override
  public AFTracking appsFlyerTracker() {
    return afTrackingProvider.get();
  }

  /**
   * Delegates to the prepared injector, so the activity receives the component's shared instances;
   * calling inject again on a recreated activity hands it the same singletons.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    profileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(GpsPermissionHelper gpsPermissionHelper) {
    gpsPermissionHelperMembersInjector.injectMembers(gpsPermissionHelper);
  }

  @Override
  public void inject(RegisterActivity activity) {
    registerActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GdprPrivacyBlockActivity activity) {
    gdprPrivacyBlockActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MaintenanceActivity activity) {
    maintenanceActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SplashScreenActivity activity) {
    splashScreenActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(WelcomeActivity activity) {
    welcomeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(UserNameOpenFunnelActivity activity) {
    userNameOpenFunnelActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BirthdayOpenFunnelActivity activity) {
    birthdayOpenFunnelActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComposeQuestionActivity activity) {
    composeQuestionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EarnCoinsActivity activity) {
    earnCoinsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MarketActivity activity) {
    marketActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AnswerDetailsActivity activity) {
    answerDetailsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FollowSuggestionsActivity activity) {
    followSuggestionsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(WalletFragment fragment) {
    walletFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ComposeAnswerActivity activity) {
    composeAnswerActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComposePollActivity activity) {
    composePollActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CoinSaleDialog dialog) {
    coinSaleDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(AnswerLockedDialog dialog) {
    answerLockedDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * Collects module instances before the component exists; four of them must be supplied, and the
   * other three fall back to default constructors in build().
   */
  public static final class Builder {
    private LeakCanaryModule leakCanaryModule;

    private AppTrackingModule appTrackingModule;

    private AuthenticationModule authenticationModule;

    private ApplicationModule applicationModule;

    private FirebaseModule firebaseModule;

    private AdModule adModule;

    private NetworkModule networkModule;

    private Builder() {}

    /**
     * Checks run in declaration order, so when several required modules are missing, only the
     * first one, LeakCanaryModule, is named in the exception.
     */
    public ApplicationComponent build() {
      if (leakCanaryModule == null) {
        // The message is the module's canonical class name followed by must be set.
        throw new IllegalStateException(LeakCanaryModule.class.getCanonicalName() + " must be set");
      }
      if (appTrackingModule == null) {
        throw new IllegalStateException(
            AppTrackingModule.class.getCanonicalName() + " must be set");
      }
      if (authenticationModule == null) {
        throw new IllegalStateException(
            AuthenticationModule.class.getCanonicalName() + " must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Optional modules get a no-argument instance that is written back into the builder, so a
      // second build() on the same builder reuses that instance.
      if (firebaseModule == null) {
        this.firebaseModule = new FirebaseModule();
      }
      if (adModule == null) {
        this.adModule = new AdModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // The new component reads the modules from this builder only during construction.
      return new DaggerApplicationComponent(this);
    }

    /**
     * Null is rejected at once by checkNotNull with a NullPointerException instead of being left
     * for build() to report; a second call simply replaces the earlier module.
     */
    public Builder leakCanaryModule(LeakCanaryModule leakCanaryModule) {
      this.leakCanaryModule = Preconditions.checkNotNull(leakCanaryModule);
      return this;
    }

    public Builder appTrackingModule(AppTrackingModule appTrackingModule) {
      this.appTrackingModule = Preconditions.checkNotNull(appTrackingModule);
      return this;
    }

    public Builder authenticationModule(AuthenticationModule authenticationModule) {
      this.authenticationModule = Preconditions.checkNotNull(authenticationModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Overrides the default FirebaseModule that build() would otherwise create; the remote-config
     * manager and configuration factories both use whichever module is held here.
     */
    public Builder firebaseModule(FirebaseModule firebaseModule) {
      this.firebaseModule = Preconditions.checkNotNull(firebaseModule);
      return this;
    }

    /**
     * Same rules as the other setters; the request executor factory is the only place this module
     * is read.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
