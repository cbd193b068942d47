/*
 * Hosts the settings screens as fragments in one content frame, with its own back stack for
 * drilling into sections. On a fresh start the launch extras choose the first screen: services,
 * privacy or the default list. Choosing a preference in the list either ends the activity with a
 * logout result or builds the fragment the preference names by reflection and swaps it in. Back
 * and the toolbar's up button pop one level, and finish once only the first screen remains. It
 * also holds a Facebook helper that receives activity results, and a shared loading dialog.
 */
package com.evverel.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.evverel.R;
import com.evverel.fragment.preferences.PrivacyPreferences;
import com.evverel.fragment.preferences.ServicesPreferenceFragment;
import com.evverel.fragment.preferences.SettingsFragment;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;
import com.evverel.network.social.facebook.FacebookUtility;
import com.evverel.utils.LanguageUtils;
import com.evverel.utils.Logger;

public class SettingsActivity extends AppCompatActivity implements SettingsFragment.OnSectionSelectedCallback {

    private FacebookUtility mFacebookHelper;
    private ProgressDialog mProgressDialog;

    /**
     * The activity creates the fragments from the launch extras on a fresh start only; restored
     * fragments are kept, and a restored settings list gets its selection callback again.
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();
        if (savedInstanceState == null) {
            handleIncomingIntent(getIntent());
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Restored list fragments lose their callback, so it is set again each time one attaches.
        if (fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).withSelectionCallback(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LanguageUtils.INSTANCE.updateLocale(this);
    }

    @Override
    protected void onDestroy() {
        showLoading(false);
        super.onDestroy();
    }

    private void setupLayout() {
        setContentView(R.layout.activity_settings);
        setupToolbar();
    }

    public void handleIncomingIntent(Intent intent) {
        // The services extra wins if both extras are set.
        if (intent.getBooleanExtra("servicesExtra", false)) {
            attachSettingsFragment(new ServicesPreferenceFragment());
        } else if (intent.getBooleanExtra("privacyExtra", false)) {
            attachSettingsFragment(new PrivacyPreferences());
        } else {
            attachDefaultSettings();
        }
    }

    public void attachDefaultSettings() {
        // remove possibly remaining fragments in the backstack
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Fragment defaultSettings = new SettingsFragment().withSelectionCallback(this);
        attachSettingsFragment(defaultSettings);
    }

    public Fragment attachSettingsFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Uses add and a back stack entry named after the fragment class, so even the first screen
        // is on the back stack.
        transaction.add(R.id.contentFrame, fragment).addToBackStack(fragment.getClass().getName()).commit();

        return fragment;
    }

    /**
     * The helper is kept so onActivityResult can forward results to it; a later call replaces the
     * earlier helper.
     */
    public FacebookUtility initializeFacebook(FacebookUtility.SimpleFacebookCallback callback) {
        mFacebookHelper = new FacebookUtility(callback);
        return mFacebookHelper;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFacebookHelper != null) {
            mFacebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The first screen is also a back stack entry, so popping stops at one and the activity
        // finishes instead of leaving an empty frame.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onSectionSelected(Preference preference) {
        if (isLogoutPreference(preference)) {
            // Returns result code 4666 to the caller instead of opening a screen.
            setResult(4666);
            finish();
        } else {
            attachFragmentFromPreference(preference);
        }
    }

    public void attachFragmentFromPreference(Preference preference) {
        try {
            // Needs a fragment class name on the preference with a public no-argument constructor;
            // any failure, such as a missing name or class, is only logged and nothing opens.
            Class<?> fragmentClass = Class.forName(preference.getFragment());

            Fragment f = (Fragment) fragmentClass.getConstructor().newInstance();
            // The preference's extras become the new fragment's arguments.
            f.setArguments(preference.getExtras());

            replaceFragment(preference.getKey(), f);
        } catch (Exception e) {
            Logger.d("Settings", "Invalid fragment", e);
        }
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.applicationToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.actionSettings);
    }

    /**
     * Matches the key against the logout string resource; an empty or null key never counts as
     * logout.
     */
    private boolean isLogoutPreference(Preference preference) {
        return !TextUtils.isEmpty(preference.getKey()) && preference.getKey().equals(getString(R.string.settings_logout));
    }

    /**
     * Logs a screen event for the child, then replaces the content with it under a back stack
     * entry named by the parent's key, so Back returns to the parent.
     */
    private void replaceFragment(String parentTag, Fragment child) {
        logGoogleAnalyticsEvent(child.getClass().getSimpleName());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.contentFrame, child);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(parentTag);
        transaction.commit();
    }

    private void logGoogleAnalyticsEvent(String gtmScreenName) {
        final GtmPushHelper helper = new GtmPushHelper(this);
        helper.pushEvent(new ScreenLoadEvent(gtmScreenName));
    }

    public void showLoading(boolean display) {
        // No dialog is shown while finishing; otherwise false dismisses a showing dialog and drops
        // the reference.
        if (display && !isFinishing()) {
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.misc_messages_loading), true);
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
