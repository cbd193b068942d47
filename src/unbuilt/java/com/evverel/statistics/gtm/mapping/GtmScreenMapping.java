package com.evverel.statistics.gtm.mapping;

import android.app.Activity;

import com.evverel.answer.AnswerDetailsActivity;
import com.evverel.answering.ComposeAnswerActivity;
import com.evverel.answering.giphy.FindGiphyFragment;
import com.evverel.asking.ComposeQuestionActivity;
import com.evverel.asking.SelectFriendsFragment;
import com.evverel.core.dialog.LanguageChooserDialog;
import com.evverel.core.maintenance.MaintenanceActivity;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;
import com.evverel.friends.FriendsFragment;
import com.evverel.inbox.QuestionsListFragment;
import com.evverel.login.LoginActivity;
import com.evverel.preview.MediaPreviewActivity;
import com.evverel.preview.UrlPreviewActivity;
import com.evverel.profile.ProfileFragment;
import com.evverel.recovery.recover.RecoverPasswordActivity;
import com.evverel.reporting.BlockReportActivity;
import com.evverel.reporting.post.PostReportActivity;
import com.evverel.search.SearchActivity;
import com.evverel.selfie.SelfieActivity;
import com.evverel.settings.SettingsActivity;
import com.evverel.settings.preferences.blacklist.BlockedListPreference;
import com.evverel.settings.preferences.email.ChangeEmailPreferences;
import com.evverel.settings.preferences.password.ChangePasswordPreferences;
import com.evverel.signup.RegisterActivity;
import com.evverel.wall.WallFragment;
import com.evverel.welcome.WelcomeActivity;
import com.evverel.welcome.staging.StagingPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Single-instance enum that maps class simple names to analytics screen names, filled once when it
 * is constructed.
 */
public enum GtmScreenMapping {
    INSTANCE;

    private final Map<String, String> screenMapping = new HashMap<>();

    GtmScreenMapping() {
        loadScreenMapping();
    }

    /**
     * Keys are simple names, so two classes sharing a simple name would map to a single entry; a
     * later put replaces an earlier one.
     */
    private void loadScreenMapping() {
        //activities
        screenMapping.put(ComposeAnswerActivity.class.getSimpleName(), "Compose Answer");
        screenMapping.put(WelcomeActivity.class.getSimpleName(), "Welcome screen");
        screenMapping.put(ComposeQuestionActivity.class.getSimpleName(), "Compose Question");
        screenMapping.put(RecoverPasswordActivity.class.getSimpleName(), "Password Recovery");
        screenMapping.put(SearchActivity.class.getSimpleName(), "Friends search");
        screenMapping.put(LoginActivity.class.getSimpleName(), "Login screen");
        screenMapping.put(MaintenanceActivity.class.getSimpleName(), "System error reported");
        screenMapping.put(AnswerDetailsActivity.class.getSimpleName(), "Single Question view");
        screenMapping.put(RegisterActivity.class.getSimpleName(), "Signup screen");
        screenMapping.put(UrlPreviewActivity.class.getSimpleName(), "Browser");
        screenMapping.put(SettingsActivity.class.getSimpleName(), "Settings");
        screenMapping.put(BlockReportActivity.class.getSimpleName(), "Report");
        // Both report screens deliberately share one screen name.
        screenMapping.put(PostReportActivity.class.getSimpleName(), "Report");
        screenMapping.put(MediaPreviewActivity.class.getSimpleName(), "Media Fullscreen view");
        //fragments
        screenMapping.put(LanguageChooserDialog.class.getSimpleName(), "Language Selection");
        screenMapping.put(BlockedListPreference.class.getSimpleName(), "Blacklist screen");
        screenMapping.put(ChangeEmailPreferences.class.getSimpleName(), "Email Change screen");
        screenMapping.put(ChangePasswordPreferences.class.getSimpleName(), "Password Change screen");
        screenMapping.put(SelectFriendsFragment.class.getSimpleName(), "Select Friends screen");
        screenMapping.put(WallFragment.class.getSimpleName(), "Wall Tab");
        screenMapping.put(UniversalSharePanel.class.getSimpleName(), "Universal Sharing menu");
        screenMapping.put(StagingPreferences.class.getSimpleName(), "Settings: Staging");
        // This activity is listed in the fragments section, but since lookup is by simple name
        // alone, which section it sits in does not affect the result.
        screenMapping.put(SelfieActivity.class.getSimpleName(), "Take Selfie screen");
        screenMapping.put(FindGiphyFragment.class.getSimpleName(), "Giphy Search screen");

        screenMapping.put(QuestionsListFragment.class.getSimpleName(), "Inbox: Questions");
        screenMapping.put(FriendsFragment.class.getSimpleName(), "Friends Tab");
        screenMapping.put(ProfileFragment.class.getSimpleName(), "Own Profile Tab");
    }

    /**
     * Unmapped names are returned unchanged, so a new screen still reports under its class name
     * until a mapping is added.
     */
    public String get(final String activitySimpleName) {
        if(screenMapping.containsKey(activitySimpleName)){
            return screenMapping.get(activitySimpleName);
        } else {
            return activitySimpleName;
        }
    }

    /**
     * Uses the runtime class, so a subclass of a mapped activity is not matched and reports under
     * its own simple name.
     */
    public String get(final Activity activity) {
        return get(activity.getClass().getSimpleName());
    }
}
