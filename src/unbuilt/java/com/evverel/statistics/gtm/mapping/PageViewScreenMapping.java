/*
 * Translates the simple class names of app screens into the readable screen titles used as
 * analytics page-view names. One instance is created lazily on the first getInstance call, and its
 * constructor fills a hash map once. After that the map is only read. Callers choose between a
 * strict lookup that yields null for unknown names and a lookup that falls back to the name it was
 * given.
 */
package com.evverel.statistics.gtm.mapping;

import com.evverel.answer.AnswerDetailsActivity;
import com.evverel.answering.ComposeAnswerFragment;
import com.evverel.answering.giphy.FindGiphyFragment;
import com.evverel.asking.ComposePollActivity;
import com.evverel.asking.FriendsSelector;
import com.evverel.contacts.AddPhoneFragment;
import com.evverel.core.activity.GdprPrivacyBlockActivity;
import com.evverel.core.maintenance.MaintenanceActivity;
import com.evverel.follow.FollowSuggestionsActivity;
import com.evverel.friends.FriendsFragment;
import com.evverel.login.LoginActivity;
import com.evverel.market.MarketActivity;
import com.evverel.onboarding.interests.InterestOnboardingActivity;
import com.evverel.preview.MediaPreviewActivity;
import com.evverel.preview.UrlPreviewFragment;
import com.evverel.profile.mood.MoodChangeActivity;
import com.evverel.profile.wallet.WalletFragment;
import com.evverel.recovery.recover.RecoverPasswordActivity;
import com.evverel.recovery.reset.ResetPasswordActivity;
import com.evverel.reporting.ItemReportFragment;
import com.evverel.reporting.UserBlockFragment;
import com.evverel.reporting.post.PostReportActivity;
import com.evverel.search.SearchActivity;
import com.evverel.search.SearchFriendsByHashtags;
import com.evverel.search.SearchFriendsByQuery;
import com.evverel.selfie.SelfieActivity;
import com.evverel.settings.SettingsFragment;
import com.evverel.settings.preferences.DeactivateAccountPreferenceFragment;
import com.evverel.settings.preferences.blacklist.BlockedListPreference;
import com.evverel.settings.preferences.colorpicker.ThemePickerActivity;
import com.evverel.settings.preferences.email.ChangeEmailPreferences;
import com.evverel.settings.preferences.password.ChangePasswordPreferences;
import com.evverel.signup.RegisterActivity;
import com.evverel.thread.AnswerThreadActivity;
import com.evverel.welcome.WelcomeActivity;
import com.evverel.welcome.staging.StagingPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Mapping for Google Analytics page view screens
 */
public final class PageViewScreenMapping {
    /**
     * Keys are getSimpleName() values, without package, so callers must pass exactly that
     * case-sensitive string. A later put with an equal key replaces the earlier title.
     */
    private final Map<String, String> screenMapping = new HashMap<>();

    /**
     * Touching SingletonInitializer.INSTANCE triggers that holder's class initialization, which
     * the JVM runs once, so concurrent first callers all receive the same instance.
     */
    public static PageViewScreenMapping getInstance() {
        return SingletonInitializer.INSTANCE;
    }

    /**
     * The map is complete before the instance is assigned to INSTANCE, so no caller sees a partly
     * filled mapping.
     */
    private PageViewScreenMapping() {
        loadScreenMapping();
    }

