package com.evverel.profile;

import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.features.settings.preferences.blacklist.BlockedListPreference;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.network.request.notifications.FetchNotificationSettingsRequest;
import com.evverel.network.response.notifications.NotificationSettingsResponse;
import com.evverel.network.utils.ResponseWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    /** Opens the settings screen once it shows the user's profile. */
    private static Preference pref(SettingsActivity activity, int key) {
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        return settings.findPreference(activity.getString(key));
    }

    private static SettingsActivity open(String uid) throws Exception {
        ProfileSupport.signUp(uid);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppTestSupport.waitFor(() -> ("Name " + uid).equals(String.valueOf(
                pref(activity, R.string.preferenceProfileFullNameKey).getSummary())));
        return activity;
    }

    @Test
    public void editedProfileDetailsAreSaved() throws Exception {
        SettingsActivity activity = open("editme");

        pref(activity, R.string.preferenceProfileLocationKey).callChangeListener("Lisbon");
        AppTestSupport.waitFor(() -> "Lisbon".equals(ProfileSupport.serverUser("editme").getLocation()));
        pref(activity, R.string.preferenceProfileBioKey).callChangeListener("Sailor");
        AppTestSupport.waitFor(() -> "Sailor".equals(ProfileSupport.serverUser("editme").getBio()));
    }

    @Test
    public void privacySwitchIsSaved() throws Exception {
        SettingsActivity activity = open("privateme");

        pref(activity, R.string.preferencePrivacyAllowAnonymousQuestionsKey).performClick();

        AppTestSupport.waitFor(() -> !ProfileSupport.serverUser("privateme").getAllowAnonymousQuestion());
    }

    @Test
    public void notificationSwitchIsSaved() throws Exception {
        SettingsActivity activity = open("quietme");
        TwoStatePreference likes = (TwoStatePreference) pref(activity, R.string.preferenceNotificationLikePushKey);
        AppTestSupport.waitFor(likes::isChecked);

        likes.performClick();

        AtomicReference<ResponseWrapper<NotificationSettingsResponse>> answer = new AtomicReference<>();
        AppTestSupport.waitFor(() -> {
            answer.set(null);
            new FetchNotificationSettingsRequest(answer::set).execute();
            AppTestSupport.waitFor(() -> answer.get() != null);
            if (answer.get().result == null) {
                return false;
            }
            return !answer.get().result.getSettings().getNewLikePush();
        });
    }

    @Test
    public void chosenLanguageIsSavedAndTheAppRestarts() throws Exception {
        SettingsActivity activity = open("polyglot");

        pref(activity, R.string.preferenceLanguageKey).callChangeListener("de");

        Intent restart = AppTestSupport.nextStarted(activity);
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("de", ProfileSupport.serverUser("polyglot").getLang());
    }

    @Test
    public void openSectionSurvivesRecreationAndTheRestoredListStillOpensSections() throws Exception {
        ProfileSupport.signUp("turnme");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        AppTestSupport.waitFor(() -> "Name turnme".equals(String.valueOf(
                pref(controller.get(), R.string.preferenceProfileFullNameKey).getSummary())));
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        settings.findPreference("blockedUsers").performClick();
        AppTestSupport.waitFor(() -> controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame) instanceof BlockedListPreference);

        controller.recreate();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof BlockedListPreference);

        controller.get().getSupportFragmentManager().popBackStackImmediate();
        AppTestSupport.waitFor(() -> pref(controller.get(), R.string.preferenceProfileFullNameKey) != null);
        ((PreferenceFragmentCompat) controller.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame))
                .findPreference("blockedUsers").performClick();
        AppTestSupport.waitFor(() -> controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame) instanceof BlockedListPreference);
    }
}
