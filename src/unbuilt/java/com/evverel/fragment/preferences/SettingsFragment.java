/*
 * Shows the general settings screen and reports every tapped preference to a callback supplied by
 * the caller. After inflating the screen it removes the staging entry and shows the application
 * version as a disabled item.
 */
package com.evverel.fragment.preferences;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.evverel.R;
import com.evverel.utils.Logger;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Defaults to a no-op so onPreferenceTreeClick can call it without a null check. Passing null
     * to withSelectionCallback restores the no-op, and the method returns this for chaining.
     */
    private OnSectionSelectedCallback mCallback = new EmptyCallback();

    public SettingsFragment withSelectionCallback(OnSectionSelectedCallback callback) {
        mCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.general_settings);

        removeStagingForProduction();
        setupApplicationVersion();
    }

    private void removeStagingForProduction() {
        // The staging entry is looked up by the key held in the preferencesStagingTitle string and
        // is removed each time the screen is created.
        Preference staging = findPreference(getString(R.string.preferencesStagingTitle));
        getPreferenceScreen().removePreference(staging);
    }

    private void setupApplicationVersion() {
        Preference appVersion = findPreference(getString(R.string.preferencePolicesAppVersionKey));
        appVersion.setEnabled(false);
        appVersion.setTitle(getApplicationVersion(getActivity()));
    }

    private String getApplicationVersion(Context context) {
        // The label prefix is followed by the package versionName. If the package lookup fails,
        // the error is logged and the prefix alone is returned.
        String appVersion = getString(R.string.misc_messages_ask_fm_version);
        try {
            appVersion += context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("PolicesPreferences", "Cannot load application version", e);
        }

        return appVersion;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Returning true marks every click as handled, so no default handling runs.
        mCallback.onSectionSelected(preference);

        return true;
    }

    public interface OnSectionSelectedCallback {
        void onSectionSelected(Preference preferences);
    }

    private class EmptyCallback implements OnSectionSelectedCallback {
        @Override
        public void onSectionSelected(Preference preferences) {}
    }
}
