/*
 * Maps screen class simple names to the page names PageTracker reports, so activities, fragments
 * and preference screens get a name from their class. The table is filled once in the private
 * constructor and is only read afterwards through get. Because keys are getSimpleName values, two
 * classes with the same simple name in different packages would share one entry. A class absent
 * from the table gets no page name and is skipped by PageTracker.
 */
package com.evverel.core.stats;

import com.evverel.answer.AnswerDetailsActivity;
import com.evverel.answering.ComposeAnswerFragment;
import com.evverel.answering.giphy.FindGiphyFragment;
import com.evverel.asking.ComposePollActivity;
import com.evverel.asking.FriendsSelector;
import com.evverel.core.activity.GdprPrivacyBlockActivity;
import com.evverel.core.maintenance.MaintenanceActivity;
import com.evverel.follow.FollowSuggestionsActivity;
import com.evverel.friends.FriendsFragment;
import com.evverel.login.LoginActivity;
import com.evverel.market.MarketActivity;
import com.evverel.openfunnel.birthday.BirthdayOpenFunnelActivity;
import com.evverel.openfunnel.username.UserNameOpenFunnelActivity;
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
import com.evverel.settings.SettingsFragment;
import com.evverel.settings.preferences.DeactivateAccountPreferenceFragment;
import com.evverel.settings.preferences.blacklist.BlockedListPreference;
import com.evverel.settings.preferences.email.ChangeEmailPreferences;
import com.evverel.settings.preferences.password.ChangePasswordPreferencesFragment;
import com.evverel.signup.RegisterActivity;
import com.evverel.vipprogress.VipProgressFragment;
import com.evverel.vipprogress.direct.VipDirectMessagesFragment;
import com.evverel.welcome.WelcomeActivity;
import com.evverel.welcome.staging.StagingPreferences;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public final class PageViewScreenMapping {

    /**
     * Keyed by simple class name and valued by reported page name; a HashMap, so put replaces an
     * earlier entry with the same key.
     */
    private final Map<String, String> screenMapping = new HashMap<>();

    /**
     * Returns the single lazily created instance from the holder class.
     */
    public static PageViewScreenMapping getInstance() {
        return PageViewScreenMapping.SingletonInitializer.INSTANCE;
    }

    private PageViewScreenMapping() {
        loadScreenMapping();
    }

    /**
     * Keys are computed from class literals, so renaming a listed class keeps its entry matched,
     * while changing a value changes the page name sent in every event for that screen.
     */
    private void loadScreenMapping() {
        // PageTracker looks entries up by getSimpleName of the runtime class, so a subclass of a
        // listed class is not matched unless it is listed itself.
        this.screenMapping.put(WalletFragment.class.getSimpleName(), "Wallet");
        this.screenMapping.put(AnswerDetailsActivity.class.getSimpleName(), "Single Question view");
        this.screenMapping.put(ComposePollActivity.class.getSimpleName(), "Composer photopoll 1");
        this.screenMapping.put(RegisterActivity.class.getSimpleName(), "Signup screen");
        this.screenMapping.put(LoginActivity.class.getSimpleName(), "Login screen");
        this.screenMapping.put(MaintenanceActivity.class.getSimpleName(), "System error reported");
        this.screenMapping.put(MediaPreviewActivity.class.getSimpleName(), "Media Fullscreen view");
        this.screenMapping.put(RecoverPasswordActivity.class.getSimpleName(), "Password Recovery");
        this.screenMapping.put(PostReportActivity.class.getSimpleName(), "Report");
        this.screenMapping.put(ResetPasswordActivity.class.getSimpleName(), "Reset password");
        this.screenMapping.put(WelcomeActivity.class.getSimpleName(), "Welcome screen");
        this.screenMapping.put(UserNameOpenFunnelActivity.class.getSimpleName(), "SingUp Username screen");
        this.screenMapping.put(BirthdayOpenFunnelActivity.class.getSimpleName(), "Birthday openfunnel");
        this.screenMapping.put(SearchActivity.class.getSimpleName(), "Add friends");
        this.screenMapping.put(ComposeAnswerFragment.class.getSimpleName(), "Compose Answer");
        this.screenMapping.put(FindGiphyFragment.class.getSimpleName(), "Giphy Search screen");
        // Must stay equal to the "screen/friends" value in PageTracker's deep-link table, since a
        // deep link is matched to a page by comparing these strings.
        this.screenMapping.put(FriendsFragment.class.getSimpleName(), "Friends Tab");
        this.screenMapping.put(ItemReportFragment.class.getSimpleName(), "Report User");
        this.screenMapping.put(SearchFriendsByHashtags.class.getSimpleName(), "Interests search");
        this.screenMapping.put(SearchFriendsByQuery.class.getSimpleName(), "Friends search");
        this.screenMapping.put(FriendsSelector.class.getSimpleName(), "Choose senders");
        this.screenMapping.put(UrlPreviewFragment.class.getSimpleName(), "Browser");
        this.screenMapping.put(UserBlockFragment.class.getSimpleName(), "Block User");
        this.screenMapping.put(MoodChangeActivity.class.getSimpleName(), "Emoodji");
        this.screenMapping.put(BlockedListPreference.class.getSimpleName(), "Blacklist screen");
        this.screenMapping.put(SettingsFragment.class.getSimpleName(), "Settings");
        this.screenMapping.put(DeactivateAccountPreferenceFragment.class.getSimpleName(), "Deactivate Account");
        this.screenMapping.put(ChangePasswordPreferencesFragment.class.getSimpleName(), "Password Change screen");
        this.screenMapping.put(ChangeEmailPreferences.class.getSimpleName(), "Email Change screen");
        this.screenMapping.put(StagingPreferences.class.getSimpleName(), "Settings: Staging");
        this.screenMapping.put(GdprPrivacyBlockActivity.class.getSimpleName(), "gdpr_policy");
        // Like "Friends Tab", this must match PageTracker's "screen/offers" entry for that deep
        // link to be accepted.
        this.screenMapping.put(MarketActivity.class.getSimpleName(), "Market All offers");
        this.screenMapping.put(FollowSuggestionsActivity.class.getSimpleName(), "User suggest screen");
        // The two VIP fragments have distinct names, so their views are reported as separate
        // pages.
        this.screenMapping.put(VipProgressFragment.class.getSimpleName(), "VIP Progress bar");
        this.screenMapping.put(VipDirectMessagesFragment.class.getSimpleName(), "VIP Progress bar DIRECT");
    }

    /**
     * Returns null for an unmapped name; the PageTracker callers treat that like an empty name and
     * report nothing.
     */
    @SuppressWarnings("WeakerAccess")
    public String get(final String screenClassName) {
        return this.screenMapping.get(screenClassName);
    }

    /**
     * The JVM initializes this holder, and so builds the table, once, on the first getInstance
     * call.
     */
    private static class SingletonInitializer {
        public static final PageViewScreenMapping INSTANCE = new PageViewScreenMapping();
    }
}
