package com.evverel.configuration.rlt;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.evverel.BuildConfig;
import com.evverel.advertisements.natives.NativeAdsPositioning;
import com.evverel.advertisements.tracking.AdTracker;
import com.evverel.advertisements.util.AdConfig;
import com.evverel.advertisements.util.AdConfigList;
import com.evverel.configuration.local.LazyScreenConfig;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.OpenPostReportAction;
import com.evverel.storage.prefs.LocalStorage;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import kotlin.Lazy;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * The server configuration ({@code conf} of GET /config), applied by ConfigUpdateManager through
 * {@link #update(Map)} and kept in memory. A value the server leaves out reads as false, 0, an empty
 * string or list, or the config class's own defaults.
 */
public class AppConfiguration {

    private static final AppConfiguration INSTANCE = new AppConfiguration();

    private static final Gson GSON = new Gson();
    private static final Type INT_LIST_TYPE = new TypeToken<List<Integer>>() {
    }.getType();
    private static final Type STRING_LIST_TYPE = new TypeToken<List<String>>() {
    }.getType();
    private static final Type STRING_TO_INT_MAP_TYPE = new TypeToken<Map<String, Integer>>() {
    }.getType();
    private static final Type STRING_TO_STRING_LIST_MAP_TYPE = new TypeToken<Map<String, List<String>>>() {
    }.getType();
    private static final Type AD_CONFIG_LIST_TYPE = new TypeToken<List<AdConfig>>() {
    }.getType();

    private static final String ALL_COUNTRIES = "*";
    private static final String SECRET_ANSWERS_CREATION = "secretAnswersCreation";
    private static final String VK_REGISTRATION_ROLL = "vkRegistrationSplitRoll";
    private static final int SECONDS_IN_HOUR = 3600;
    private static final int SECONDS_IN_DAY = 24 * SECONDS_IN_HOUR;

    private final Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private volatile Map<String, Object> configuration = Collections.emptyMap();

    public static AppConfiguration instance() {
        return INSTANCE;
    }

    /**
     * Replaces the whole configuration with the one the server sent.
     */
    public void update(Map<String, ?> configuration) {
        this.configuration = new HashMap<>(configuration);
    }

    public int allowedAnswerRewardAmount() {
        return getInt("allowedAnswerRewardAmount");
    }

    public int allowedMassAskCount() {
        return getInt("allowedMassAskCount");
    }

    public Action<Context> getActionForReportQuestion(String questionId) {
        return new OpenPostReportAction(questionId);
    }

    public AdConfigList getAdConfigs() {
        return new AdConfigList(getObject("adConfigs", AD_CONFIG_LIST_TYPE, Collections.<AdConfig>emptyList()));
    }

    public List<String> getAdditionPremiumMoodSet() {
        return getStringList("additionPremiumMoodSet");
    }

    public AdTracker.AdsPackTrackConfig getAdsStatisticPackConfig() {
        return getObject("adsStatisticPackConfig", AdTracker.AdsPackTrackConfig.class,
                new AdTracker.AdsPackTrackConfig(false, 0));
    }

    public int getAdsStatisticsMaxRetries() {
        return getInt("adsStatisticsMaxRetries");
    }

    public int getAdsStatisticsReportIntervalMinutes() {
        return getInt("adsStatisticsReportIntervalMinutes");
    }

    public int getPageViewEventsReportIntervalMinutes() {
        return getInt("pageViewEventsReportIntervalMinutes");
    }

    public Integer getAnswerBackgroundCardId() {
        return getInteger("answerBackgroundCardId");
    }

    public long getAnswerBackgroundUpdateTooltipPeriod() {
        return getLong("answerBackgroundUpdateTooltipPeriod");
    }

    public int getAnswerChatUpdatePeriodSeconds() {
        return getInt("answerChatUpdatePeriodSeconds");
    }

    public int getAnswerFileMaxSize() {
        return getInt("answerFileMaxSize");
    }

    public int getAnswerVideoMaxDuration() {
        return getInt("answerVideoMaxDuration");
    }

    public String getAppLinkSchema() {
        return getString("appLinkSchema");
    }

    public List<String> getAvailableCoinSaleProducts() {
        return getStringList("availableCoinSaleProducts");
    }

    public String getBannerAdUnitAnswerDetails() {
        return getString("bannerAdUnitAnswerDetails");
    }

    public String getBannerAdUnitMain() {
        return getString("bannerAdUnitMain");
    }

    public String getBannerAdUnitProfile() {
        return getString("bannerAdUnitProfile");
    }

    public String getBannerAdUnitSearch() {
        return getString("bannerAdUnitSearch");
    }

    public String getBaseAFOneLinkUrl() {
        return getString("baseAFOneLinkUrl");
    }

    public String getBaseCopyLinkUrl() {
        return getString("baseCopyLinkUrl");
    }

    public long getBottomBannerInitializeDelaySeconds() {
        return getLong("bottomBannerInitializeDelaySeconds");
    }

    public int getCmpDialogFirstShowDelayInSeconds() {
        return getInt("cmpDialogFirstShowDelayInSeconds");
    }

    public int getCoinsCountPerRewardVideo() {
        return getInt("coinsCountPerRewardVideo");
    }

    public long getCoinsRewardVideoCappingTimeMillis() {
        return getLong("coinsRewardVideoCappingTimeMillis");
    }

    public long getConnectSocialRepeatShowDelayMillis() {
        return getLong("connectSocialRepeatShowDelayMillis");
    }

    public long getConnectSocialShowDelayMillis() {
        return getLong("connectSocialShowDelayMillis");
    }

    public int getCopyLinkShareProfilePromoAnswerCount() {
        return getInt("copyLinkShareProfilePromoAnswerCount");
    }

    public long getCtaAnimationDuration() {
        return getLong("ctaAnimationDuration");
    }

    public long getCtaHightlightDelay() {
        return getLong("ctaHightlightDelay");
    }

    public int getDailyBonusDialogShowDelaySeconds() {
        return getInt("dailyBonusDialogShowDelaySeconds");
    }

    public ShareDialog.Mode getFacebookSharingMode() {
        String mode = getString("facebookSharingMode");
        return mode.isEmpty() ? ShareDialog.Mode.AUTOMATIC : ShareDialog.Mode.valueOf(mode.toUpperCase(Locale.ROOT));
    }

    public int getFbSharingCappingCount() {
        return getInt("fbSharingCappingCount");
    }

    public long getFbSharingCappingTimeMillis() {
        return getLong("fbSharingCappingTimeMillis");
    }

    public String getGiphyApiKey() {
        return getString("giphyApiKey");
    }

    public String getGoogleSignInKey() {
        return getString("googleSignInKey");
    }

    public long getInAppReviewMinSessionLengthMinutes() {
        return getLong("inAppReviewMinSessionLengthMinutes");
    }

    public long getInAppReviewPeriodBetweenTriggersMinutes() {
        return getLong("inAppReviewPeriodBetweenTriggersMinutes");
    }

    public int getInstagramSharePromoSkipCount() {
        return getInt("instagramSharePromoSkipCount");
    }

    public long getInstagramShareStoriesRepeatShowDelayMillis() {
        return getLong("instagramShareStoriesRepeatShowDelayMillis");
    }

    public int getInstagramShareStoriesViewPagerDefaultPage() {
        return getInt("instagramShareStoriesViewPagerDefaultPage");
    }

    /**
     * Seconds from now to the end of the local notification silence period (hours of the day, device
     * time; the period may cross midnight), or 0 outside it.
     */
    public int getIntervalTillSilencePeriodEnd() {
        int startSeconds = getInt("localNotificationSilenceStartHour") * SECONDS_IN_HOUR;
        int endSeconds = getInt("localNotificationSilenceEndHour") * SECONDS_IN_HOUR;
        Calendar now = Calendar.getInstance();
        int nowSeconds = now.get(Calendar.HOUR_OF_DAY) * SECONDS_IN_HOUR + now.get(Calendar.MINUTE) * 60
                + now.get(Calendar.SECOND);
        boolean silent = startSeconds < endSeconds
                ? nowSeconds >= startSeconds && nowSeconds < endSeconds
                : startSeconds > endSeconds && (nowSeconds >= startSeconds || nowSeconds < endSeconds);
        if (!silent) {
            return 0;
        }
        return endSeconds > nowSeconds ? endSeconds - nowSeconds : endSeconds + SECONDS_IN_DAY - nowSeconds;
    }

    public LazyScreenConfig getLazyInitScreenConfig() {
        return getObject("lazyInitScreenConfig", LazyScreenConfig.class, new LazyScreenConfig());
    }

    public int getMediaUploadTimeout() {
        return getInt("mediaUploadTimeout");
    }

    public String getMrecAdUnit() {
        return getString("mrecAdUnit");
    }

    public NativeAdsPositioning getNativeAdsPositioningConfig() {
        return getObject("nativeAdsPositioningConfig", NativeAdsPositioning.class,
                new NativeAdsPositioning(Collections.<Integer>emptyList(), 0));
    }

    public NativeAdsPositioning getNativeAdsPositioningConfigInbox() {
        return getObject("nativeAdsPositioningConfigInbox", NativeAdsPositioning.class,
                new NativeAdsPositioning(Collections.<Integer>emptyList(), 0));
    }

    public String getNativeAdUnitInboxAll() {
        return getString("nativeAdUnitInboxAll");
    }

    public String getNativeAdUnitInboxPersonal() {
        return getString("nativeAdUnitInboxPersonal");
    }

    public String getNativeAdUnitInboxQuestions() {
        return getString("nativeAdUnitInboxQuestions");
    }

    public String getNativeAdUnitNotificationsAll() {
        return getString("nativeAdUnitNotificationsAll");
    }

    public String getNativeAdUnitNotificationsAnswers() {
        return getString("nativeAdUnitNotificationsAnswers");
    }

    public String getNativeAdUnitNotificationsLikes() {
        return getString("nativeAdUnitNotificationsLikes");
    }

    public String getNativeAdUnitNotificationsOthers() {
        return getString("nativeAdUnitNotificationsOthers");
    }

    public String getNativeAdUnitProfileAnswers() {
        return getString("nativeAdUnitProfileAnswers");
    }

    public String getNativeAdUnitProfileLikes() {
        return getString("nativeAdUnitProfileLikes");
    }

    public String getNativeAdUnitWall() {
        return getString("nativeAdUnitWall");
    }

    public int getNewUserDaysRange() {
        return getInt("newUserDaysRange");
    }

    /**
     * The configured interval (seconds) for the next local notification: one per notification
     * already shown, 0 once all are used.
     */
    public int getNextLocalNotificationInterval() {
        List<Integer> intervals = getObject("localNotificationIntervals", INT_LIST_TYPE,
                Collections.<Integer>emptyList());
        int usedCount = getLocalStorage().getUsedLocalNotificationIntervals().size();
        return usedCount < intervals.size() ? intervals.get(usedCount) : 0;
    }

    public long getOpenShoutoutPeriodInMillis() {
        return getLong("openShoutoutPeriodInMillis");
    }

    public String getPopularSubscription() {
        return getString("popularSubscription");
    }

    public int getPremiumMoodPrice(int moodId) {
        Map<String, Integer> prices = getObject("premiumMoodPrices", STRING_TO_INT_MAP_TYPE,
                Collections.<String, Integer>emptyMap());
        Integer price = prices.get(String.valueOf(moodId));
        return price != null ? price : 0;
    }

    public int getPrivateChatUpdatePeriodSeconds() {
        return getInt("privateChatUpdatePeriodSeconds");
    }

    public String getPurchaseKey() {
        return getString("purchaseKey");
    }

    public long getPushesOptInPromptDelayMinutes() {
        return getLong("pushesOptInPromptDelayMinutes");
    }

    public int getRealTimeStatisticsReportInterval() {
        return getInt("realTimeStatisticsReportInterval");
    }

    public String getRewardedVideoAdUnit() {
        return getString("rewardedVideoAdUnit");
    }

    public int getRewardVideoOnCoinsSalePopupCountLimit() {
        return getInt("rewardVideoOnCoinsSalePopupCountLimit");
    }

    public long getRewardVideoOnCoinsSalePopupLimitTimeMillis() {
        return getLong("rewardVideoOnCoinsSalePopupLimitTimeMillis");
    }

    public int getRewardVideoPromptPopupCoinsPerVideo() {
        return getInt("rewardVideoPromptPopupCoinsPerVideo");
    }

    public int getRewardVideoPromptPopupShowingTimeMillis() {
        return getInt("rewardVideoPromptPopupShowingTimeMillis");
    }

    public boolean getRltStatsSSLEnabled() {
        return getBoolean("rltStatsSSLEnabled");
    }

    public int getSecretAnswersDefaultPriceSlot() {
        return getInt("secretAnswersDefaultPriceSlot");
    }

    public boolean getShouldSelectCountryLeaderboardTab() {
        return getBoolean("shouldSelectCountryLeaderboardTab");
    }

    public String getSubscriptionCoinsPerWeek() {
        return String.valueOf(getInt("subscriptionCoinsPerWeek"));
    }

    public String getSubscriptionDiscountPackage() {
        return getString("subscriptionDiscountPackage");
    }

    public List<String> getSubscriptionPackages() {
        return getStringList("subscriptionPackages");
    }

    public List<String> getTipsUserLogins() {
        return getStringList("tipsUserLogins");
    }

    public long getTrendingUsersCardShowPeriodMillis() {
        return getLong("trendingUsersCardShowPeriodMillis");
    }

    public int suggestionsAmount() {
        return getInt("suggestionsAmount");
    }

    public int getTrendingUsersCountLimit() {
        return getInt("trendingUsersCountLimit");
    }

    public long getTrendingUsersFromLastShowLimitPeriodMillis() {
        return getLong("trendingUsersFromLastShowLimitPeriodMillis");
    }

    public long getTrendingUsersLimitPeriodMillis() {
        return getLong("trendingUsersLimitPeriodMillis");
    }

    public String getTwitterConsumerSecret() {
        return getString("twitterConsumerSecret");
    }

    public String getTwitterConsumerToken() {
        return getString("twitterConsumerToken");
    }

    public long getUnfinishedAnswersDelayMinutes() {
        return getLong("unfinishedAnswersDelayMinutes");
    }

    public int getUnfinishedAnswersPeriodMinutes() {
        return getInt("unfinishedAnswersPeriodMinutes");
    }

    public AppUpdateConfiguration getUpdateEligibleVersions() {
        return new AppUpdateConfiguration(getStringList("updateEligibleVersions"), Build.VERSION.SDK_INT);
    }

    public AppUpdateConfiguration getUpdateNoThanksButtonHiddenVersions() {
        return new AppUpdateConfiguration(getStringList("updateNoThanksButtonHiddenVersions"), Build.VERSION.SDK_INT);
    }

    public long getUpdatePopupSilencePeriod() {
        return getLong("updatePopupSilencePeriod");
    }

    public List<String> getVideoAnswerEnabledCountries() {
        return getStringList("videoAnswerEnabledCountries");
    }

    public int getVipLandingTextsVariation() {
        return getInt("vipLandingTextsVariation");
    }

    public String getVipProgressSupportEmail(String countryCode) {
        Object emails = configuration.get("vipProgressSupportEmail");
        if (emails == null) {
            return "";
        }
        String email = new CountryCodeConfig<String>(GSON.toJsonTree(emails).getAsJsonObject(), String.class).forCountry(countryCode);
        return email != null ? email : "";
    }

    public int getWallCloseToEndOffset() {
        return getInt("wallCloseToEndOffset");
    }

    public long getWallNextPageShowDelay() {
        return getLong("wallNextPageShowDelay");
    }

    public int getWallRebuildingDelay() {
        return getInt("wallRebuildingDelay");
    }

    public boolean isAdditionalPremiumMoodsEnabled() {
        return getBoolean("isAdditionalPremiumMoodsEnabled");
    }

    public boolean isAdMobCmpDialogEnabled() {
        return getBoolean("isAdMobCmpDialogEnabled");
    }

    public boolean isAdsFreeModeEnabled() {
        return getBoolean("isAdsFreeModeEnabled");
    }

    public boolean isAFAdditionalTrackingEnabled() {
        return getBoolean("isAFAdditionalTrackingEnabled");
    }

    public boolean isAnswerBackgroundEnabled() {
        return getBoolean("isAnswerBackgroundEnabled");
    }

    public boolean isAnswerBackgroundUpdateEnabled() {
        return getBoolean("isAnswerBackgroundUpdateEnabled");
    }

    public boolean isAnswerBackgroundUpdateTooltipEnabled() {
        return getBoolean("isAnswerBackgroundUpdateTooltipEnabled");
    }

    public boolean isAnswerChatEnabled() {
        return getBoolean("isAnswerChatEnabled");
    }

    public boolean isAnswerChatsDisplayOnFeedEnabled() {
        return getBoolean("isAnswerChatsDisplayOnFeedEnabled");
    }

    public boolean isAnswerRewardButtonEnabled() {
        return getBoolean("isAnswerRewardButtonEnabled");
    }

    public boolean isAnswerRewardPushEnabled() {
        return getBoolean("isAnswerRewardPushEnabled");
    }

    public boolean isAnswerRewardSingleAnswerEnabled() {
        return getBoolean("isAnswerRewardSingleAnswerEnabled");
    }

    public boolean isAnswerThreadKeepAskingDisabled() {
        return getBoolean("isAnswerThreadKeepAskingDisabled");
    }

    public boolean isAppEnabledOnEmulator() {
        return getBoolean("isAppEnabledOnEmulator");
    }

    public boolean isAvatarAsInitialsEnabled() {
        return getBoolean("isAvatarAsInitialsEnabled");
    }

    public boolean isAvatarGalleryEnabled() {
        return getBoolean("isAvatarGalleryEnabled");
    }

    public boolean isCmpDialogEnabled() {
        return getBoolean("isCmpDialogEnabled");
    }

    public boolean isCMPManageChoicesEnabled() {
        return getBoolean("isCMPManageChoicesEnabled");
    }

    public boolean isCoinsAnimationOnProfileEnabled() {
        return getBoolean("isCoinsAnimationOnProfileEnabled");
    }

    public boolean isCoinsEarnForAnswerEnabled() {
        return getBoolean("isCoinsEarnForAnswerEnabled");
    }

    public boolean isCoinsIconOnMainScreenEnabled() {
        return getBoolean("isCoinsIconOnMainScreenEnabled");
    }

    public boolean isCoinsRelatedInfoDisabled() {
        return getBoolean("isCoinsRelatedInfoDisabled");
    }

    public boolean isCoinsRewardVideoEnabled() {
        return getBoolean("isCoinsRewardVideoEnabled");
    }

    public boolean isCoinsSaleEnabled() {
        return getBoolean("isCoinsSaleEnabled");
    }

    public boolean isCoinsSaleInEarnEnabled() {
        return getBoolean("isCoinsSaleInEarnEnabled");
    }

    public boolean isCoinsSaleInitedAndEnabled() {
        return isCoinsSaleEnabled() && !getAvailableCoinSaleProducts().isEmpty();
    }

    public boolean isCoinsSaleInWalletEnabled() {
        return getBoolean("isCoinsSaleInWalletEnabled");
    }

    public boolean isCoinsSaleOnRewardEnabled() {
        return getBoolean("isCoinsSaleOnRewardEnabled");
    }

    public boolean isCoinsWalletInProfileEnabled() {
        return getBoolean("isCoinsWalletInProfileEnabled");
    }

    public boolean isCommissionRewardsEnabled() {
        return getBoolean("isCommissionRewardsEnabled");
    }

    public boolean isConfigUpdateEnabled() {
        return getBoolean("isConfigUpdateEnabled");
    }

    public boolean isConnectSocialsEnabled() {
        return getBoolean("isConnectSocialsEnabled");
    }

    public boolean isCopyLinkOtherProfileEnabled() {
        return getBoolean("isCopyLinkOtherProfileEnabled");
    }

    public boolean isCopyLinkShareProfilePromoEnabled() {
        return getBoolean("isCopyLinkShareProfilePromoEnabled");
    }

    public boolean isCountryLeaderboardEnabled() {
        return getBoolean("isCountryLeaderboardEnabled");
    }

    public boolean isDailyBonusEnabled() {
        return getBoolean("isDailyBonusEnabled");
    }

    public boolean isEarnButtonInWalletDisabled() {
        return getBoolean("isEarnButtonInWalletDisabled");
    }

    public boolean isFacebookLoggerEnabled() {
        return getBoolean("isFacebookLoggerEnabled");
    }

    public boolean isFacebookLoginEnabled() {
        return getBoolean("isFacebookLoginEnabled");
    }

    public boolean isFacebookRegistrationEnabled() {
        return getBoolean("isFacebookRegistrationEnabled");
    }

    public boolean isFacebookShareEnabled() {
        return getBoolean("isFacebookShareEnabled");
    }

    public boolean isFavoritesListEnabled() {
        return getBoolean("isFavoritesListEnabled");
    }

    public boolean isFBAnswerSharingCappingEnabled() {
        return getBoolean("isFBAnswerSharingCappingEnabled");
    }

    public boolean isFirebaseEnabled() {
        return getBoolean("isFirebaseEnabled");
    }

    public boolean isFollowSuggestionInSearchEnabled() {
        return getBoolean("isFollowSuggestionInSearchEnabled");
    }

    public boolean isFollowSuggestionOnWallEnabled() {
        return getBoolean("isFollowSuggestionOnWallEnabled");
    }

    public boolean isFollowSuggestionsEnabled() {
        return getBoolean("isFollowSuggestionsEnabled");
    }

    public boolean isFriendCreatedPhotoPollPushEnabled() {
        return getBoolean("isFriendCreatedPhotoPollPushEnabled");
    }

    public boolean isFriendsLeaderboardEnabled() {
        return getBoolean("isFriendsLeaderboardEnabled");
    }

    public boolean isGDPREnabled() {
        return getBoolean("isGDPREnabled");
    }

    public boolean isGiphyPhotoPollEnabled() {
        return getBoolean("isGiphyPhotoPollEnabled");
    }

    public boolean isGoogleSignInEnabled() {
        return getBoolean("isGoogleSignInEnabled");
    }

    public boolean isHidingGDPRCheckboxesEnabled() {
        return getBoolean("isHidingGDPRCheckboxesEnabled");
    }

    public boolean isHidingShoutoutInSettingsEnabled() {
        return getBoolean("isHidingShoutoutInSettingsEnabled");
    }

    public boolean isImageAnswerSharingFBDisabled() {
        return getBoolean("isImageAnswerSharingFBDisabled");
    }

    public boolean isInAppReviewEnabled() {
        return getBoolean("isInAppReviewEnabled");
    }

    public boolean isInboxAllItemAnimationEnabled() {
        return getBoolean("isInboxAllItemAnimationEnabled");
    }

    public boolean isInboxGenderHintEnabled() {
        return getBoolean("isInboxGenderHintEnabled");
    }

    public boolean isInboxGenderOppositeHintEnabled() {
        return getBoolean("isInboxGenderOppositeHintEnabled");
    }

    public boolean isInboxSentShoutoutsEnabled() {
        return getBoolean("isInboxSentShoutoutsEnabled");
    }

    public boolean isInboxShoutoutFilterEnabled() {
        return getBoolean("isInboxShoutoutFilterEnabled");
    }

    public boolean isInstagramEnabled() {
        return getBoolean("isInstagramEnabled");
    }

    public boolean isInstagramShareStoriesEnabled() {
        return getBoolean("isInstagramShareStoriesEnabled");
    }

    public boolean isInstagramShareStoriesViewPagerEnabled() {
        return getBoolean("isInstagramShareStoriesViewPagerEnabled");
    }

    public boolean isInstallToRegEnabled() {
        return getBoolean("isInstallToRegEnabled");
    }

    public boolean isLauncherBadgeEnabled() {
        return getBoolean("isLauncherBadgeEnabled");
    }

    public boolean isLeadersWidgetSourceEnabled() {
        return getBoolean("isLeadersWidgetSourceEnabled");
    }

    public boolean isLocalNotificationEnabled() {
        return getBoolean("isLocalNotificationEnabled");
    }

    public boolean isLocalNotificationSilencePeriod() {
        return getIntervalTillSilencePeriodEnd() > 0;
    }

    public boolean isMarketEnabled() {
        return getBoolean("isMarketEnabled");
    }

    public boolean isMoodForCoinsEnabled() {
        return getBoolean("isMoodForCoinsEnabled");
    }

    public boolean isMrecInPopupEnabled() {
        return getBoolean("isMrecInPopupEnabled");
    }

    public boolean isNewFollowerPushEnabled() {
        return getBoolean("isNewFollowerPushEnabled");
    }

    public boolean isOnboardingTrialDescriptionEnabled() {
        return getBoolean("isOnboardingTrialDescriptionEnabled");
    }

    public boolean isOnboardingTrialEnabled() {
        return getBoolean("isOnboardingTrialEnabled");
    }

    public boolean isOneClickFacebookRegistrationEnabled() {
        return getBoolean("isOneClickFacebookRegistrationEnabled");
    }

    public boolean isOnlineStatusEnabled() {
        return getBoolean("isOnlineStatusEnabled");
    }

    public boolean isOOMTrackAvailableForLevel(int level) {
        return getObject("oomTrackLevels", INT_LIST_TYPE, Collections.<Integer>emptyList()).contains(level);
    }

    public boolean isOpenFunnelEnabled() {
        return getBoolean("isOpenFunnelEnabled");
    }

    public boolean isOpenInboxAfterRegistrationEnabled() {
        return getBoolean("isOpenInboxAfterRegistrationEnabled");
    }

    public boolean isOpenInboxAsLandingEnabled() {
        return getBoolean("isOpenInboxAsLandingEnabled");
    }

    public boolean isOpenShoutoutPeriodEnabled() {
        return getBoolean("isOpenShoutoutPeriodEnabled");
    }

    public boolean isPhotoAddingButtonEnabled() {
        return getBoolean("isPhotoAddingButtonEnabled");
    }

    public boolean isPhotoPollsEnabled() {
        return getBoolean("isPhotoPollsEnabled");
    }

    public boolean isPopupTemplatesDialogEnabled() {
        return getBoolean("isPopupTemplatesDialogEnabled");
    }

    public boolean isPopupWaterfallEnabled() {
        return getBoolean("isPopupWaterfallEnabled");
    }

    public boolean isPremiumMoodForRewardedVideoEnabled() {
        return getBoolean("isPremiumMoodForRewardedVideoEnabled");
    }

    public boolean isPremiumMoodsEnabled() {
        return getBoolean("isPremiumMoodsEnabled");
    }

    public boolean isPremiumMoodsPack3Enabled() {
        return getBoolean("isPremiumMoodsPack3Enabled");
    }

    public boolean isPrivateChatAnchorDialogEnabled() {
        return getBoolean("isPrivateChatAnchorDialogEnabled");
    }

    public boolean isPrivateChatEnabled() {
        return getBoolean("isPrivateChatEnabled");
    }

    public boolean isPrivateChatFromNotificationsEnabled() {
        return getBoolean("isPrivateChatFromNotificationsEnabled");
    }

    public boolean isPushBITrackingEnabled() {
        return getBoolean("isPushBITrackingEnabled");
    }

    public boolean isPushesOptInPromptEnabled() {
        return getBoolean("isPushesOptInPromptEnabled");
    }

    public boolean isPushSplitTrackingEnabled() {
        return getBoolean("isPushSplitTrackingEnabled");
    }

    public boolean isQuestionWithMediaEnabled() {
        return getBoolean("isQuestionWithMediaEnabled");
    }

    public boolean isQuickRepliesInProfileAllowedByCapping() {
        return getLocalStorage().getQuickReplyPopupDisplayCount() <= getInt("quickRepliesInProfileCappingCount");
    }

    public boolean isQuickRepliesInProfileEnabled() {
        return getBoolean("isQuickRepliesInProfileEnabled");
    }

    public boolean isQuickReplyOncePerUserEnabled() {
        return getBoolean("isQuickReplyOncePerUserEnabled");
    }

    public boolean isRandomAnswerBackgroundCardEnabled() {
        return getBoolean("isRandomAnswerBackgroundCardEnabled");
    }

    public boolean isRankInProfileEnabled() {
        return getBoolean("isRankInProfileEnabled");
    }

    public boolean isReadUnreadForAnswersEnabled() {
        return getBoolean("isReadUnreadForAnswersEnabled");
    }

    public boolean isRewardedVideoPromptPopupEnabled() {
        return getBoolean("isRewardedVideoPromptPopupEnabled");
    }

    public boolean isRewardedVideoWithoutCoinsPromptPopupEnabled() {
        return getBoolean("isRewardedVideoWithoutCoinsPromptPopupEnabled");
    }

    public boolean isRewardTadActiveByDefault() {
        return getBoolean("isRewardTadActiveByDefault");
    }

    public boolean isRewardVideoOnCoinsSalePopupEnabled() {
        return getBoolean("isRewardVideoOnCoinsSalePopupEnabled");
    }

    public boolean isSalesFunnelGoodsMarketEnabled() {
        return getBoolean("isSalesFunnelGoodsMarketEnabled");
    }

    public boolean isSalesFunnelLeaderboardsCountryEnabled() {
        return getBoolean("isSalesFunnelLeaderboardsCountryEnabled");
    }

    public boolean isSalesFunnelLeaderboardsFriendsEnabled() {
        return getBoolean("isSalesFunnelLeaderboardsFriendsEnabled");
    }

    public boolean isSecretAnswersCreateEnabled() {
        SecretAnswersConfig config = getObject(SECRET_ANSWERS_CREATION, SecretAnswersConfig.class, null);
        return config != null && config.isSecretAnswersAvailable(getLocalStorage().getUserStatus());
    }

    public boolean isSecretAnswersCreationConfigPresent() {
        return configuration.containsKey(SECRET_ANSWERS_CREATION);
    }

    public boolean isSecretAnswersDisplayEnabled() {
        return getBoolean("isSecretAnswersDisplayEnabled");
    }

    public boolean isSelfBullyingNotificationEnabled() {
        return getBoolean("isSelfBullyingNotificationEnabled");
    }

    public boolean isSelfUnderageReportingEnabled() {
        return getBoolean("isSelfUnderageReportingEnabled");
    }

    public boolean isSendAdsInfoEnabled(String userId) {
        return getStringList("sendAdsInfoUserIds").contains(userId);
    }

    public boolean isSettingMailReplyActive() {
        return getBoolean("isSettingMailReplyActive");
    }

    public boolean isShareQuestionToInstagramStoriesEnabled() {
        return getBoolean("isShareQuestionToInstagramStoriesEnabled");
    }

    public boolean isShoutoutAnswerFollowUpDialogEnabled() {
        return getBoolean("isShoutoutAnswerFollowUpDialogEnabled");
    }

    public boolean isShoutoutAnswerFollowUpEnabled() {
        return getBoolean("isShoutoutAnswerFollowUpEnabled");
    }

    public boolean isShoutoutAnswerQuestionButtonEnabled() {
        return getBoolean("isShoutoutAnswerQuestionButtonEnabled");
    }

    public boolean isShoutoutEnabled() {
        return getBoolean("isShoutoutEnabled");
    }

    public boolean isShoutOutOnboardingEnabled() {
        return getBoolean("isShoutOutOnboardingEnabled");
    }

    public boolean isShoutOutReboardingCancelable() {
        return getBoolean("isShoutOutReboardingCancelable");
    }

    public boolean isShoutOutReboardingEnabled() {
        return getBoolean("isShoutOutReboardingEnabled");
    }

    public boolean isShoutoutShowAllAnswersEnabled() {
        return getBoolean("isShoutoutShowAllAnswersEnabled");
    }

    public boolean isSmartLockEnabled() {
        return getBoolean("isSmartLockEnabled");
    }

    public boolean isSpecialMoodsEnabled() {
        return getBoolean("isSpecialMoodsEnabled");
    }

    public boolean isSubscriptionDiscountEnabled() {
        return getBoolean("isSubscriptionDiscountEnabled");
    }

    public boolean isSubscriptionFreeTrialEnabled() {
        return getBoolean("isSubscriptionFreeTrialEnabled");
    }

    public boolean isSubscriptionManageEnabled() {
        return getBoolean("isSubscriptionManageEnabled");
    }

    public boolean isSubscriptionsEnabled() {
        return getBoolean("isSubscriptionsEnabled");
    }

    public boolean isSubscriptionTriggersEnabled() {
        return getBoolean("isSubscriptionTriggersEnabled");
    }

    public boolean isSymbolInputTrackingStatsEnabled() {
        return getBoolean("isSymbolInputTrackingStatsEnabled");
    }

    public boolean isThreadAnswerNotificationsFilterEnabled() {
        return getBoolean("isThreadAnswerNotificationsFilterEnabled");
    }

    public boolean isTrendingUsersEnabled() {
        return getBoolean("isTrendingUsersEnabled");
    }

    public boolean isTwitterAutoShareInSettingsEnabled() {
        return getBoolean("isTwitterAutoShareInSettingsEnabled");
    }

    public boolean isTwitterSharingEnabled() {
        return getBoolean("isTwitterSharingEnabled");
    }

    public boolean isUnfinishedAnswersEnabled() {
        return getBoolean("isUnfinishedAnswersEnabled");
    }

    /**
     * Whether the user's country code is in the list (any case); "*" stands for every country.
     */
    public boolean isUserCountryEnabled(List<String> countries) {
        if (countries == null) {
            return false;
        }
        String userCountryCode = getLocalStorage().getUserCountryCode();
        for (String country : countries) {
            if (ALL_COUNTRIES.equals(country) || country.equalsIgnoreCase(userCountryCode)) {
                return true;
            }
        }
        return false;
    }

    public boolean isVideoAnswerSharingFBDisabled() {
        return getBoolean("isVideoAnswerSharingFBDisabled");
    }

    public boolean isVideoGalleryEnabled() {
        return getBoolean("isVideoGalleryEnabled");
    }

    public boolean isViewCardsTrackingEnabled() {
        return getBoolean("isViewCardsTrackingEnabled");
    }

    public boolean isViewTrackingEnabled() {
        return getBoolean("isViewTrackingEnabled");
    }

    public boolean isVipBadgeEnabled() {
        return getBoolean("isVipBadgeEnabled");
    }

    public boolean isVipDirectEnabled() {
        return getBoolean("isVipDirectEnabled");
    }

    public boolean isVipLandingEnabled() {
        return getBoolean("isVipLandingEnabled");
    }

    public boolean isVipProgressConfirmEnabled() {
        return getBoolean("isVipProgressConfirmEnabled");
    }

    public boolean isVipProgressEnabled() {
        return getBoolean("isVipProgressEnabled");
    }

    public boolean isVKAutoShareAnswerSendingLinkEnabled() {
        return getBoolean("isVKAutoShareAnswerSendingLinkEnabled");
    }

    public boolean isVkSplitEnableForLocation(String countryCode) {
        for (String country : getStringList("vkSplitCountries")) {
            if (country.equalsIgnoreCase(countryCode)) {
                return true;
            }
        }
        return false;
    }

    public boolean isVKWebAuthEnabled() {
        return getBoolean("isVKWebAuthEnabled");
    }

    public boolean isWallNextPageShowDelayEnabled() {
        return getBoolean("isWallNextPageShowDelayEnabled");
    }

    public boolean isYoutubeAnswerSharingFBDisabled() {
        return getBoolean("isYoutubeAnswerSharingFBDisabled");
    }

    /**
     * True when the answer after the current one reaches the configured count of answers between
     * Twitter auto-shares.
     */
    public boolean shouldAutoShareNextPostToTwitter() {
        int answersCount = getInt("twitterAutoShareAnswersCount");
        return answersCount > 0 && getLocalStorage().getAutoShareTriggerAnswersCount() + 1 >= answersCount;
    }

    public boolean shouldAutoSharePostToTwitter() {
        int answersCount = getInt("twitterAutoShareAnswersCount");
        return answersCount > 0 && getLocalStorage().getAutoShareTriggerAnswersCount() >= answersCount;
    }

    /**
     * True while the user is within the configured days after registration, for the configured ad
     * types and the users whose id hash the modulus divides.
     */
    public boolean shouldDisableAdForTypeAfterRegistration(AdType adType) {
        DisabledAdsConfig config = getObject("disabledAdsAfterRegistration", DisabledAdsConfig.class, null);
        if (config == null || !config.containsAdType(adType)) {
            return false;
        }
        LocalStorage localStorage = getLocalStorage();
        long millisSinceRegistration = System.currentTimeMillis() - localStorage.getUserCreatedAt() * 1000;
        return millisSinceRegistration < config.getDaysInMillis()
                && config.satisfyModulus(Math.abs(localStorage.getLoggedInUserId().hashCode()));
    }

    /**
     * The user's split: a roll of 0..99 kept per user, disabled when below the configured percent.
     */
    public boolean shouldDisableVkRegistration() {
        LocalStorage localStorage = getLocalStorage();
        int roll = localStorage.getRollForFeature(VK_REGISTRATION_ROLL);
        if (roll < 0) {
            roll = new Random().nextInt(100);
            localStorage.setRollForFeature(VK_REGISTRATION_ROLL, roll);
        }
        return roll < getInt("vkRegistrationDisabledPercent");
    }

    public boolean shouldHideSocialButtons() {
        return getBoolean("shouldHideSocialButtons");
    }

    /**
     * Whether a configuration loaded at the given time (-1: never) is older than the refresh period.
     */
    public boolean shouldRefresh(long lastUpdateTimestamp) {
        return System.currentTimeMillis() - lastUpdateTimestamp >= getLong("configRefreshPeriodSeconds") * 1000;
    }

    public boolean shouldReportAdsStatistics() {
        return getBoolean("shouldReportAdsStatistics");
    }

    public boolean shouldReportPageViewStatistics() {
        return getBoolean("shouldReportPageViewStatistics");
    }

    public boolean shouldShowBannerAds() {
        return getBoolean("shouldShowBannerAds");
    }

    public boolean shouldShowLocalNotifications() {
        return isLocalNotificationEnabled() && !isLocalNotificationSilencePeriod();
    }

    public boolean shouldShowNativeAdsInInboxAll() {
        return getBoolean("shouldShowNativeAdsInInboxAll");
    }

    public boolean shouldShowNativeAdsInInboxQuestions() {
        return getBoolean("shouldShowNativeAdsInInboxQuestions");
    }

    public boolean shouldShowNativeAdsInNotifications() {
        return getBoolean("shouldShowNativeAdsInNotifications");
    }

    public boolean shouldShowNativeAdsOnProfile() {
        return getBoolean("shouldShowNativeAdsOnProfile");
    }

    public boolean shouldShowNativeAdsOnWall() {
        return getBoolean("shouldShowNativeAdsOnWall");
    }

    public boolean shouldShowRewardedVideoAds() {
        return getBoolean("shouldShowRewardedVideoAds");
    }

    public boolean shouldShowSharingMotivation() {
        int answersCount = getInt("shareMotivationTriggerAnswersCount");
        LocalStorage localStorage = getLocalStorage();
        return answersCount > 0 && localStorage.shouldShowShareMotivation()
                && localStorage.getShareMotivationTriggerAnswersCount() >= answersCount;
    }

    public boolean shouldStartStatistics() {
        return getBoolean("shouldStartStatistics");
    }

    public boolean shouldTrackAdAttempts() {
        return getBoolean("shouldTrackAdAttempts");
    }

    public List<Integer> getNewThemeIds() {
        return getObject("newThemeIds", INT_LIST_TYPE, Collections.<Integer>emptyList());
    }

    public List<String> getOnboardingHashtags() {
        return getStringList("onboardingHashtags");
    }

    public boolean isVersusEnabled() {
        return getBoolean("isVersusEnabled");
    }

    public boolean isSkipInterests() {
        return getBoolean("isSkipInterests");
    }

    public boolean isLeadersWidgetEnabled() {
        return getBoolean("isLeadersWidgetEnabled");
    }

    public boolean isDiscoveryEnabled() {
        return getBoolean("isDiscoveryEnabled");
    }

    public boolean isPymlEnabled() {
        return getBoolean("isPymlEnabled");
    }

    public int getPymlPosition() {
        return getInt("pymlPosition");
    }

    public boolean shouldShowNativeAds() {
        return getBoolean("shouldShowNativeAds");
    }

    public boolean isNewPostsEnabled() {
        return getBoolean("isNewPostsEnabled");
    }

    public boolean isNewPostsI2Enabled() {
        return getBoolean("isNewPostsI2Enabled");
    }

    public int getNewPostsI2UnseenPostsCount() {
        return getInt("newPostsI2UnseenPostsCount");
    }

    public long getNewPostsRefreshIntervalMillis() {
        return getLong("newPostsRefreshIntervalMillis");
    }

    public boolean areEasterMoodsRevealed() {
        return getBoolean("areEasterMoodsRevealed");
    }

    public boolean isIconographyShoutoutEnabled() {
        return getBoolean("isIconographyShoutoutEnabled");
    }

    public boolean isGpsPermissionRequestEnabled() {
        return getBoolean("isGpsPermissionRequestEnabled");
    }

    public boolean isShoutoutToSchoolsEnabled() {
        return getBoolean("isShoutoutToSchoolsEnabled");
    }

    /**
     * The suggested interests for a language, from the configuration's language-keyed lists.
     */
    public List<String> interestSuggestionsForCurrentLocation(String language) {
        Map<String, List<String>> suggestions = getObject("interestSuggestions", STRING_TO_STRING_LIST_MAP_TYPE,
                Collections.<String, List<String>>emptyMap());
        List<String> forLanguage = suggestions.get(language);
        return forLanguage != null ? forLanguage : Collections.<String>emptyList();
    }

    private LocalStorage getLocalStorage() {
        return localStorageLazy.getValue();
    }

    private boolean getBoolean(String key) {
        Object value = configuration.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    private int getInt(String key) {
        Object value = configuration.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private Integer getInteger(String key) {
        Object value = configuration.get(key);
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    private long getLong(String key) {
        Object value = configuration.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    private String getString(String key) {
        Object value = configuration.get(key);
        return value instanceof String ? (String) value : "";
    }

    private List<String> getStringList(String key) {
        return getObject(key, STRING_LIST_TYPE, Collections.<String>emptyList());
    }

    /**
     * Reads a structured value (a JSON object or array in the response) into the given type.
     */
    private <T> T getObject(String key, Type type, T defaultValue) {
        Object value = configuration.get(key);
        if (value == null) {
            return defaultValue;
        }
        T result = GSON.fromJson(GSON.toJsonTree(value), type);
        return result != null ? result : defaultValue;
    }

    /**
     * Whether a link of a policy text is the one that opens the account deletion.
     */
    public boolean isDeleteAccountUri(String uri) {
        return uri != null && uri.equals(getString("deleteAccountUrl"));
    }

    public String getInviteLandingPageUrl() {
        return getString("inviteLandingPageUrl");
    }

    // Members of the older configuration classes that the old screens use; they read the same
    // server configuration under the older keys.

    public static final boolean VERBOSE_LOG_ENABLED = BuildConfig.DEBUG;

    /**
     * Replaces the configuration with the {@code conf} object of a GET /config response.
     */
    public void update(JSONObject data) throws JSONException {
        update(GSON.<Map<String, Object>>fromJson(data.getJSONObject("conf").toString(), STRING_TO_OBJECT_MAP_TYPE));
    }

    public boolean isInitialised() {
        return !configuration.isEmpty();
    }

    /**
     * The value as text, or the default when the server sent none.
     */
    public String get(String key, String defaultValue) {
        Object value = configuration.get(key);
        if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).longValue()) {
            return String.valueOf(((Number) value).longValue());
        }
        return value != null ? String.valueOf(value) : defaultValue;
    }

    /**
     * The value as a number; a value that is not a whole number reads as the default.
     */
    public Integer getInt(String key, String defaultValue) {
        try {
            return Integer.valueOf(get(key, defaultValue));
        } catch (NumberFormatException e) {
            return Integer.valueOf(defaultValue);
        }
    }

    /**
     * The share of users (0 to 100) who see banner ads; null when the server sends none.
     */
    public Integer getMopubWeight() {
        return configuration.containsKey("ads.mopub_weight") ? getInt("ads.mopub_weight", "0") : null;
    }


    /**
     * The texts and links of the policy update dialog, under the dialog's argument names.
     */
    public Bundle getConfigurationBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(POLICY_MESSAGE_EXTRA, get("policies.message", null));
        bundle.putString(POLICY_POSITIVE_BUTTON_EXTRA, get("policies.positive_button", null));
        bundle.putString(POLICY_NEGATIVE_BUTTON_EXTRA, get("policies.negative_button", null));
        bundle.putBoolean(POLICY_NEGATIVE_BUTTON_ENABLED_EXTRA, Boolean.parseBoolean(get("policies.negative_button_enabled", "false")));
        bundle.putString(POLICY_NEGATIVE_BUTTON_URL_EXTRA, get("policies.negative_button_url", null));
        return bundle;
    }

    /**
     * Valid when it holds a message and the accepting button's text.
     */
    public boolean isValidConfigurationBundle(Bundle bundle) {
        return bundle != null && !TextUtils.isEmpty(bundle.getString(POLICY_MESSAGE_EXTRA))
                && !TextUtils.isEmpty(bundle.getString(POLICY_POSITIVE_BUTTON_EXTRA));
    }

    private static final Type STRING_TO_OBJECT_MAP_TYPE = new TypeToken<Map<String, Object>>() {
    }.getType();
    private static final String POLICY_MESSAGE_EXTRA = "messageExtra";
    private static final String POLICY_POSITIVE_BUTTON_EXTRA = "positiveButtonExtra";
    private static final String POLICY_NEGATIVE_BUTTON_EXTRA = "negativeButtonExtra";
    private static final String POLICY_NEGATIVE_BUTTON_ENABLED_EXTRA = "negativeButtonEnabledExtra";
    private static final String POLICY_NEGATIVE_BUTTON_URL_EXTRA = "negativeButtonUrlExtra";

    // Members of the older AppConfiguration that the old services, trackers and ads classes use.

    public boolean isMopubRateLimitProtectEnabled() {
        return getBoolean("isMopubRateLimitProtectEnabled");
    }

    public int getBannerRequestDelaySeconds() {
        return getInt("bannerRequestDelaySeconds");
    }

    public String getMoPubWallNativeAdsId() {
        return getString("moPubWallNativeAdsId");
    }

    public String getMoPubInboxNativeAdsId() {
        return getString("moPubInboxNativeAdsId");
    }

    public String getMoPubAnswersNativeAdsId() {
        return getString("moPubAnswersNativeAdsId");
    }

    public String getMoPubLikesNativeAdsId() {
        return getString("moPubLikesNativeAdsId");
    }

    public boolean shouldEnableSurveys() {
        return getBoolean("shouldEnableSurveys");
    }

    public boolean isPushwooshTrackingEnabled() {
        return getBoolean("isPushwooshTrackingEnabled");
    }

    public boolean isGoogleAnalyticsEnabled() {
        return getBoolean("isGoogleAnalyticsEnabled");
    }

    public boolean isFiksuEnabled() {
        return getBoolean("isFiksuEnabled");
    }

    public String getAdvertismenetsAdMobKey() {
        return getString("advertismenetsAdMobKey");
    }

    public String getYandexApiKey() {
        return getString("yandexApiKey");
    }

    public String getCheetahMid() {
        return getString("cheetahMid");
    }

    public boolean isOptimizelyEnabled() {
        return getBoolean("isOptimizelyEnabled");
    }

    public boolean isGpsLocationSendingEnabled() {
        return getBoolean("isGpsLocationSendingEnabled");
    }

    public List<String> getVKSupportingCountries() {
        return getStringList("vkSupportingCountries");
    }

    public String getTwitterUserAgent() {
        return getString("twitterUserAgent");
    }

    public long getCmpDialogShowPeriodInSeconds() {
        return getLong("cmpDialogShowPeriodInSeconds");
    }

    public boolean isGpsLocationTrackingEnabled() {
        return getBoolean("isGpsLocationTrackingEnabled");
    }

    public int getGpsLocationRefreshingIntervalStart() {
        return getInt("gpsLocationRefreshingIntervalStart");
    }

    public int getGpsLocationRefreshingIntervalWindow() {
        return getInt("gpsLocationRefreshingIntervalWindow");
    }
}
