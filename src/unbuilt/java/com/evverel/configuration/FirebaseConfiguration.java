/*
 * Reads ad unit ids, feature switches and experiment groups from remote config through the
 * injected manager, each method looking up one fixed key. Checks first ask isValueEmpty so an
 * unset key yields a default (false, "a", 0 or a fixed price list) before any string, boolean or
 * int list is read. Experiment groups are compared after lowercasing, so "A" and "a" select the
 * same group, and a value other than those tested selects no group.
 */
package com.evverel.configuration;

import java.util.Arrays;
import java.util.List;

public class FirebaseConfiguration {

    private final FirebaseRemoteConfigManager configManager;

    public FirebaseConfiguration(final FirebaseRemoteConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * The has methods report whether a key is set; the matching getters return the raw string
     * without that check.
     */
    public boolean hasRewardedVideoMoPubId() {
        return !configManager.isValueEmpty(ads_rewarded_video_mopub_id);
    }

    public String getRewardedVideoMoPubId() {
        return configManager.getString(ads_rewarded_video_mopub_id);
    }

    public boolean hasBannerAdUnitId() {
        return !configManager.isValueEmpty(ads_banner_mopub_id);
    }

    public String getBannerAdUnitId() {
        return configManager.getString(ads_banner_mopub_id);
    }

    public boolean hasNativeWallAdUnitId() {
        return !configManager.isValueEmpty(ads_native_wall_mopub_id);
    }

    public String getNativeWallAdUnitId() {
        return configManager.getString(ads_native_wall_mopub_id);
    }

    public boolean hasNativeAnswersAdUnitId() {
        return !configManager.isValueEmpty(ads_native_anwers_mopub_id);
    }

    public String getNativeAnswersAdUnitId() {
        return configManager.getString(ads_native_anwers_mopub_id);
    }

    public boolean hasNativeLikesAdUnitId() {
        return !configManager.isValueEmpty(ads_native_likes_mopub_id);
    }

    public String getNativeLikesAdUnitId() {
        return configManager.getString(ads_native_likes_mopub_id);
    }

    public boolean isPaletteCtaEnabled() {
        // An empty value counts as disabled rather than being parsed as a boolean.
        return !configManager.isValueEmpty(ads_native_cta_palette_enabled)
                && configManager.getBoolean(ads_native_cta_palette_enabled);
    }

    /**
     * Each key string equals its constant name, so the remote config must use exactly these
     * spellings, including ads_native_anwers_mopub_id.
     */
    private static final String ads_rewarded_video_mopub_id = "ads_rewarded_video_mopub_id";
    private static final String ads_banner_mopub_id = "ads_banner_mopub_id";
    private static final String ads_native_wall_mopub_id = "ads_native_wall_mopub_id";
    private static final String ads_native_anwers_mopub_id = "ads_native_anwers_mopub_id";
    private static final String ads_native_likes_mopub_id = "ads_native_likes_mopub_id";
    private static final String ads_native_cta_palette_enabled = "ads_native_cta_palette_enabled";
    private static final String shoutout_answers_button = "shoutout_answers_button";
    private static final String iconography_share_btn = "iconography_share_btn";
    private static final String open_funnel = "open_funnel";
    private static final String open_funnel_fast_login = "open_funnel_fast_login";
    private static final String secret_answer_prices = "secret_answer_prices";
    private static final String quick_replies_profile = "quick_replies_profile";
    private static final String leaderboard_widget_position = "leaderboard_widget_position";
    private static final String online_status_in_inbox = "online_status_in_inbox";
    private static final String leaderboard_default_tab = "leaderboard_default_tab";
    private static final String leaderboard_widget_source = "leaderboard_widget_source";
    private static final String single_answer_default_tab = "single_answer_default_tab";

    private boolean isShoutoutFollowupButtonTestEnabled() {
        return !configManager.isValueEmpty(shoutout_answers_button);
    }

    private String getShoutoutFollowupButtonGroup() {
        return configManager.getString(shoutout_answers_button).toLowerCase();
    }

    public boolean isShoutoutFollowupButtonFirstGroup() {
        if (!isShoutoutFollowupButtonTestEnabled()) {
            return false;
        }
        // Only group "a" returns true; for instance "B" lowercases to "b", falls through the
        // switch and returns false.
        switch (getShoutoutFollowupButtonGroup()) {
            case "a":
                return true;
        }
        return false;
    }

    public boolean isIconographyShareIconFirstGroup() {
        if (configManager.isValueEmpty(iconography_share_btn)) {
            return false;
        }
        switch (configManager.getString(iconography_share_btn).toLowerCase()) {
            // Same pattern as the shoutout check, reading iconography_share_btn directly: only
            // "a", in any case, returns true.
            case "a":
                return true;
        }
        return false;
    }

    public boolean shouldRewardTabBeActive() {
        // Matches "rewards" in any case, so "Rewards" activates the tab and an unset key does not.
        return !configManager.isValueEmpty(single_answer_default_tab)
                && configManager.getString(single_answer_default_tab).equalsIgnoreCase("rewards");
    }

    public boolean shouldSelectCountryLeaderboardTab() {
        // Both leaderboard checks compare their own key against "country", ignoring case.
        return !configManager.isValueEmpty(leaderboard_default_tab)
                && configManager.getString(leaderboard_default_tab).equalsIgnoreCase("country");
    }

    public boolean isCountryLeaderboardsWidgetSourceEnabled() {
        return !configManager.isValueEmpty(leaderboard_widget_source)
                && configManager.getString(leaderboard_widget_source).equalsIgnoreCase("country");
    }

    public boolean isOpenFunnelFirstGroup() {
        // Groups a and b are exclusive; an unset key or a value such as "c" makes both group
        // checks false.
        return isOpenFunnelTestEnabled() && getOpenFunnelGroup().equals("a");
    }

    public boolean isOpenFunnelSecondGroup() {
        return isOpenFunnelTestEnabled() && getOpenFunnelGroup().equals("b");
    }

    private boolean isOpenFunnelTestEnabled() {
        return !configManager.isValueEmpty(open_funnel);
    }

    private String getOpenFunnelGroup() {
        return configManager.getString(open_funnel).toLowerCase();
    }

    public boolean isOpenFunnelFastLoginFirstGroup() {
        return isOpenFunnelFastLoginTestEnabled() && getOpenFunnelFastLoginGroup().equals("a");
    }

    public boolean isOpenFunnelFastLoginSecondGroup() {
        return isOpenFunnelFastLoginTestEnabled() && getOpenFunnelFastLoginGroup().equals("b");
    }

    private boolean isOpenFunnelFastLoginTestEnabled() {
        return !configManager.isValueEmpty(open_funnel_fast_login);
    }

    private String getOpenFunnelFastLoginGroup() {
        return configManager.getString(open_funnel_fast_login).toLowerCase();
    }

    public List<Integer> getSecretAnswerPriceList() {
        if (!configManager.isValueEmpty(secret_answer_prices)) {
            return configManager.getIntList(secret_answer_prices);
        }
        // Default when unset; Arrays.asList returns a fixed-size list, so callers cannot add or
        // remove prices from it.
        return Arrays.asList(5, 25, 50, 100, 500, 1000);
    }

    private boolean isQuickRepliesExperimentEnabled() {
        return !configManager.isValueEmpty(quick_replies_profile);
    }

    public String getQuickRepliesExperimentGroup() {
        if (!isQuickRepliesExperimentEnabled()) {
            // An unset key reports group "a", the same as a user actually in that group.
            return "a";
        }
        return configManager.getString(quick_replies_profile).toLowerCase();
    }

    private boolean isLeaderboardWidgetPositionExperimentEnabled() {
        return !configManager.isValueEmpty(leaderboard_widget_position);
    }

    public int getLeadersWidgetExperimentPosition() {
        int position = 0;
        if (isLeaderboardWidgetPositionExperimentEnabled()) {
            String value = configManager.getString(leaderboard_widget_position).toLowerCase();
            // Group "a" and an unset key both mean position 0. Any other value must be an integer
            // string: "3" gives 3, while text such as "b" makes parseInt throw
            // NumberFormatException.
            if (!value.equals("a")) {
                position = Integer.parseInt(value);
            }
        }
        return position;
    }

    public boolean isOnlineStatusInInboxEnabled() {
        // Only group "b" turns the online status on; "a", an unset key or any other value leaves
        // it off.
        return isOnlineStatusInInboxTestEnabled() && getOnlineStatusInInboxGroup().equals("b");
    }

    private boolean isOnlineStatusInInboxTestEnabled() {
        return !configManager.isValueEmpty(online_status_in_inbox);
    }

    private String getOnlineStatusInInboxGroup() {
        return configManager.getString(online_status_in_inbox).toLowerCase();
    }

}
