/*
 * Hosts the settings screens in one content frame and picks the first screen from the launching
 * intent. The static helpers put either a fragment id (complete profile or change password) or a
 * scroll-to-socials flag into the intent. On a fresh start, onCreate reads the id and falls back
 * to the main settings list. A section picked in that list arrives through onSectionSelected: the
 * fragment class its preference names is created by reflection and pushed onto the back stack
 * under the preference key. The activity also shows or hides a shared loading view and returns to
 * the main list after a password save.
 */
package com.evverel.features.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import com.evverel.R;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.settings.preferences.SmartLockSavePreferenceFragment;
import com.evverel.features.settings.preferences.completeprofile.CompleteProfileFragment;
import com.evverel.features.settings.preferences.password.ChangePasswordPreferencesFragment;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.util.log.Logger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SettingsActivity extends OnResultSubscriptionActivity implements
    SettingsFragment.OnSectionSelectedCallback, SmartLockSavePreferenceFragment.OnSavePasswordFinishListener {

    private static final String EXTRAS_SHOULD_SCROLL_TO_SOCIALS = "shouldScrollToSocials";
    private static final String EXTRAS_FRAGMENT_ID = "fragmentId";

    /**
     * These are the values of the fragment-id extra. Any other value, including the default 0 read
     * when the extra is absent, opens the main settings list.
     */
    public static final int COMPLETE_PROFILE = 1;
    public static final int CHANGE_PASSWORD = 2;

    /**
     * Koin resolves the UserManager only at the first getValue call, which happens only on the
     * change-password path.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);

    private LoadingView loadingView;
    private Toolbar toolbar;

    public static void openCompleteProfile(final Context context) {
        final Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra(EXTRAS_FRAGMENT_ID, COMPLETE_PROFILE);
        context.startActivity(intent);
    }

    public static void openConnectSocials(final Context context) {
        final Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra(EXTRAS_SHOULD_SCROLL_TO_SOCIALS, true);
        context.startActivity(intent);
    }

    /**
     * Returns the intent instead of starting it, which leaves the launch to the caller.
     */
    public static Intent getChangePasswordIntent(final Context context) {
        final Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra(EXTRAS_FRAGMENT_ID, CHANGE_PASSWORD);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Registered before the restore so restored settings lists get the section callback too.
        getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> {
            if (fragment instanceof SettingsFragment) {
                ((SettingsFragment) fragment).withSelectionCallback(this);
            }
        });
        super.onCreate(savedInstanceState);

        setupLayout();

        // A recreated activity keeps the fragments and back stack restored by the fragment manager.
        if (savedInstanceState != null) {
            return;
        }

        switch (getIntent().getIntExtra(EXTRAS_FRAGMENT_ID, 0)) {
            case COMPLETE_PROFILE:
                attachCompleteProfileFragment();
                break;
            case CHANGE_PASSWORD:
                // Changing the password needs a completed profile, so a user without one is sent
                // to the complete-profile screen instead.
                if (userManagerLazy.getValue().isProfileCompleted()) {
                    attachChangePasswordFragment();
                } else {
                    attachCompleteProfileFragment();
                }
                break;
            default:
                attachDefaultSettings();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // showLoading ignores calls while isFinishing is true, so this hide only takes effect when
        // the activity is destroyed without finishing, as on recreation.
        showLoading(false);
        super.onDestroy();
    }

    private void setupLayout() {
        setContentView(R.layout.activity_settings);
        loadingView = findViewById(R.id.loadingView);
        setupToolbar();
    }

    public void attachDefaultSettings() {
        // Pops every back-stack entry so the main list becomes the root again instead of sitting
        // above a pushed section.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        SettingsFragment settingsFragment = new SettingsFragment().withSelectionCallback(this);
        // The scroll flag is passed on only when the launching intent carries it, as
        // openConnectSocials does.
        if (getIntent().hasExtra(EXTRAS_SHOULD_SCROLL_TO_SOCIALS)) {
            settingsFragment.setScrollToSocials(getIntent().getExtras().getBoolean(EXTRAS_SHOULD_SCROLL_TO_SOCIALS));
        }

        attachSettingsFragment(settingsFragment);
    }

    /**
     * Replaces the frame's content without adding a back-stack entry, so Back from here pops only
     * entries pushed earlier. It returns the same fragment it was given.
     */
    public Fragment attachSettingsFragment(Fragment fragment) {
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.contentFrame, fragment)
            .commit();

        return fragment;
    }

    private void attachCompleteProfileFragment() {
        attachSettingsFragment(new CompleteProfileFragment());
    }

    private void attachChangePasswordFragment() {
        attachSettingsFragment(new ChangePasswordPreferencesFragment());
    }

    @Override
    public void setTitle(int resourceId) {
        toolbar.setTitle(resourceId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow behaves exactly like the system Back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSectionSelected(final Preference preference) {
        attachFragmentFromPreference(preference);
    }

    public void attachFragmentFromPreference(Preference preference) {
        try {
            String fragmentString = preference.getFragment();
            // The named class needs a public no-argument constructor. A null name, an unknown
            // class or a non-Fragment type throws and ends in the catch below.
            Fragment fragment = (Fragment) Class.forName(fragmentString).getConstructor().newInstance();
            Bundle extras = preference.getExtras();
            fragment.setArguments(extras);
            replaceFragment(preference.getKey(), fragment);
        } catch (Exception e) {
            // Any failure is only logged, so a preference without a usable fragment class opens
            // nothing here.
            Logger.d("Settings", "No fragment found, toggling actual preference");
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.applicationToolbar);
        applyWhiteSupportActionBar(toolbar);
        makeStatusBarGray();
    }

    private void replaceFragment(final String parentTag, final Fragment child) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.contentFrame, child);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The back-stack entry is named by the parent preference key, and Back returns to the list
        // the section was opened from.
        ft.addToBackStack(parentTag);
        ft.commit();
    }

    public void showLoading(final boolean show) {
        // Once the activity is finishing, calls are ignored and the loading view is left alone.
        if (isFinishing()) {
            return;
        }

        if (show) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }

    @Override
    public void onSavePasswordFinish(String result) {
        showToast(result);
        // After a save, every pushed screen is popped to return to the list. If nothing was
        // pushed, as when the activity was opened straight to the password screen, the main list
        // is attached fresh.
        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            attachDefaultSettings();
        }
    }

    /**
     * The older versions' settings screens are framework preference fragments; the one a
     * preference names is attached the same way, through the framework fragment manager.
     */
    public void attachFragmentFromPreference(android.preference.Preference preference) {
        try {
            // Follows the same reflection rules as the androidx overload: a public no-argument
            // constructor is needed and any failure is only logged, here with the exception.
            Class<?> fragmentClass = Class.forName(preference.getFragment());

            android.app.Fragment f = (android.app.Fragment) fragmentClass.getConstructor().newInstance();
            f.setArguments(preference.getExtras());

            android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.contentFrame, f);
            transaction.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(preference.getKey());
            transaction.commit();
        } catch (Exception e) {
            Logger.d("Settings", "Invalid fragment", e);
        }
    }

    private com.evverel.features.social.facebook.FacebookPermissionRequester facebookHelper;

    /**
     * The older versions' services screens log in to Facebook through the helper made here; this
     * activity hands the login result on to it.
     */
    public com.evverel.features.social.facebook.FacebookPermissionRequester initializeFacebook(
            com.evverel.features.social.facebook.FacebookUtility.SimpleFacebookCallback callback) {
        facebookHelper = new com.evverel.features.social.facebook.FacebookPermissionRequester();
        facebookHelper.setConnectionCallback(callback);
        return facebookHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after initializeFacebook has been called.
        if (facebookHelper != null) {
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
