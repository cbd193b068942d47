/*
 * Turns screen class names into readable screen labels, falling back to the raw name when no label
 * is known. The single enum instance fills a HashMap once, when it is constructed, and never
 * changes it afterwards. Both lookup methods read that map: the Activity overload takes the simple
 * name of the activity's runtime class and hands it to the String overload, which does the actual
 * lookup.
 */
package com.evverel.gtm.mapping;

import android.app.Activity;

import com.evverel.activity.AnswerDetailsActivity;
import com.evverel.activity.BlockReportActivity;
import com.evverel.activity.ComposeAnswerActivity;
import com.evverel.activity.ComposeQuestionActivity;
import com.evverel.activity.ForgotPasswordActivity;
import com.evverel.activity.FullScreenPreviewActivity;
import com.evverel.activity.LoginActivity;
import com.evverel.activity.MaintenanceActivity;
import com.evverel.activity.RegisterActivity;
import com.evverel.activity.SearchActivity;
import com.evverel.activity.SelfieActivity;
import com.evverel.activity.SettingsActivity;
import com.evverel.activity.SignUpWelcomeActivity;
import com.evverel.activity.UrlPreviewActivity;
import com.evverel.activity.UserProfileActivity;
import com.evverel.activity.WelcomeActivity;
import com.evverel.custom.slidingPanel.UniversalSharePanel;
import com.evverel.dialog.LanguageChooserDialog;
import com.evverel.fragment.ProfileFragment;
import com.evverel.fragment.WallFragment;
import com.evverel.fragment.giphy.FindGiphyFragment;
import com.evverel.fragment.massquestion.SelectFriendsFragment;
import com.evverel.fragment.preferences.BlacklistPreview;
import com.evverel.fragment.preferences.ChangeEmailPreferences;
import com.evverel.fragment.preferences.ChangePasswordPreferences;
import com.evverel.fragment.preferences.NotificationsPreferences;
import com.evverel.fragment.preferences.PrivacyPreferences;
import com.evverel.fragment.preferences.ProfilePreferences;
import com.evverel.fragment.preferences.ServicesPreferenceFragment;
import com.evverel.fragment.preferences.StagingPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The single enum constant makes this a lazily created singleton. The JVM builds it during class
 * initialization, so the map is filled exactly once before any caller can reach INSTANCE.
 */
public enum GtmScreenMapping {
    INSTANCE;

    /**
     * Keys are simple class names without the package, so a lookup matches on the simple name
     * alone. Values are the display labels.
     */
    private final Map<String, String> screenMapping;

    /**
     * The map must be filled here, in the constructor, because nothing else adds entries. Any
     * lookup made afterwards sees the complete table.
     */
    GtmScreenMapping() {
        screenMapping = new HashMap<>();
        loadScreenMapping();
    }

    /**
     * The keys cover activities, fragments, a dialog and a sharing panel alike, since the lookup
     * only compares names. If two calls used the same key, the later put would replace the earlier
     * label.
     */
    private void loadScreenMapping() {
        screenMapping.put(ComposeAnswerActivity.class.getSimpleName(), "Compose Answer");
        screenMapping.put(WelcomeActivity.class.getSimpleName(), "Welcome screen");
        screenMapping.put(ComposeQuestionActivity.class.getSimpleName(), "Compose Question");
        screenMapping.put(ForgotPasswordActivity.class.getSimpleName(), "Password Recovery");
        screenMapping.put(SearchActivity.class.getSimpleName(), "Friends search");
        screenMapping.put(LoginActivity.class.getSimpleName(), "Login screen");
        screenMapping.put(MaintenanceActivity.class.getSimpleName(), "System error reported");
        screenMapping.put(AnswerDetailsActivity.class.getSimpleName(), "Single Question view");
        screenMapping.put(RegisterActivity.class.getSimpleName(), "Signup screen");
        screenMapping.put(UrlPreviewActivity.class.getSimpleName(), "Browser");
        screenMapping.put(UserProfileActivity.class.getSimpleName(), "Other User Profile");
        screenMapping.put(SignUpWelcomeActivity.class.getSimpleName(), "Signup Welcome screen");
        screenMapping.put(SettingsActivity.class.getSimpleName(), "Settings");
        screenMapping.put(BlockReportActivity.class.getSimpleName(), "Report");
        screenMapping.put(FullScreenPreviewActivity.class.getSimpleName(), "Media Fullscreen view");
        screenMapping.put(LanguageChooserDialog.class.getSimpleName(), "Language Selection");
        screenMapping.put(BlacklistPreview.class.getSimpleName(), "Blacklist screen");
        screenMapping.put(ChangeEmailPreferences.class.getSimpleName(), "Email Change screen");
        screenMapping.put(ChangePasswordPreferences.class.getSimpleName(), "Password Change screen");
        screenMapping.put(SelectFriendsFragment.class.getSimpleName(), "Select Friends screen");
        screenMapping.put(WallFragment.class.getSimpleName(), "Wall Tab");
        screenMapping.put(ProfileFragment.class.getSimpleName(), "Own Profile Tab");
        screenMapping.put(UniversalSharePanel.class.getSimpleName(), "Universal Sharing menu");
        screenMapping.put(ProfilePreferences.class.getSimpleName(), "Settings: Profile");
        screenMapping.put(ServicesPreferenceFragment.class.getSimpleName(), "Settings: Services");
        screenMapping.put(NotificationsPreferences.class.getSimpleName(), "Settings: Notifications");
        screenMapping.put(PrivacyPreferences.class.getSimpleName(), "Settings: Privacy");
        screenMapping.put(StagingPreferences.class.getSimpleName(), "Settings: Staging");
        screenMapping.put(SelfieActivity.class.getSimpleName(), "Take Selfie screen");
        screenMapping.put(FindGiphyFragment.class.getSimpleName(), "Giphy Search screen");
    }

    /**
     * This returns the mapped label when one exists and otherwise returns the argument unchanged,
     * so callers always get some name. For example, "LoginActivity" gives "Login screen", while an
     * unmapped "FooActivity" comes back as "FooActivity". A null argument is never a stored key,
     * so null falls through and is returned as null.
     */
    public String get(final String activityName) {
        if (screenMapping.containsKey(activityName)) {
            return screenMapping.get(activityName);
        } else {
            return activityName;
        }
    }

    /**
     * The name comes from the runtime class, so a subclass of a mapped activity is looked up under
     * its own simple name. It gets its parent's label only if that name is mapped too. A null
     * activity throws a NullPointerException here.
     */
    public String get(final Activity activity) {
        return get(activity.getClass().getSimpleName());
    }
}
