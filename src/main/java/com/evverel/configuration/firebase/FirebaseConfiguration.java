/*
 * Turns values from a remote config manager into feature switches and experiment groups for
 * callers. Most checks follow one pattern. An empty value for a key means the test is off, so the
 * check returns false. Otherwise the value is lowercased and compared with a group letter such as
 * "a" or "b". The class keeps no state besides the manager it is given, so every call asks the
 * manager again instead of storing a decision.
 */
package com.evverel.configuration.firebase;

import java.util.Arrays;
import java.util.List;

public class FirebaseConfiguration {

    /**
     * Group letters are lowercase, which is why values are lowercased before the equals checks. A
     * stored "A" still matches GROUP_A.
     */
    public static final String GROUP_A = "a";
    public static final String GROUP_B = "b";
    public static final String GROUP_C = "c";

    private static final String OPEN_FUNNEL = "open_funnel";
    private static final String QUICK_REPLIES_PROFILE = "quick_replies_profile";
    private static final String REWARDS_KEY = "rewards";
    private static final String OPEN_FUNNEL_FAST_LOGIN = "open_funnel_fast_login";
    private static final String LEADERBOARD_WIDGET_SOURCE = "leaderboard_widget_source";
    private static final String NEW_POSTS = "new_posts";

    private final FirebaseRemoteConfigManager configManager;

