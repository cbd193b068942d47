/*
 * Hosts the settings screens in a single content frame. The first fragment is chosen from the
 * launching intent's "fragmentId" extra: 1 opens complete profile, 2 opens change password, and
 * anything else opens the main settings list. The main list reports a picked preference through
 * onSectionSelected. That preference's fragment class is built by reflection and pushed onto the
 * back stack under the preference key, so Back returns to the list. Fragments can drive the
 * loading overlay through showLoading and the toolbar title through setTitle.
 */
package com.evverel.settings;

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
import com.evverel.core.view.progress.LoadingView;
import com.evverel.settings.preferences.SmartLockSavePreferenceFragment;
import com.evverel.settings.preferences.completeprofile.CompleteProfileFragment;
import com.evverel.settings.preferences.password.ChangePasswordPreferencesFragment;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.user.UserManager;
import com.evverel.util.log.Logger;

import java.lang.reflect.Constructor;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SettingsActivity extends OnResultSubscriptionActivity implements SettingsFragment.OnSectionSelectedCallback,
        SmartLockSavePreferenceFragment.OnSavePasswordFinishListener {

    private LoadingView loadingView;
    private Toolbar toolbar;
    /**
     * Resolved lazily; onCreate reads it only when fragmentId is 2.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);

    public static void openCompleteProfile(final Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("fragmentId", 1);
        context.startActivity(intent);
    }

    public static void openConnectSocials(final Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("shouldScrollToSocials", true);
        context.startActivity(intent);
    }

    /**
     * Unlike the two helpers above, this one returns the intent without starting it.
     */
    public static Intent getChangePasswordIntent(final Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("fragmentId", 2);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();

        // After recreation the fragment manager restores the existing fragments, so attaching
        // again would add a duplicate. The layout and toolbar are still set up first.
        if (savedInstanceState != null) {
            return;
        }

        final int fragmentId = getIntent().getIntExtra("fragmentId", 0);

        switch (fragmentId) {
            case 1:
                attachCompleteProfileFragment();
                break;
            case 2:
                // Changing the password requires a completed profile. Otherwise the user gets the
                // complete-profile screen instead.
                if(userManagerLazy.getValue().isProfileCompleted()) {
                    attachChangePasswordFragment();
                } else {
                    attachCompleteProfileFragment();
                }
                break;
            default:
                attachDefaultSettings();
        }
    }

    @Override
    protected void onDestroy() {
        showLoading(false);
        super.onDestroy();
    }

    private void setupLayout() {
        setContentView(R.layout.activity_settings);
        loadingView = findViewById(R.id.loadingView);
        setupToolbar();
    }

    public void attachDefaultSettings() {
        // Pops every entry, inclusive of the oldest, so the main list becomes the only screen
        // left.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        final SettingsFragment fragment = new SettingsFragment().withSelectionCallback(this);
        // The scroll flag is only forwarded when the extra exists; openConnectSocials sets it to
        // true.
        if (getIntent().hasExtra("shouldScrollToSocials")) {
            fragment.setScrollToSocials(getIntent().getExtras().getBoolean("shouldScrollToSocials"));
        }

        attachSettingsFragment(fragment);
    }

    /**
     * Replaces without adding to the back stack, so the previous fragment is discarded and Back
     * leaves the screen instead of returning to it.
     */
    public Fragment attachSettingsFragment(final Fragment fragment) {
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
    public void setTitle(int titleId) {
        // Writes to the custom toolbar instead of the activity title. onCreate has already run
        // setupLayout before any fragment is attached, so toolbar is set by the time fragments
        // call this.
        toolbar.setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSectionSelected(final Preference preference) {
        attachFragmentFromPreference(preference);
    }

    /**
     * The preference's fragment class needs a public no-argument constructor, and the preference
     * extras become the fragment's arguments. Any failure, such as a null class name, a missing
     * class or no such constructor, is caught and only logged, so nothing is navigated to.
     */
    public void attachFragmentFromPreference(final Preference preference) {
        try {
            final Class<?> className = Class.forName(preference.getFragment());
            final Constructor<?> constructor = className.getConstructor();
            final Fragment fragment = (Fragment) constructor.newInstance();

            fragment.setArguments(preference.getExtras());

            replaceFragment(preference.getKey(), fragment);
        } catch (final Exception ex) {
            Logger.d("Settings", "No fragment found, toggling actual preference");
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.applicationToolbar);
        applyWhiteSupportActionBar(toolbar);
        makeStatusBarGray();
    }

    private void replaceFragment(final String parentTag, final Fragment child) {
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        tr.replace(R.id.contentFrame, child);
        tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The back stack entry is named after the preference key.
        tr.addToBackStack(parentTag);
        tr.commit();
    }

    public void showLoading(final boolean show) {
        // Skipped while finishing, so the loading view is not touched on a closing screen.
        if (!isFinishing()) {
            if (show) {
                loadingView.show();
            } else {
                loadingView.hide();
            }
        }
    }

    @Override
    public void onSavePasswordFinish(final String resultMessage) {
        showToast(resultMessage);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            attachDefaultSettings();
        }
    }
}
