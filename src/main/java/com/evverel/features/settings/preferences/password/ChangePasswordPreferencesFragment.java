/*
 * Lets the user change their password. The fragment reads the current and new password fields and
 * passes both to ChangePasswordPresenter, which does all checks. The presenter reports back
 * through the ChangePasswordView callbacks, which set errors under a field or show a toast. On
 * success, the fragment records in LocalStorage that the user has a password and hands the new
 * password to the base class's Smart Lock save, with getResultToastText supplying the success
 * text. As with other screens, the presenter is created in onCreatePreferences before the views
 * are bound in onViewCreated.
 */
package com.evverel.features.settings.preferences.password;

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
import com.evverel.features.settings.preferences.SmartLockSavePreferenceFragment;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.SimpleTextWatcher;
import com.evverel.util.keyboard.KeyboardHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

public class ChangePasswordPreferencesFragment extends SmartLockSavePreferenceFragment implements ChangePasswordView {

    private TextInputLayout currentPasswordInput;
    private TextInputEditText currentPasswordEditText;
    private TextInputLayout newPasswordInput;
    private TextInputEditText newPasswordEditText;
    private LoadingView loadingView;

    private ChangePasswordPresenter presenter;

    /**
     * Koin lazy injection, resolved on the first getValue call.
     */
    private Lazy<UserManager> userManager = KoinJavaComponent.inject(UserManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        presenter = new ChangePasswordPresenter(this,
                new RemoteChangePasswordRepository(userManager.getValue()),
                localStorageLazy.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        currentPasswordInput = view.findViewById(R.id.changePasswordCurrentPasswordInput);
        currentPasswordEditText = view.findViewById(R.id.currentPasswordEditText);
        currentPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        // The current password field is disabled when LocalStorage says the user has no password,
        // so only the new password can be typed.
        currentPasswordInput.setEnabled(localStorageLazy.getValue().isUserHavingPassword());
        newPasswordInput = view.findViewById(R.id.changePasswordNewPasswordInput);
        newPasswordEditText = view.findViewById(R.id.newPasswordEditText);
        newPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        loadingView = view.findViewById(R.id.loadingView);
        setupTextWatchers();
    }

    /**
     * Typing in a field clears its error, so a message from the last Save attempt does not stay
     * after the user edits.
     */
    private void setupTextWatchers() {
        currentPasswordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentPasswordInput.setError(null);
            }
        });
        newPasswordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPasswordInput.setError(null);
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
        String currentPassword = currentPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();
        // No checks are made here; empty, short or invalid values all go to the presenter, which
        // calls the matching error method.
        presenter.changePassword(currentPassword, newPassword);
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            // Hides the keyboard before the loading view covers the form.
            KeyboardHelper.hideKeyboard(newPasswordInput);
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
    public void showCurrentPasswordError() {
        if (isAdded()) {
            currentPasswordInput.setError(getString(R.string.errors_incorrect_password));
        }
    }

    @Override
    public void showShortNewPasswordError() {
        if (isAdded()) {
            // The count 6 is fixed here and is used both to pick the plural form and to fill the
            // placeholder in the message.
            int minimumPasswordLength = 6;
            String errorText = getResources().getQuantityString(R.plurals.errors_minimum_chars, minimumPasswordLength, minimumPasswordLength);
            newPasswordInput.setError(errorText);
        }
    }

    @Override
    public void showIncorrectCharInNewPasswordError() {
        if (isAdded()) {
            newPasswordInput.setError(getString(R.string.errors_password_invalid_chars));
        }
    }

    @Override
    public void showCurrentPasswordEmptyError() {
        if (isAdded()) {
            // The presenter calls this for an empty new password too: the error goes under the
            // field left empty.
            TextInputLayout emptyInput = currentPasswordInput.isEnabled() && currentPasswordEditText.length() == 0
                    ? currentPasswordInput : newPasswordInput;
            // Example: if the current field is disabled because the user has no password, the
            // error always goes under the new password field. If it is enabled but not empty, the
            // new password must be the empty one.
            emptyInput.setError(getString(R.string.errors_password_empty));
        }
    }

    @Override
    public void showWeakNewPasswordError() {
        if (isAdded()) {
            newPasswordInput.setError(getString(R.string.errors_weak_password));
        }
    }

    @Override
    public void showSuccessfulPasswordChange() {
        // Unlike the other callbacks there is no isAdded check on this path.
        onPasswordSuccessfullyChanged();
    }

    @Override
    public void showErrorChangingPassword(@StringRes int errorMessage) {
        if (isAdded()) {
            showToastMessage(getString(errorMessage));
        }
    }

    private void onPasswordSuccessfullyChanged() {
        // Setting the flag makes onViewCreated enable the current password field on the next
        // visit, since the account now has a password.
        localStorageLazy.getValue().setUserHasPassword(true);
        // Reads the new password back from the field so it can be offered to Smart Lock.
        trySaveToSmartLock(newPasswordEditText.getText().toString());
    }

    @NotNull
    @Override
    public String getResultToastText() {
        return getString(R.string.settings_profile_s_password_changed_successfully);
    }
}