    public FirebaseConfiguration(FirebaseRemoteConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * The public checks call this first and join it with &&. Because of that short-circuit, the
     * group getter is reached only when the value is non-empty.
     */
    private boolean isShoutoutFollowupButtonTestEnabled() {
        return !configManager.isValueEmpty("shoutout_answers_button");
    }

    private String getShoutoutFollowupButtonGroup() {
        return configManager.getString("shoutout_answers_button").toLowerCase();
    }

    public boolean isShoutoutFollowupButtonFirstGroup() {
        return isShoutoutFollowupButtonTestEnabled() && getShoutoutFollowupButtonGroup().equals(GROUP_A);
    }

    public boolean isIconographyShareIconFirstGroup() {
        return !configManager.isValueEmpty("iconography_share_btn")
                && (configManager.getString("iconography_share_btn").toLowerCase().equals(GROUP_A));
    }

    public boolean shouldRewardTabBeActive() {
        // equalsIgnoreCase here and in the two leaderboard checks replaces the
        // lowercase-then-equals pattern, so "Rewards" or "REWARDS" both select the tab.
        return !configManager.isValueEmpty("single_answer_default_tab") && configManager.getString("single_answer_default_tab").equalsIgnoreCase(REWARDS_KEY);
    }

    public boolean shouldSelectCountryLeaderboardTab() {
        return !configManager.isValueEmpty("leaderboard_default_tab") && configManager.getString("leaderboard_default_tab").equalsIgnoreCase("country");
    }

    public boolean isCountryLeaderboardsWidgetSourceEnabled() {
        return !configManager.isValueEmpty(LEADERBOARD_WIDGET_SOURCE)
                && configManager.getString(LEADERBOARD_WIDGET_SOURCE).equalsIgnoreCase("country");
    }

    /**
     * With a stored "B", this returns false and isOpenFunnelSecondGroup returns true. Any other
     * non-empty value, such as "c", makes both return false.
     */
    public boolean isOpenFunnelFirstGroup() {
        return isOpenFunnelTestEnabled() && getOpenFunnelGroup().equals(GROUP_A);
    }

    public boolean isOpenFunnelSecondGroup() {
        return isOpenFunnelTestEnabled() && getOpenFunnelGroup().equals(GROUP_B);
    }

    private boolean isOpenFunnelTestEnabled() {
        return !configManager.isValueEmpty(OPEN_FUNNEL);
    }

    private String getOpenFunnelGroup() {
        return configManager.getString(OPEN_FUNNEL).toLowerCase();
    }

    public boolean isOpenFunnelFastLoginFirstGroup() {
        return isOpenFunnelFastLoginTestEnabled() && getOpenFunnelFastLoginGroup().equals(GROUP_A);
    }

    public boolean isOpenFunnelFastLoginSecondGroup() {
        return isOpenFunnelFastLoginTestEnabled() && getOpenFunnelFastLoginGroup().equals(GROUP_B);
    }

    private boolean isOpenFunnelFastLoginTestEnabled() {
        return !configManager.isValueEmpty(OPEN_FUNNEL_FAST_LOGIN);
    }

    private String getOpenFunnelFastLoginGroup() {
        return configManager.getString(OPEN_FUNNEL_FAST_LOGIN).toLowerCase();
    }

    /**
     * The fallback list is used only when the key is empty. A non-empty value is returned as the
     * manager parses it, with no check on its length or order. The fallback comes from
     * Arrays.asList, so it is fixed-size and callers cannot add to it or remove from it.
     */
    public List<Integer> getSecretAnswerPriceList() {
        if (!configManager.isValueEmpty("secret_answer_prices")) {
            return configManager.getIntList("secret_answer_prices");
        } else {
            return Arrays.asList(5, 25, 50, 100, 500, 1000);
        }
    }

    /**
     * Unlike the boolean checks, this returns a group even when the experiment is off. An empty
     * value yields GROUP_A, so callers cannot tell "off" apart from group "a".
     */
    public String getQuickRepliesExperimentGroup() {
        if (!isQuickRepliesExperimentEnabled()) {
            return GROUP_A;
        }
        return configManager.getString(QUICK_REPLIES_PROFILE).toLowerCase();
    }

    private boolean isQuickRepliesExperimentEnabled() {
        return !configManager.isValueEmpty(QUICK_REPLIES_PROFILE);
    }

    /**
     * getInvitationTextGroup has no emptiness check of its own and lowercases whatever is stored,
     * so this method is its guard.
     */
    public boolean isInvitationTextTestEnabled() {
        return !configManager.isValueEmpty("invitation_text");
    }

    public String getInvitationTextGroup() {
        return configManager.getString("invitation_text").toLowerCase();
    }

    // Members of the older FirebaseConfiguration that the old classes use.

    private static final String ads_banner_mopub_id = "ads_banner_mopub_id";

    public boolean hasBannerAdUnitId() {
        return !configManager.isValueEmpty(ads_banner_mopub_id);
    }

    /**
     * Returns the raw value without lowercasing, unlike the group getters. hasBannerAdUnitId tells
     * whether it is set.
     */
    public String getBannerAdUnitId() {
        return configManager.getString(ads_banner_mopub_id);
    }

    /**
     * Needs both a non-empty value and a true boolean reading. An empty key returns false without
     * calling getBoolean.
     */
    public boolean isPaletteCtaEnabled() {
        return !configManager.isValueEmpty("ads_native_cta_palette_enabled")
                && configManager.getBoolean("ads_native_cta_palette_enabled");
    }

    public boolean isNewPostsFirstGroup() {
        return isNewPostsTestEnabled() && getNewPostsGroup().equals(GROUP_A);
    }

    public boolean isNewPostsSecondGroup() {
        return isNewPostsTestEnabled() && getNewPostsGroup().equals(GROUP_B);
    }

    private boolean isNewPostsTestEnabled() {
        return !configManager.isValueEmpty(NEW_POSTS);
    }

    private String getNewPostsGroup() {
        return configManager.getString(NEW_POSTS).toLowerCase();
    }

    /**
     * Uses the same empty-then-lowercase check as isIconographyShareIconFirstGroup, for a separate
     * key.
     */
    public boolean isIconographyShoutoutIconFirstGroup() {
        return !configManager.isValueEmpty("iconography_shoutout_icon")
                && (configManager.getString("iconography_shoutout_icon").toLowerCase().equals(GROUP_A));
    }
}