    /**
     * Activities, fragments and preference screens are all keyed the same way, by class name only.
     * A screen missing from this list is unknown to get and is reported under its raw name by
     * getForGA.
     */
    private void loadScreenMapping() {
        // For example, the key "WalletFragment" maps to the title "Wallet".
        screenMapping.put(WalletFragment.class.getSimpleName(), "Wallet");
        screenMapping.put(AnswerDetailsActivity.class.getSimpleName(), "Single Question view");
        screenMapping.put(ComposePollActivity.class.getSimpleName(), "Composer Photopoll");
        screenMapping.put(RegisterActivity.class.getSimpleName(), "Signup screen");
        screenMapping.put(LoginActivity.class.getSimpleName(), "Login screen");
        screenMapping.put(InterestOnboardingActivity.class.getSimpleName(), "Signup Hashtags screen");
        screenMapping.put(MaintenanceActivity.class.getSimpleName(), "System error reported");
        screenMapping.put(MediaPreviewActivity.class.getSimpleName(), "Media Fullscreen view");
        screenMapping.put(RecoverPasswordActivity.class.getSimpleName(), "Password Recovery");
        screenMapping.put(PostReportActivity.class.getSimpleName(), "Report");
        screenMapping.put(ResetPasswordActivity.class.getSimpleName(), "Reset password");
        screenMapping.put(SelfieActivity.class.getSimpleName(), "Take Selfie screen");
        screenMapping.put(ThemePickerActivity.class.getSimpleName(), "Pick your color");
        screenMapping.put(WelcomeActivity.class.getSimpleName(), "Welcome screen");
        screenMapping.put(SearchActivity.class.getSimpleName(), "Add friends");
        screenMapping.put(ComposeAnswerFragment.class.getSimpleName(), "Compose Answer");
        screenMapping.put(FindGiphyFragment.class.getSimpleName(), "Giphy Search screen");
        screenMapping.put(FriendsFragment.class.getSimpleName(), "Friends Tab");
        screenMapping.put(ItemReportFragment.class.getSimpleName(), "Report User");
        screenMapping.put(SearchFriendsByHashtags.class.getSimpleName(), "Interests search");
        screenMapping.put(SearchFriendsByQuery.class.getSimpleName(), "Friends search");
        screenMapping.put(FriendsSelector.class.getSimpleName(), "Select Friends screen");
        screenMapping.put(UrlPreviewFragment.class.getSimpleName(), "Browser");
        screenMapping.put(UserBlockFragment.class.getSimpleName(), "Block User");
        screenMapping.put(MoodChangeActivity.class.getSimpleName(), "Emoodji");
        screenMapping.put(BlockedListPreference.class.getSimpleName(), "Blacklist screen");
        screenMapping.put(SettingsFragment.class.getSimpleName(), "Settings");
        screenMapping.put(DeactivateAccountPreferenceFragment.class.getSimpleName(), "Deactivate Account");
        screenMapping.put(ChangePasswordPreferences.class.getSimpleName(), "Password Change screen");
        screenMapping.put(ChangeEmailPreferences.class.getSimpleName(), "Email Change screen");
        screenMapping.put(StagingPreferences.class.getSimpleName(), "Settings: Staging");
        screenMapping.put(GdprPrivacyBlockActivity.class.getSimpleName(), "gdpr_policy");
        screenMapping.put(AnswerThreadActivity.class.getSimpleName(), "AnswerThread view");
        screenMapping.put(AddPhoneFragment.class.getSimpleName(), "PhoneNumber");
        screenMapping.put(MarketActivity.class.getSimpleName(), "Market All offers");
        screenMapping.put(FollowSuggestionsActivity.class.getSimpleName(), "User suggest screen");
    }

    /**
     * Strict lookup: unknown names and null both give null, since the map holds no null key.
     */
    public String get(String activityName) {
        return screenMapping.get(activityName);
    }

    /**
     * Example: "LoginActivity" gives "Login screen", while an unlisted "FooActivity" comes back
     * unchanged as "FooActivity". A null argument is not a key, so null is returned.
     */
    public String getForGA(String activityName) {
        if (!screenMapping.containsKey(activityName)) {
            return activityName;
        }
        return screenMapping.get(activityName);
    }

    /**
     * Holder class whose static field is initialized only when first read, which is what defers
     * building the mapping until getInstance runs.
     */
    private static class SingletonInitializer {
        public static final PageViewScreenMapping INSTANCE = new PageViewScreenMapping();
    }
}
