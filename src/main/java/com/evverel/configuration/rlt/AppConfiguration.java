package com.evverel.configuration.rlt;

import android.content.Context;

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
    private static final Type AD_CONFIG_LIST_TYPE = new TypeToken<List<AdConfig>>() {
    }.getType();

    private static final String ALL_COUNTRIES = "*";
    private static final String SECRET_ANSWERS_CREATE = "secret_answers_create";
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
        return getInt("allowed_answer_reward_amount");
    }

    public int allowedMassAskCount() {
        return getInt("allowed_mass_ask_count");
    }

    public Action<Context> getActionForReportQuestion(String questionId) {
        return new OpenPostReportAction(questionId);
    }

    public AdConfigList getAdConfigs() {
        return new AdConfigList(getObject("ad_configs", AD_CONFIG_LIST_TYPE, Collections.<AdConfig>emptyList()));
    }

    public List<String> getAdditionPremiumMoodSet() {
        return getStringList("addition_premium_mood_set");
    }

    public AdTracker.AdsPackTrackConfig getAdsStatisticPackConfig() {
        return getObject("ads_statistic_pack_config", AdTracker.AdsPackTrackConfig.class,
                new AdTracker.AdsPackTrackConfig(false, 0));
    }

    public int getAdsStatisticsMaxRetries() {
        return getInt("ads_statistics_max_retries");
    }

    public int getAdsStatisticsReportIntervalMinutes() {
        return getInt("ads_statistics_report_interval_minutes");
    }

    public Integer getAnswerBackgroundCardId() {
        return getInteger("answer_background_card_id");
    }

    public long getAnswerBackgroundUpdateTooltipPeriod() {
        return getLong("answer_background_update_tooltip_period");
    }

    public int getAnswerChatUpdatePeriodSeconds() {
        return getInt("answer_chat_update_period_seconds");
    }

    public int getAnswerFileMaxSize() {
        return getInt("answer_file_max_size");
    }

    public int getAnswerVideoMaxDuration() {
        return getInt("answer_video_max_duration");
    }

    public String getAppLinkSchema() {
        return getString("app_link_schema");
    }

    public List<String> getAvailableCoinSaleProducts() {
        return getStringList("available_coin_sale_products");
    }

    public String getBannerAdUnitAnswerDetails() {
        return getString("banner_ad_unit_answer_details");
    }

    public String getBannerAdUnitMain() {
        return getString("banner_ad_unit_main");
    }

    public String getBannerAdUnitProfile() {
        return getString("banner_ad_unit_profile");
    }

    public String getBannerAdUnitSearch() {
        return getString("banner_ad_unit_search");
    }

    public String getBaseAFOneLinkUrl() {
        return getString("base_af_one_link_url");
    }

    public String getBaseCopyLinkUrl() {
        return getString("base_copy_link_url");
    }

    public long getBottomBannerInitializeDelaySeconds() {
        return getLong("bottom_banner_initialize_delay_seconds");
    }

    public int getCmpDialogFirstShowDelayInSeconds() {
        return getInt("cmp_dialog_first_show_delay_in_seconds");
    }

    public int getCoinsCountPerRewardVideo() {
        return getInt("coins_count_per_reward_video");
    }

    public long getCoinsRewardVideoCappingTimeMillis() {
        return getLong("coins_reward_video_capping_time_millis");
    }

    public long getConnectSocialRepeatShowDelayMillis() {
        return getLong("connect_social_repeat_show_delay_millis");
    }

    public long getConnectSocialShowDelayMillis() {
        return getLong("connect_social_show_delay_millis");
    }

    public int getCopyLinkShareProfilePromoAnswerCount() {
        return getInt("copy_link_share_profile_promo_answer_count");
    }

    public long getCtaHightlightDelay() {
        return getLong("cta_hightlight_delay");
    }

    public int getDailyBonusDialogShowDelaySeconds() {
        return getInt("daily_bonus_dialog_show_delay_seconds");
    }

    public ShareDialog.Mode getFacebookSharingMode() {
        String mode = getString("facebook_sharing_mode");
        return mode.isEmpty() ? ShareDialog.Mode.AUTOMATIC : ShareDialog.Mode.valueOf(mode.toUpperCase(Locale.ROOT));
    }

    public int getFbSharingCappingCount() {
        return getInt("fb_sharing_capping_count");
    }

    public long getFbSharingCappingTimeMillis() {
        return getLong("fb_sharing_capping_time_millis");
    }

    public String getGiphyApiKey() {
        return getString("giphy_api_key");
    }

    public String getGoogleSignInKey() {
        return getString("google_sign_in_key");
    }

    public long getInAppReviewMinSessionLengthMinutes() {
        return getLong("in_app_review_min_session_length_minutes");
    }

    public long getInAppReviewPeriodBetweenTriggersMinutes() {
        return getLong("in_app_review_period_between_triggers_minutes");
    }

    public int getInstagramSharePromoSkipCount() {
        return getInt("instagram_share_promo_skip_count");
    }

    public long getInstagramShareStoriesRepeatShowDelayMillis() {
        return getLong("instagram_share_stories_repeat_show_delay_millis");
    }

    public int getInstagramShareStoriesViewPagerDefaultPage() {
        return getInt("instagram_share_stories_view_pager_default_page");
    }

    /**
     * Seconds from now to the end of the local notification silence period (hours of the day, device
     * time; the period may cross midnight), or 0 outside it.
     */
    public int getIntervalTillSilencePeriodEnd() {
        int startSeconds = getInt("local_notification_silence_start_hour") * SECONDS_IN_HOUR;
        int endSeconds = getInt("local_notification_silence_end_hour") * SECONDS_IN_HOUR;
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
        return getObject("lazy_init_screen_config", LazyScreenConfig.class, new LazyScreenConfig());
    }

    public int getMediaUploadTimeout() {
        return getInt("media_upload_timeout");
    }

    public String getMrecAdUnit() {
        return getString("mrec_ad_unit");
    }

    public NativeAdsPositioning getNativeAdsPositioningConfig() {
        return getObject("native_ads_positioning_config", NativeAdsPositioning.class,
                new NativeAdsPositioning(Collections.<Integer>emptyList(), 0));
    }

    public NativeAdsPositioning getNativeAdsPositioningConfigInbox() {
        return getObject("native_ads_positioning_config_inbox", NativeAdsPositioning.class,
                new NativeAdsPositioning(Collections.<Integer>emptyList(), 0));
    }

    public String getNativeAdUnitInboxAll() {
        return getString("native_ad_unit_inbox_all");
    }

    public String getNativeAdUnitInboxPersonal() {
        return getString("native_ad_unit_inbox_personal");
    }

    public String getNativeAdUnitInboxQuestions() {
        return getString("native_ad_unit_inbox_questions");
    }

    public String getNativeAdUnitNotificationsAll() {
        return getString("native_ad_unit_notifications_all");
    }

    public String getNativeAdUnitNotificationsAnswers() {
        return getString("native_ad_unit_notifications_answers");
    }

    public String getNativeAdUnitNotificationsLikes() {
        return getString("native_ad_unit_notifications_likes");
    }

    public String getNativeAdUnitNotificationsOthers() {
        return getString("native_ad_unit_notifications_others");
    }

    public String getNativeAdUnitProfileAnswers() {
        return getString("native_ad_unit_profile_answers");
    }

    public String getNativeAdUnitProfileLikes() {
        return getString("native_ad_unit_profile_likes");
    }

    public String getNativeAdUnitWall() {
        return getString("native_ad_unit_wall");
    }

    public int getNewUserDaysRange() {
        return getInt("new_user_days_range");
    }

    /**
     * The configured interval (seconds) for the next local notification: one per notification
     * already shown, 0 once all are used.
     */
    public int getNextLocalNotificationInterval() {
        List<Integer> intervals = getObject("local_notification_intervals", INT_LIST_TYPE,
                Collections.<Integer>emptyList());
        int usedCount = getLocalStorage().getUsedLocalNotificationIntervals().size();
        return usedCount < intervals.size() ? intervals.get(usedCount) : 0;
    }

    public long getOpenShoutoutPeriodInMillis() {
        return getLong("open_shoutout_period_in_millis");
    }

    public String getPopularSubscription() {
        return getString("popular_subscription");
    }

    public int getPremiumMoodPrice(int moodId) {
        Map<String, Integer> prices = getObject("premium_mood_prices", STRING_TO_INT_MAP_TYPE,
                Collections.<String, Integer>emptyMap());
        Integer price = prices.get(String.valueOf(moodId));
        return price != null ? price : 0;
    }

    public int getPrivateChatUpdatePeriodSeconds() {
        return getInt("private_chat_update_period_seconds");
    }

    public String getPurchaseKey() {
        return getString("purchase_key");
    }

    public long getPushesOptInPromptDelayMinutes() {
        return getLong("pushes_opt_in_prompt_delay_minutes");
    }

    public int getRealTimeStatisticsReportInterval() {
        return getInt("real_time_statistics_report_interval");
    }

    public String getRewardedVideoAdUnit() {
        return getString("rewarded_video_ad_unit");
    }

    public int getRewardVideoOnCoinsSalePopupCountLimit() {
        return getInt("reward_video_on_coins_sale_popup_count_limit");
    }

    public long getRewardVideoOnCoinsSalePopupLimitTimeMillis() {
        return getLong("reward_video_on_coins_sale_popup_limit_time_millis");
    }

    public int getRewardVideoPromptPopupCoinsPerVideo() {
        return getInt("reward_video_prompt_popup_coins_per_video");
    }

    public int getRewardVideoPromptPopupShowingTimeMillis() {
        return getInt("reward_video_prompt_popup_showing_time_millis");
    }

    public boolean getRltStatsSSLEnabled() {
        return getBoolean("rlt_stats_ssl_enabled");
    }

    public int getSecretAnswersDefaultPriceSlot() {
        return getInt("secret_answers_default_price_slot");
    }

    public boolean getShouldSelectCountryLeaderboardTab() {
        return getBoolean("should_select_country_leaderboard_tab");
    }

    public String getSubscriptionCoinsPerWeek() {
        return getString("subscription_coins_per_week");
    }

    public String getSubscriptionDiscountPackage() {
        return getString("subscription_discount_package");
    }

    public List<String> getSubscriptionPackages() {
        return getStringList("subscription_packages");
    }

    public List<String> getTipsUserLogins() {
        return getStringList("tips_user_logins");
    }

    public long getTrendingUsersCardShowPeriodMillis() {
        return getLong("trending_users_card_show_period_millis");
    }

    public int getTrendingUsersCountLimit() {
        return getInt("trending_users_count_limit");
    }

    public long getTrendingUsersFromLastShowLimitPeriodMillis() {
        return getLong("trending_users_from_last_show_limit_period_millis");
    }

    public long getTrendingUsersLimitPeriodMillis() {
        return getLong("trending_users_limit_period_millis");
    }

    public String getTwitterConsumerSecret() {
        return getString("twitter_consumer_secret");
    }

    public String getTwitterConsumerToken() {
        return getString("twitter_consumer_token");
    }

    public long getUnfinishedAnswersDelayMinutes() {
        return getLong("unfinished_answers_delay_minutes");
    }

    public int getUnfinishedAnswersPeriodMinutes() {
        return getInt("unfinished_answers_period_minutes");
    }

    public AppUpdateConfiguration getUpdateEligibleVersions() {
        return getObject("update_eligible_versions", AppUpdateConfiguration.class, new AppUpdateConfiguration());
    }

    public AppUpdateConfiguration getUpdateNoThanksButtonHiddenVersions() {
        return getObject("update_no_thanks_button_hidden_versions", AppUpdateConfiguration.class,
                new AppUpdateConfiguration());
    }

    public long getUpdatePopupSilencePeriod() {
        return getLong("update_popup_silence_period");
    }

    public List<String> getVideoAnswerEnabledCountries() {
        return getStringList("video_answer_enabled_countries");
    }

    public int getVipLandingTextsVariation() {
        return getInt("vip_landing_texts_variation");
    }

    public String getVipProgressSupportEmail(String countryCode) {
        Object emails = configuration.get("vip_progress_support_email");
        if (emails == null) {
            return "";
        }
        String email = new CountryCodeConfig<String>(GSON.toJsonTree(emails).getAsJsonObject()).forCountry(countryCode);
        return email != null ? email : "";
    }

    public int getWallCloseToEndOffset() {
        return getInt("wall_close_to_end_offset");
    }

    public long getWallNextPageShowDelay() {
        return getLong("wall_next_page_show_delay");
    }

    public int getWallRebuildingDelay() {
        return getInt("wall_rebuilding_delay");
    }

    public boolean isAdditionalPremiumMoodsEnabled() {
        return getBoolean("additional_premium_moods_enabled");
    }

    public boolean isAdMobCmpDialogEnabled() {
        return getBoolean("ad_mob_cmp_dialog_enabled");
    }

    public boolean isAdsFreeModeEnabled() {
        return getBoolean("ads_free_mode_enabled");
    }

    public boolean isAFAdditionalTrackingEnabled() {
        return getBoolean("af_additional_tracking_enabled");
    }

    public boolean isAnswerBackgroundEnabled() {
        return getBoolean("answer_background_enabled");
    }

    public boolean isAnswerBackgroundUpdateEnabled() {
        return getBoolean("answer_background_update_enabled");
    }

    public boolean isAnswerBackgroundUpdateTooltipEnabled() {
        return getBoolean("answer_background_update_tooltip_enabled");
    }

    public boolean isAnswerChatEnabled() {
        return getBoolean("answer_chat_enabled");
    }

    public boolean isAnswerChatsDisplayOnFeedEnabled() {
        return getBoolean("answer_chats_display_on_feed_enabled");
    }

    public boolean isAnswerRewardButtonEnabled() {
        return getBoolean("answer_reward_button_enabled");
    }

    public boolean isAnswerRewardPushEnabled() {
        return getBoolean("answer_reward_push_enabled");
    }

    public boolean isAnswerRewardSingleAnswerEnabled() {
        return getBoolean("answer_reward_single_answer_enabled");
    }

    public boolean isAnswerThreadKeepAskingDisabled() {
        return getBoolean("answer_thread_keep_asking_disabled");
    }

    public boolean isAppEnabledOnEmulator() {
        return getBoolean("app_enabled_on_emulator");
    }

    public boolean isAvatarAsInitialsEnabled() {
        return getBoolean("avatar_as_initials_enabled");
    }

    public boolean isAvatarGalleryEnabled() {
        return getBoolean("avatar_gallery_enabled");
    }

    public boolean isCmpDialogEnabled() {
        return getBoolean("cmp_dialog_enabled");
    }

    public boolean isCMPManageChoicesEnabled() {
        return getBoolean("cmp_manage_choices_enabled");
    }

    public boolean isCoinsAnimationOnProfileEnabled() {
        return getBoolean("coins_animation_on_profile_enabled");
    }

    public boolean isCoinsEarnForAnswerEnabled() {
        return getBoolean("coins_earn_for_answer_enabled");
    }

    public boolean isCoinsIconOnMainScreenEnabled() {
        return getBoolean("coins_icon_on_main_screen_enabled");
    }

    public boolean isCoinsRelatedInfoDisabled() {
        return getBoolean("coins_related_info_disabled");
    }

    public boolean isCoinsRewardVideoEnabled() {
        return getBoolean("coins_reward_video_enabled");
    }

    public boolean isCoinsSaleEnabled() {
        return getBoolean("coins_sale_enabled");
    }

    public boolean isCoinsSaleInEarnEnabled() {
        return getBoolean("coins_sale_in_earn_enabled");
    }

    public boolean isCoinsSaleInitedAndEnabled() {
        return isCoinsSaleEnabled() && !getAvailableCoinSaleProducts().isEmpty();
    }

    public boolean isCoinsSaleInWalletEnabled() {
        return getBoolean("coins_sale_in_wallet_enabled");
    }

    public boolean isCoinsSaleOnRewardEnabled() {
        return getBoolean("coins_sale_on_reward_enabled");
    }

    public boolean isCoinsWalletInProfileEnabled() {
        return getBoolean("coins_wallet_in_profile_enabled");
    }

    public boolean isCommissionRewardsEnabled() {
        return getBoolean("commission_rewards_enabled");
    }

    public boolean isConfigUpdateEnabled() {
        return getBoolean("config_update_enabled");
    }

    public boolean isConnectSocialsEnabled() {
        return getBoolean("connect_socials_enabled");
    }

    public boolean isCopyLinkOtherProfileEnabled() {
        return getBoolean("copy_link_other_profile_enabled");
    }

    public boolean isCopyLinkShareProfilePromoEnabled() {
        return getBoolean("copy_link_share_profile_promo_enabled");
    }

    public boolean isCountryLeaderboardEnabled() {
        return getBoolean("country_leaderboard_enabled");
    }

    public boolean isDailyBonusEnabled() {
        return getBoolean("daily_bonus_enabled");
    }

    public boolean isEarnButtonInWalletDisabled() {
        return getBoolean("earn_button_in_wallet_disabled");
    }

    public boolean isFacebookLoggerEnabled() {
        return getBoolean("facebook_logger_enabled");
    }

    public boolean isFacebookLoginEnabled() {
        return getBoolean("facebook_login_enabled");
    }

    public boolean isFacebookRegistrationEnabled() {
        return getBoolean("facebook_registration_enabled");
    }

    public boolean isFacebookShareEnabled() {
        return getBoolean("facebook_share_enabled");
    }

    public boolean isFavoritesListEnabled() {
        return getBoolean("favorites_list_enabled");
    }

    public boolean isFBAnswerSharingCappingEnabled() {
        return getBoolean("fb_answer_sharing_capping_enabled");
    }

    public boolean isFirebaseEnabled() {
        return getBoolean("firebase_enabled");
    }

    public boolean isFollowSuggestionInSearchEnabled() {
        return getBoolean("follow_suggestion_in_search_enabled");
    }

    public boolean isFollowSuggestionOnWallEnabled() {
        return getBoolean("follow_suggestion_on_wall_enabled");
    }

    public boolean isFollowSuggestionsEnabled() {
        return getBoolean("follow_suggestions_enabled");
    }

    public boolean isFriendCreatedPhotoPollPushEnabled() {
        return getBoolean("friend_created_photo_poll_push_enabled");
    }

    public boolean isFriendsLeaderboardEnabled() {
        return getBoolean("friends_leaderboard_enabled");
    }

    public boolean isGDPREnabled() {
        return getBoolean("gdpr_enabled");
    }

    public boolean isGiphyPhotoPollEnabled() {
        return getBoolean("giphy_photo_poll_enabled");
    }

    public boolean isGoogleSignInEnabled() {
        return getBoolean("google_sign_in_enabled");
    }

    public boolean isHidingGDPRCheckboxesEnabled() {
        return getBoolean("hiding_gdpr_checkboxes_enabled");
    }

    public boolean isHidingShoutoutInSettingsEnabled() {
        return getBoolean("hiding_shoutout_in_settings_enabled");
    }

    public boolean isImageAnswerSharingFBDisabled() {
        return getBoolean("image_answer_sharing_fb_disabled");
    }

    public boolean isInAppReviewEnabled() {
        return getBoolean("in_app_review_enabled");
    }

    public boolean isInboxAllItemAnimationEnabled() {
        return getBoolean("inbox_all_item_animation_enabled");
    }

    public boolean isInboxGenderHintEnabled() {
        return getBoolean("inbox_gender_hint_enabled");
    }

    public boolean isInboxGenderOppositeHintEnabled() {
        return getBoolean("inbox_gender_opposite_hint_enabled");
    }

    public boolean isInboxSentShoutoutsEnabled() {
        return getBoolean("inbox_sent_shoutouts_enabled");
    }

    public boolean isInboxShoutoutFilterEnabled() {
        return getBoolean("inbox_shoutout_filter_enabled");
    }

    public boolean isInstagramEnabled() {
        return getBoolean("instagram_enabled");
    }

    public boolean isInstagramShareStoriesEnabled() {
        return getBoolean("instagram_share_stories_enabled");
    }

    public boolean isInstagramShareStoriesViewPagerEnabled() {
        return getBoolean("instagram_share_stories_view_pager_enabled");
    }

    public boolean isInstallToRegEnabled() {
        return getBoolean("install_to_reg_enabled");
    }

    public boolean isLauncherBadgeEnabled() {
        return getBoolean("launcher_badge_enabled");
    }

    public boolean isLeadersWidgetSourceEnabled() {
        return getBoolean("leaders_widget_source_enabled");
    }

    public boolean isLocalNotificationEnabled() {
        return getBoolean("local_notification_enabled");
    }

    public boolean isLocalNotificationSilencePeriod() {
        return getIntervalTillSilencePeriodEnd() > 0;
    }

    public boolean isMarketEnabled() {
        return getBoolean("market_enabled");
    }

    public boolean isMoodForCoinsEnabled() {
        return getBoolean("mood_for_coins_enabled");
    }

    public boolean isMrecInPopupEnabled() {
        return getBoolean("mrec_in_popup_enabled");
    }

    public boolean isNewFollowerPushEnabled() {
        return getBoolean("new_follower_push_enabled");
    }

    public boolean isOnboardingTrialDescriptionEnabled() {
        return getBoolean("onboarding_trial_description_enabled");
    }

    public boolean isOnboardingTrialEnabled() {
        return getBoolean("onboarding_trial_enabled");
    }

    public boolean isOneClickFacebookRegistrationEnabled() {
        return getBoolean("one_click_facebook_registration_enabled");
    }

    public boolean isOnlineStatusEnabled() {
        return getBoolean("online_status_enabled");
    }

    public boolean isOOMTrackAvailableForLevel(int level) {
        return getObject("oom_track_levels", INT_LIST_TYPE, Collections.<Integer>emptyList()).contains(level);
    }

    public boolean isOpenFunnelEnabled() {
        return getBoolean("open_funnel_enabled");
    }

    public boolean isOpenInboxAfterRegistrationEnabled() {
        return getBoolean("open_inbox_after_registration_enabled");
    }

    public boolean isOpenInboxAsLandingEnabled() {
        return getBoolean("open_inbox_as_landing_enabled");
    }

    public boolean isOpenShoutoutPeriodEnabled() {
        return getBoolean("open_shoutout_period_enabled");
    }

    public boolean isPhotoAddingButtonEnabled() {
        return getBoolean("photo_adding_button_enabled");
    }

    public boolean isPhotoPollsEnabled() {
        return getBoolean("photo_polls_enabled");
    }

    public boolean isPopupTemplatesDialogEnabled() {
        return getBoolean("popup_templates_dialog_enabled");
    }

    public boolean isPopupWaterfallEnabled() {
        return getBoolean("popup_waterfall_enabled");
    }

    public boolean isPremiumMoodForRewardedVideoEnabled() {
        return getBoolean("premium_mood_for_rewarded_video_enabled");
    }

    public boolean isPremiumMoodsEnabled() {
        return getBoolean("premium_moods_enabled");
    }

    public boolean isPremiumMoodsPack3Enabled() {
        return getBoolean("premium_moods_pack3_enabled");
    }

    public boolean isPrivateChatAnchorDialogEnabled() {
        return getBoolean("private_chat_anchor_dialog_enabled");
    }

    public boolean isPrivateChatEnabled() {
        return getBoolean("private_chat_enabled");
    }

    public boolean isPrivateChatFromNotificationsEnabled() {
        return getBoolean("private_chat_from_notifications_enabled");
    }

    public boolean isPushBITrackingEnabled() {
        return getBoolean("push_bi_tracking_enabled");
    }

    public boolean isPushesOptInPromptEnabled() {
        return getBoolean("pushes_opt_in_prompt_enabled");
    }

    public boolean isPushSplitTrackingEnabled() {
        return getBoolean("push_split_tracking_enabled");
    }

    public boolean isQuestionWithMediaEnabled() {
        return getBoolean("question_with_media_enabled");
    }

    public boolean isQuickRepliesInProfileAllowedByCapping() {
        return getLocalStorage().getQuickReplyPopupDisplayCount() <= getInt("quick_replies_in_profile_capping_count");
    }

    public boolean isQuickRepliesInProfileEnabled() {
        return getBoolean("quick_replies_in_profile_enabled");
    }

    public boolean isQuickReplyOncePerUserEnabled() {
        return getBoolean("quick_reply_once_per_user_enabled");
    }

    public boolean isRandomAnswerBackgroundCardEnabled() {
        return getBoolean("random_answer_background_card_enabled");
    }

    public boolean isRankInProfileEnabled() {
        return getBoolean("rank_in_profile_enabled");
    }

    public boolean isReadUnreadForAnswersEnabled() {
        return getBoolean("read_unread_for_answers_enabled");
    }

    public boolean isRewardedVideoPromptPopupEnabled() {
        return getBoolean("rewarded_video_prompt_popup_enabled");
    }

    public boolean isRewardedVideoWithoutCoinsPromptPopupEnabled() {
        return getBoolean("rewarded_video_without_coins_prompt_popup_enabled");
    }

    public boolean isRewardTadActiveByDefault() {
        return getBoolean("reward_tad_active_by_default");
    }

    public boolean isRewardVideoOnCoinsSalePopupEnabled() {
        return getBoolean("reward_video_on_coins_sale_popup_enabled");
    }

    public boolean isSalesFunnelGoodsMarketEnabled() {
        return getBoolean("sales_funnel_goods_market_enabled");
    }

    public boolean isSalesFunnelLeaderboardsCountryEnabled() {
        return getBoolean("sales_funnel_leaderboards_country_enabled");
    }

    public boolean isSalesFunnelLeaderboardsFriendsEnabled() {
        return getBoolean("sales_funnel_leaderboards_friends_enabled");
    }

    public boolean isSecretAnswersCreateEnabled() {
        SecretAnswersConfig config = getObject(SECRET_ANSWERS_CREATE, SecretAnswersConfig.class, null);
        return config != null && config.isSecretAnswersAvailable(getLocalStorage().getUserStatus());
    }

    public boolean isSecretAnswersCreationConfigPresent() {
        return configuration.containsKey(SECRET_ANSWERS_CREATE);
    }

    public boolean isSecretAnswersDisplayEnabled() {
        return getBoolean("secret_answers_display_enabled");
    }

    public boolean isSelfBullyingNotificationEnabled() {
        return getBoolean("self_bullying_notification_enabled");
    }

    public boolean isSelfUnderageReportingEnabled() {
        return getBoolean("self_underage_reporting_enabled");
    }

    public boolean isSendAdsInfoEnabled(String userId) {
        return getStringList("send_ads_info_user_ids").contains(userId);
    }

    public boolean isSettingMailReplyActive() {
        return getBoolean("setting_mail_reply_active");
    }

    public boolean isShareQuestionToInstagramStoriesEnabled() {
        return getBoolean("share_question_to_instagram_stories_enabled");
    }

    public boolean isShoutoutAnswerFollowUpDialogEnabled() {
        return getBoolean("shoutout_answer_follow_up_dialog_enabled");
    }

    public boolean isShoutoutAnswerFollowUpEnabled() {
        return getBoolean("shoutout_answer_follow_up_enabled");
    }

    public boolean isShoutoutAnswerQuestionButtonEnabled() {
        return getBoolean("shoutout_answer_question_button_enabled");
    }

    public boolean isShoutoutEnabled() {
        return getBoolean("shoutout_enabled");
    }

    public boolean isShoutOutOnboardingEnabled() {
        return getBoolean("shout_out_onboarding_enabled");
    }

    public boolean isShoutOutReboardingCancelable() {
        return getBoolean("shout_out_reboarding_cancelable");
    }

    public boolean isShoutOutReboardingEnabled() {
        return getBoolean("shout_out_reboarding_enabled");
    }

    public boolean isShoutoutShowAllAnswersEnabled() {
        return getBoolean("shoutout_show_all_answers_enabled");
    }

    public boolean isSmartLockEnabled() {
        return getBoolean("smart_lock_enabled");
    }

    public boolean isSpecialMoodsEnabled() {
        return getBoolean("special_moods_enabled");
    }

    public boolean isSubscriptionDiscountEnabled() {
        return getBoolean("subscription_discount_enabled");
    }

    public boolean isSubscriptionFreeTrialEnabled() {
        return getBoolean("subscription_free_trial_enabled");
    }

    public boolean isSubscriptionManageEnabled() {
        return getBoolean("subscription_manage_enabled");
    }

    public boolean isSubscriptionsEnabled() {
        return getBoolean("subscriptions_enabled");
    }

    public boolean isSubscriptionTriggersEnabled() {
        return getBoolean("subscription_triggers_enabled");
    }

    public boolean isSymbolInputTrackingStatsEnabled() {
        return getBoolean("symbol_input_tracking_stats_enabled");
    }

    public boolean isThreadAnswerNotificationsFilterEnabled() {
        return getBoolean("thread_answer_notifications_filter_enabled");
    }

    public boolean isTrendingUsersEnabled() {
        return getBoolean("trending_users_enabled");
    }

    public boolean isTwitterAutoShareInSettingsEnabled() {
        return getBoolean("twitter_auto_share_in_settings_enabled");
    }

    public boolean isTwitterSharingEnabled() {
        return getBoolean("twitter_sharing_enabled");
    }

    public boolean isUnfinishedAnswersEnabled() {
        return getBoolean("unfinished_answers_enabled");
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
        return getBoolean("video_answer_sharing_fb_disabled");
    }

    public boolean isVideoGalleryEnabled() {
        return getBoolean("video_gallery_enabled");
    }

    public boolean isViewCardsTrackingEnabled() {
        return getBoolean("view_cards_tracking_enabled");
    }

    public boolean isViewTrackingEnabled() {
        return getBoolean("view_tracking_enabled");
    }

    public boolean isVipBadgeEnabled() {
        return getBoolean("vip_badge_enabled");
    }

    public boolean isVipDirectEnabled() {
        return getBoolean("vip_direct_enabled");
    }

    public boolean isVipLandingEnabled() {
        return getBoolean("vip_landing_enabled");
    }

    public boolean isVipProgressConfirmEnabled() {
        return getBoolean("vip_progress_confirm_enabled");
    }

    public boolean isVipProgressEnabled() {
        return getBoolean("vip_progress_enabled");
    }

    public boolean isVKAutoShareAnswerSendingLinkEnabled() {
        return getBoolean("vk_auto_share_answer_sending_link_enabled");
    }

    public boolean isVkSplitEnableForLocation(String countryCode) {
        for (String country : getStringList("vk_split_countries")) {
            if (country.equalsIgnoreCase(countryCode)) {
                return true;
            }
        }
        return false;
    }

    public boolean isVKWebAuthEnabled() {
        return getBoolean("vk_web_auth_enabled");
    }

    public boolean isWallNextPageShowDelayEnabled() {
        return getBoolean("wall_next_page_show_delay_enabled");
    }

    public boolean isYoutubeAnswerSharingFBDisabled() {
        return getBoolean("youtube_answer_sharing_fb_disabled");
    }

    /**
     * True when the answer after the current one reaches the configured count of answers between
     * Twitter auto-shares.
     */
    public boolean shouldAutoShareNextPostToTwitter() {
        int answersCount = getInt("twitter_auto_share_answers_count");
        return answersCount > 0 && getLocalStorage().getAutoShareTriggerAnswersCount() + 1 >= answersCount;
    }

    public boolean shouldAutoSharePostToTwitter() {
        int answersCount = getInt("twitter_auto_share_answers_count");
        return answersCount > 0 && getLocalStorage().getAutoShareTriggerAnswersCount() >= answersCount;
    }

    /**
     * True while the user is within the configured days after registration, for the configured ad
     * types and the users whose id hash the modulus divides.
     */
    public boolean shouldDisableAdForTypeAfterRegistration(AdType adType) {
        DisabledAdsConfig config = getObject("disabled_ads_after_registration", DisabledAdsConfig.class, null);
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
        return roll < getInt("vk_registration_disabled_percent");
    }

    public boolean shouldHideSocialButtons() {
        return getBoolean("should_hide_social_buttons");
    }

    /**
     * Whether a configuration loaded at the given time (-1: never) is older than the refresh period.
     */
    public boolean shouldRefresh(long lastUpdateTimestamp) {
        return System.currentTimeMillis() - lastUpdateTimestamp >= getLong("config_refresh_period_seconds") * 1000;
    }

    public boolean shouldReportAdsStatistics() {
        return getBoolean("should_report_ads_statistics");
    }

    public boolean shouldReportPageViewStatistics() {
        return getBoolean("should_report_page_view_statistics");
    }

    public boolean shouldShowBannerAds() {
        return getBoolean("should_show_banner_ads");
    }

    public boolean shouldShowLocalNotifications() {
        return isLocalNotificationEnabled() && !isLocalNotificationSilencePeriod();
    }

    public boolean shouldShowNativeAdsInInboxAll() {
        return getBoolean("should_show_native_ads_in_inbox_all");
    }

    public boolean shouldShowNativeAdsInInboxQuestions() {
        return getBoolean("should_show_native_ads_in_inbox_questions");
    }

    public boolean shouldShowNativeAdsInNotifications() {
        return getBoolean("should_show_native_ads_in_notifications");
    }

    public boolean shouldShowNativeAdsOnProfile() {
        return getBoolean("should_show_native_ads_on_profile");
    }

    public boolean shouldShowNativeAdsOnWall() {
        return getBoolean("should_show_native_ads_on_wall");
    }

    public boolean shouldShowRewardedVideoAds() {
        return getBoolean("should_show_rewarded_video_ads");
    }

    public boolean shouldShowSharingMotivation() {
        int answersCount = getInt("share_motivation_trigger_answers_count");
        LocalStorage localStorage = getLocalStorage();
        return answersCount > 0 && localStorage.shouldShowShareMotivation()
                && localStorage.getShareMotivationTriggerAnswersCount() >= answersCount;
    }

    public boolean shouldStartStatistics() {
        return getBoolean("should_start_statistics");
    }

    public boolean shouldTrackAdAttempts() {
        return getBoolean("should_track_ad_attempts");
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
}
