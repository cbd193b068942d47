/*
 * Lets a developer switch the app between staging and its normal backend and edit the staging
 * host, port and API version, writing each change straight into LocalStorage. onCreatePreferences
 * snapshots the staging flag, inflates the preference XML and fills summaries and enabled states
 * from storage. Each edit goes through onPreferenceChange, which stores the value and refreshes
 * the screen. If the flag differs from the snapshot when the fragment is destroyed, it clears
 * login and push state and restarts the app from the splash screen.
 */
package com.evverel.welcome.staging;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.evverel.R;
import com.evverel.configuration.ConfigUpdateManager;
import com.evverel.core.fragment.BasePagePreferenceFragment;
import com.evverel.core.initialization.Initializer;
import com.evverel.core.storage.LocalStorage;
import com.evverel.push.FcmCallback;
import com.evverel.welcome.SplashScreenActivity;
import com.evverel.welcome.WelcomeActivity;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class StagingPreferences extends BasePagePreferenceFragment implements Preference.OnPreferenceChangeListener {

    /**
     * Koin resolves these lazily, so each dependency is looked up only on its first getValue().
     */
    private Lazy<ConfigUpdateManager> configUpdateManagerLazy = KoinJavaComponent.inject(ConfigUpdateManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private WelcomeActivity activity;
    private EditTextPreference server, port, apiVersion;
    private SwitchPreference staging;
    private boolean wasStaging;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The cast requires the host to be a WelcomeActivity; any other host throws
        // ClassCastException here.
        activity = (WelcomeActivity) getLifecycleActivity();
        // Snapshot taken before any edit so onDestroy can tell whether the flag really changed;
        // turning staging on and then off again leaves it equal and skips the restart.
        wasStaging = localStorageLazy.getValue().isStaging();
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.staging_preferences);
        loadPreferences();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The restart waits until the screen is left, so several toggles cause at most one
        // restart.
        if (wasStaging != localStorageLazy.getValue().isStaging()) applyStagingConfiguration();
    }

    private void applyStagingConfiguration() {
        performCleanup();
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        // CLEAR_TOP together with finishAffinity drops the current task's activities, so no screen
        // keeps state built against the previous backend.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    /**
     * Runs before the restart: drops push subscriptions and stored authorization, re-runs
     * Initializer setup with the current storage, and resets the config update timestamp.
     */
    private void performCleanup() {
        FcmCallback.unsubscribeForNotifications();
        localStorageLazy.getValue().clearAuthorization();
        Initializer.instance().setup(activity, localStorageLazy.getValue());
        configUpdateManagerLazy.getValue().resetLastUpdate();
    }

    private void loadPreferences() {
        staging = findPreference(getString(R.string.preferenceStagingKey));
        server = findPreference(getString(R.string.preferenceStagingHostKey));
        port = findPreference(getString(R.string.preferenceStagingPortKey));
        apiVersion = findPreference(getString(R.string.preferenceStagingApiVersionKey));
        setupPreferences();
    }

    private void setupPreferences() {
        // Each summary shows the value read from LocalStorage, called with the Initializer's
        // matching value as its argument.
        server.setSummary(localStorageLazy.getValue().getStagingHost(Initializer.instance().getStagingHost()));
        server.setOnPreferenceChangeListener(this);
        port.setSummary(localStorageLazy.getValue().getStagingPort(Initializer.instance().getStagingPort()));
        port.setOnPreferenceChangeListener(this);
        apiVersion.setSummary(localStorageLazy.getValue().getApiVersion(Initializer.instance().getApiVersion()));
        apiVersion.setOnPreferenceChangeListener(this);
        staging.setChecked(localStorageLazy.getValue().isStaging());
        staging.setOnPreferenceChangeListener(this);
        toggle();
    }

    /**
     * Text fields are editable only while staging is on; this reads storage, so it must run after
     * setStaging to reflect a new choice.
     */
    private void toggle() {
        boolean staging = localStorageLazy.getValue().isStaging();
        server.setEnabled(staging);
        port.setEnabled(staging);
        apiVersion.setEnabled(staging);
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
            // The switch delivers a Boolean, while the host, port and version fields deliver text,
            // hence toString in the other branches.
            boolean booleanValue = (Boolean) newValue;
            localStorageLazy.getValue().setStaging(booleanValue);
            Toast.makeText(getLifecycleActivity(), booleanValue ? "Enabled" : "Disabled", Toast.LENGTH_SHORT).show();
            setupPreferences();
        }
        setupPreferences();
        return true;
    }
}
