/*
 * Lets the signed-in user change their account email address. The fragment inflates its own
 * layout, pre-fills the current email and, when Save is pressed, either flags an unchanged address
 * itself or passes the new address and typed password to ChangeEmailPresenter. The presenter
 * answers through the ChangeEmailView callbacks below, which show loading, set field errors, show
 * a toast or close the screen. The presenter is built in onCreatePreferences and the views are
 * bound in onViewCreated, so the callbacks rely on that order. Each callback first checks isAdded,
 * so a result arriving after the fragment is detached changes nothing.
 */
package com.evverel.features.settings.preferences.email;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evverel.R;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.features.settings.preferences.SaveMenuPreferenceFragment;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.SimpleTextWatcher;
import com.evverel.util.keyboard.KeyboardHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ChangeEmailPreferences extends SaveMenuPreferenceFragment implements ChangeEmailView {

    /**
     * Starts empty and is set in onViewCreated. updatePreferences compares the typed address
     * against it.
     */
    private String currentUserEmailAddress = "";

    /**
     * Koin lazy injection: the instance is resolved on the first getValue call, not when the
     * fragment is constructed.
     */
    private Lazy<UserManager> userManager = KoinJavaComponent.inject(UserManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    private TextInputLayout emailInputLayout;
    private TextInputEditText emailEditText;
    private TextInputLayout passwordInputLayout;
    private TextInputEditText passwordEditText;
    private LoadingView loadingView;
    /**
     * Used to show toasts and to leave the screen after a successful change.
     */
    private SettingsActivity settingsActivity;
    private ChangeEmailPresenter presenter;

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        settingsActivity = (SettingsActivity) getActivity();
        // Without this the fragment does not receive onOptionsItemSelected for the Save menu item.
        setHasOptionsMenu(true);
        presenter = new ChangeEmailPresenter(this,
                new RemoteChangeEmailRepository(userManager.getValue()),
                localStorageLazy.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_email, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        emailInputLayout = view.findViewById(R.id.emailChangeEmailInput);
        emailEditText = view.findViewById(R.id.newEmailEditText);
        passwordInputLayout = view.findViewById(R.id.emailChangePasswordInput);
        passwordEditText = view.findViewById(R.id.currentPasswordEditText);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        // The password field is disabled when LocalStorage reports that the user has no password.
        passwordInputLayout.setEnabled(localStorageLazy.getValue().isUserHavingPassword());
        loadingView = view.findViewById(R.id.loadingView);
        // Pre-filling the field and keeping the same value here lets updatePreferences detect an
        // unchanged address.
        currentUserEmailAddress = userManager.getValue().getUser().getEmail();
        emailEditText.setText(currentUserEmailAddress);
        setupTextWatchers();
    }

    /**
     * Editing either field clears the error currently shown under it, so a stale message
     * disappears as soon as the user edits.
     */
    private void setupTextWatchers() {
        emailEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailInputLayout.setError(null);
            }
        });
        passwordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordInputLayout.setError(null);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionPreferenceSave) {
            updatePreferences();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updatePreferences() {
        String newEmail = emailEditText.getText().toString();
        String typedPassword = passwordEditText.getText().toString();

        if (newEmail.equals(currentUserEmailAddress)) {
            emailInputLayout.setError(getString(R.string.settings_profile_s_email_same_as_previous));
        } else {
            presenter.applyNewEmail(newEmail, typedPassword);
        }
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            KeyboardHelper.hideKeyboard(passwordEditText);
            loadingView.show();
        }
    }

    @Override
    public void hideLoading() {
        if (isAdded()) {
            loadingView.hide();
        }
    }

    @Override
    public void showEmailChangeSuccessMessage() {
        if (isAdded()) {
            showToastMessage(R.string.settings_profile_s_email_changed);
            // Leaves the screen once the change succeeds.
            settingsActivity.onBackPressed();
        }
    }

    @Override
    public void showInvalidEmailError() {
        if (isAdded()) {
            emailInputLayout.setError(getString(R.string.errors_wrong_email_format));
        }
    }

    @Override
    public void showIncorrectPasswordError() {
        if (isAdded()) {
            passwordInputLayout.setError(getString(R.string.errors_incorrect_password));
        }
    }

    @Override
    public void showToastMessage(@StringRes int message) {
        // Both checks are needed because settingsActivity is only set in onCreatePreferences.
        if (settingsActivity != null && isAdded()) {
            settingsActivity.showToastOnTop(message);
        }
    }
}
