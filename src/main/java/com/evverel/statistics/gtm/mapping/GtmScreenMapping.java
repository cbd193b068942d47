/*
 * Translates the simple class names of screens into readable labels for the statistics code. The
 * single enum constant fills the map once, when the enum is first used, and after that get only
 * reads it. Both get overloads end in the same String lookup, and a name without an entry is
 * returned unchanged, so an unmapped screen is still reported under its class name.
 */
package com.evverel.statistics.gtm.mapping;

import android.app.Activity;

import com.evverel.features.answer.AnswerDetailsActivity;
import com.evverel.features.answering.ComposeAnswerActivity;
import com.evverel.features.answering.giphy.FindGiphyFragment;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.asking.SelectFriendsFragment;
import com.evverel.features.language.LanguageChooserDialog;
import com.evverel.features.maintenance.MaintenanceActivity;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;
import com.evverel.features.friends.FriendsFragment;
import com.evverel.features.communication.inbox.ui.fragment.QuestionsListFragment;
import com.evverel.features.login.LoginActivity;
import com.evverel.features.preview.MediaPreviewActivity;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.features.profile.ProfileFragment;
import com.evverel.features.recovery.recover.RecoverPasswordActivity;
import com.evverel.features.reporting.BlockReportActivity;
import com.evverel.features.reporting.post.PostReportActivity;
import com.evverel.features.search.SearchActivity;
import com.evverel.activity.SelfieActivity;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.features.settings.preferences.blacklist.BlockedListPreference;
import com.evverel.features.settings.preferences.email.ChangeEmailPreferences;
import com.evverel.settings.preferences.password.ChangePasswordPreferences;
import com.evverel.features.signup.RegisterActivity;
import com.evverel.features.wall.WallFragment;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.features.welcome.staging.StagingPreferences;

import java.util.HashMap;
import java.util.Map;

public enum GtmScreenMapping {
    INSTANCE;

    /**
     * Keyed by getSimpleName(), so two classes with the same simple name in different packages
     * would share one entry, and the later put would win.
     */
    private final Map<String, String> screenMapping = new HashMap<>();

    GtmScreenMapping() {
        loadScreenMapping();
    }

    /**
     * Several classes may map to the same label, as both report activities do with Report; a new
     * screen gets its own label only once its class is added here.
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
        screenMapping.put(SelfieActivity.class.getSimpleName(), "Take Selfie screen");
        screenMapping.put(FindGiphyFragment.class.getSimpleName(), "Giphy Search screen");

        screenMapping.put(QuestionsListFragment.class.getSimpleName(), "Inbox: Questions");
        screenMapping.put(FriendsFragment.class.getSimpleName(), "Friends Tab");
        screenMapping.put(ProfileFragment.class.getSimpleName(), "Own Profile Tab");
    }

    public String get(final String activitySimpleName) {
        // containsKey is checked before get so that a missing key falls back to the name itself; a
        // null name has no entry and is returned as null.
        if(screenMapping.containsKey(activitySimpleName)){
            return screenMapping.get(activitySimpleName);
        } else {
            return activitySimpleName;
        }
    }

    public String get(final Activity activity) {
        // Uses the runtime class, so a subclass of a mapped activity does not match and reports
        // its own simple name.
        return get(activity.getClass().getSimpleName());
    }
}
