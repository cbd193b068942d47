/*
 * Edits the staging server host, port and API version stored in AppPreferences, with a menu switch
 * that turns staging mode on or off and a menu action that applies the settings by restarting.
 * Each edit or switch change writes to AppPreferences and then runs setupPreferences. That
 * refreshes the summaries and enables the three fields only while staging is on. Applying clears
 * authorization, unregisters push, initializes again, then launches the splash screen and finishes
 * the task's activities.
 */
package com.evverel.fragment.preferences;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.SettingsActivity;
import com.evverel.activity.SplashScreenActivity;
import com.evverel.custom.SwitchActionProvider;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.Initializer;
import com.evverel.utils.PushHelper;

public class StagingPreferences extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener, CompoundButton.OnCheckedChangeListener {

    private SettingsActivity mActivity;

    /**
     * Taken from the toggle menu item, so it exists only after onCreateOptionsMenu;
     * setupStagingSwitch is therefore called from there.
     */
    private SwitchActionProvider mStagingSwitch;

    private EditTextPreference mServer;
    private EditTextPreference mPort;
    private EditTextPreference mApiVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (SettingsActivity) getActivity();
        // Without this, onCreateOptionsMenu is never called and the staging switch never appears.
        setHasOptionsMenu(true);

        addPreferencesFromResource(R.xml.staging_preferences);

        loadPreferences();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_settings_staging, menu);
        mStagingSwitch = (SwitchActionProvider) MenuItemCompat.getActionProvider(menu
            .findItem(R.id.actionToggleStaging));
        setupStagingSwitch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the update action is handled here; every other item goes to the superclass.
        boolean handled = true;

        switch (item.getItemId()) {
        case R.id.actionUpdateStaging:
            applyStagingConfiguration();
            break;

        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }

        return handled;
    }

    /**
     * Marked for API 16 because it calls finishAffinity.
     */
    @TargetApi(16)
    private void applyStagingConfiguration() {
        // Cleanup runs before the restart so the new launch starts with no stored authorization
        // and freshly initialized settings.
        performCleanup();
        Intent restartApplication = new Intent(mActivity, SplashScreenActivity.class);
        // The restart launches with CLEAR_TOP, and finishAffinity then closes the remaining
        // activities of the task.
        restartApplication.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(restartApplication);
        mActivity.finishAffinity();
    }

    private void performCleanup() {
        AppPreferences.INSTANCE.clearAuthorization();
        PushHelper.INSTANCE.unregister(mActivity);
        Initializer.INSTANCE.initialize(mActivity);
    }

    private void setupStagingSwitch() {
        mStagingSwitch.setCheckListener(this);
        mStagingSwitch.setState(AppPreferences.INSTANCE.isStaging());
    }

    private void loadPreferences() {
        mServer = (EditTextPreference) findPreference(getString(R.string.preferenceStagingHostKey));
        mPort = (EditTextPreference) findPreference(getString(R.string.preferenceStagingPortKey));
        mApiVersion = (EditTextPreference) findPreference(getString(R.string.preferenceStagingApiVersionKey));

        setupPreferences();
    }

    private void setupPreferences() {
        // Each summary shows the stored value, with Initializer's value passed as the fallback.
        mServer.setSummary(AppPreferences.INSTANCE.getStagingHost(Initializer.INSTANCE.getStagingHost()));
        mServer.setOnPreferenceChangeListener(this);
        mPort.setSummary(AppPreferences.INSTANCE.getStagingPort(Initializer.INSTANCE.getStagingPort()));
        mPort.setOnPreferenceChangeListener(this);
        mApiVersion.setSummary(AppPreferences.INSTANCE.getApiVersion(Initializer.INSTANCE.getApiVersion()));
        mApiVersion.setOnPreferenceChangeListener(this);

        // Reads the staging flag again on every call, so the fields follow the switch.
        toggle();
    }

    private void toggle() {
        boolean enabled = AppPreferences.INSTANCE.isStaging();
        mServer.setEnabled(enabled);
        mPort.setEnabled(enabled);
        mApiVersion.setEnabled(enabled);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new value is stored as text under the key that matches; an unknown key stores
        // nothing. Returning true lets the preference also save its own value.
        if (preference.getKey().equals(getString(R.string.preferenceStagingHostKey)))
            AppPreferences.INSTANCE.setStagingHost(newValue.toString());
        else if (preference.getKey().equals(getString(R.string.preferenceStagingPortKey)))
            AppPreferences.INSTANCE.setStagingPort(newValue.toString());
        else if (preference.getKey().equals(getString(R.string.preferenceStagingApiVersionKey)))
            AppPreferences.INSTANCE.setApiVersion(newValue.toString());

        setupPreferences();
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is stored first so setupPreferences reads the new state when it enables or
        // disables the fields.
        AppPreferences.INSTANCE.setStaging(isChecked);
        Toast.makeText(buttonView.getContext(), isChecked ? "Enabled" : "Disabled", Toast.LENGTH_SHORT).show();
        setupPreferences();
    }
}
