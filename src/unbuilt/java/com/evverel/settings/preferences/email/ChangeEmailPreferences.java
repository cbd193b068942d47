/*
 * Settings screen that lets the user replace their account email, with the current password as
 * confirmation when the account has one. The field is prefilled with the user's current address,
 * and any edit clears that field's error. The save menu action either rejects an unchanged address
 * on the spot or passes the typed email and password to the presenter. The presenter answers
 * through the view callbacks, and each of them does nothing once the fragment is no longer added,
 * so a late answer touches no views. onCreatePreferences builds the presenter and onViewCreated
 * binds the views, and both must run before a save can work.
 */
package com.evverel.settings.preferences.email;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.settings.SettingsActivity;
import com.evverel.settings.preferences.SaveMenuPreferenceFragment;
import com.evverel.user.UserManager;
import com.evverel.util.SimpleTextWatcher;
import com.evverel.util.keyboard.KeyboardHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ChangeEmailPreferences extends SaveMenuPreferenceFragment implements ChangeEmailView {

    private TextInputEditText emailEditText;
    private TextInputEditText passwordEditText;
    private TextInputLayout emailInputLayout;
    private TextInputLayout passwordInputLayout;
    private LoadingView loadingView;
    private ChangeEmailPresenter presenter;
    /**
     * Set to the user's address in onViewCreated and starts empty. It is compared with the typed
     * text so that saving an unchanged address shows an error and never reaches the presenter.
     */
    private String currentUserEmailAddress;
    private SettingsActivity settingsActivity;
    /**
     * Koin lazy injections: each instance is resolved on the first getValue call and then reused
     * by this fragment.
     */
    private Lazy<UserManager> userManager = KoinJavaComponent.<UserManager>inject(UserManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.<LocalStorage>inject(LocalStorage.class);

    public ChangeEmailPreferences() {
        super();
        currentUserEmailAddress = "";
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The cast requires the host to be a SettingsActivity, or it throws ClassCastException.
        // The reference is kept for toasts and for leaving the screen after success.
        settingsActivity = (SettingsActivity) getLifecycleActivity();
        setHasOptionsMenu(true);

        // The presenter gets this fragment as its view, a remote repository built on the injected
        // UserManager, and local storage.
        presenter = new ChangeEmailPresenter(this, new RemoteChangeEmailRepository(userManager.getValue()), localStorageLazy.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emailInputLayout = (TextInputLayout) view.findViewById(R.id.emailChangeEmailInput);
        emailEditText = (TextInputEditText) view.findViewById(R.id.newEmailEditText);
        passwordInputLayout = (TextInputLayout) view.findViewById(R.id.emailChangePasswordInput);
        passwordEditText = (TextInputEditText) view.findViewById(R.id.currentPasswordEditText);
        // Masks the typed characters, as a password field does.
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        // The password input is only enabled for users who have a password
        passwordInputLayout.setEnabled(localStorageLazy.getValue().isUserHavingPassword());
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);

        // Read once when the view is created. Later changes to the user are not reflected until
        // the view is rebuilt.
        currentUserEmailAddress = userManager.getValue().getUser().getEmail();
        emailEditText.setText(currentUserEmailAddress);

        setupTextWatchers();
    }

    private void setupTextWatchers() {
        emailEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit removes the shown error, so a validation message never outlives the
                // text it was about.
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
        // Consumes only the save action. Every other item goes to the superclass.
        if (item.getItemId() == R.id.actionPreferenceSave) {
            updatePreferences();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updatePreferences() {
        String newEmail = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        if (newEmail.equals(currentUserEmailAddress)) {
            emailInputLayout.setError(getString(R.string.settings_profile_s_email_same_as_previous));
        } else {
            // The password is passed as typed and may be empty, for example when its input is
            // disabled. This fragment checks nothing else before the call.
            presenter.applyNewEmail(newEmail, password);
        }
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            // The keyboard is dismissed before the loading indicator is shown.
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
            // After the toast, going back through the activity closes this screen.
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
    public void showToastMessage(int message) {
        // settingsActivity is set only in onCreatePreferences, so it is null-checked here as well
        // as isAdded.
        if (settingsActivity != null && isAdded()) {
            settingsActivity.showToastOnTop(message);
        }
    }
}
