package com.evverel.features.welcome.staging;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.evverel.R;
import com.evverel.configuration.rlt.ConfigUpdateManager;
import com.evverel.core.fragment.BasePagePreferenceFragment;
import com.evverel.core.initialization.Initializer;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.notification.utils.FcmCallback;
import com.evverel.storage.prefs.LocalStorage;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Runs inside WelcomeActivity and lets a user switch the app between its normal and staging
 * server, and set the staging host, port and API version. Each edit is written straight to
 * LocalStorage, and every change re-runs setupPreferences so the summaries and enabled state match
 * storage. The staging flag is recorded in wasStaging when the screen is created. In onDestroy, if
 * the flag differs, the fragment clears the notification subscription, authorization and config
 * update time, re-runs Initializer, and restarts the app from SplashScreenActivity.
 */
public class StagingPreferences extends BasePagePreferenceFragment implements Preference.OnPreferenceChangeListener {

    private Lazy<ConfigUpdateManager> configUpdateManagerLazy = KoinJavaComponent.inject(ConfigUpdateManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private WelcomeActivity activity;
    /**
     * Snapshot of the staging flag at creation, compared in onDestroy to decide whether the app
     * must restart.
     */
    private boolean wasStaging;

    private SwitchPreference staging;
    private EditTextPreference server;
    private EditTextPreference port;
    private EditTextPreference apiVersion;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The host must be WelcomeActivity or this cast throws; the reference is kept for the
        // restart in onDestroy.
        activity = (WelcomeActivity) getActivity();
        wasStaging = localStorageLazy.getValue().isStaging();
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.staging_preferences);
        loadPreferences();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a real change of environment triggers the restart, so opening and closing the
        // screen without toggling does nothing.
        if (wasStaging != localStorageLazy.getValue().isStaging()) {
            applyStagingConfiguration();
        }
    }

    // Restarts the app from the splash screen so the new environment takes effect
    private void applyStagingConfiguration() {
        performCleanup();
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        // CLEAR_TOP together with finishAffinity below drops the activities already open, so the
        // splash screen starts a fresh stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    private void performCleanup() {
        // Runs before the restart so the notification subscription, the stored authorization and
        // the config update time are all reset for the new environment.
        FcmCallback.unsubscribeForNotifications();
        localStorageLazy.getValue().clearAuthorization();
        Initializer.instance().setup(activity, localStorageLazy.getValue());
        configUpdateManagerLazy.getValue().resetLastUpdate();
    }

    private void loadPreferences() {
        staging = (SwitchPreference) findPreference(getString(R.string.preferenceStagingKey));
        server = (EditTextPreference) findPreference(getString(R.string.preferenceStagingHostKey));
        port = (EditTextPreference) findPreference(getString(R.string.preferenceStagingPortKey));
        apiVersion = (EditTextPreference) findPreference(getString(R.string.preferenceStagingApiVersionKey));
        setupPreferences();
    }

    private void setupPreferences() {
        // Shows the stored host, or the Initializer default when storage holds none; port and API
        // version below follow the same pattern.
        server.setSummary(localStorageLazy.getValue().getStagingHost(Initializer.instance().getStagingHost()));
        server.setOnPreferenceChangeListener(this);

        port.setSummary(localStorageLazy.getValue().getStagingPort(Initializer.instance().getStagingPort()));
        port.setOnPreferenceChangeListener(this);

        apiVersion.setSummary(localStorageLazy.getValue().getApiVersion(Initializer.instance().getApiVersion()));
        apiVersion.setOnPreferenceChangeListener(this);

        staging.setChecked(localStorageLazy.getValue().isStaging());
        staging.setOnPreferenceChangeListener(this);

        // Must run after the switch state is read, because the text fields are enabled from the
        // same stored flag.
        toggle();
    }

    private void toggle() {
        boolean isStaging = localStorageLazy.getValue().isStaging();
        // The three text fields are editable only while staging is on.
        server.setEnabled(isStaging);
        port.setEnabled(isStaging);
        apiVersion.setEnabled(isStaging);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals(getString(R.string.preferenceStagingHostKey))) {
            localStorageLazy.getValue().setStagingHost(newValue.toString());
        } else if (preference.getKey().equals(getString(R.string.preferenceStagingPortKey))) {
            localStorageLazy.getValue().setStagingPort(newValue.toString());
        } else if (preference.getKey().equals(getString(R.string.preferenceStagingApiVersionKey))) {
            localStorageLazy.getValue().setApiVersion(newValue.toString());
        } else if (preference.getKey().equals(getString(R.string.preferenceStagingKey))) {
            // SwitchPreference delivers its new state as a Boolean, so this unboxing cast matches
            // it.
            boolean state = (boolean) newValue;
            localStorageLazy.getValue().setStaging(state);
            // The flag is saved before setupPreferences so toggle reads the new state and enables
            // or disables the fields.
            Toast.makeText(getActivity(), state ? "Enabled" : "Disabled", Toast.LENGTH_SHORT).show();
            setupPreferences();
        }

        setupPreferences();
        // Returning true lets each preference also keep the new value it was given.
        return true;
    }
}
