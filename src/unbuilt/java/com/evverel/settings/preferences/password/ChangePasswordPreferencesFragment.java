/*
 * Settings screen for changing the account password. onCreatePreferences builds the presenter, and
 * onViewCreated binds two masked fields whose errors clear on each edit. The save action sends
 * both raw texts to the presenter with no local checks. The presenter reports through view
 * callbacks that place a message under one field or show a toast, and each callback is guarded by
 * isAdded. On success the code records locally that the user now has a password, then hands the
 * new password to the base class's Smart Lock save, whose result toast uses getResultToastText.
 */
package com.evverel.settings.preferences.password;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.settings.preferences.SmartLockSavePreferenceFragment;
import com.evverel.user.UserManager;
import com.evverel.util.SimpleTextWatcher;
import com.evverel.util.keyboard.KeyboardHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ChangePasswordPreferencesFragment extends SmartLockSavePreferenceFragment implements ChangePasswordView {

    private TextInputLayout currentPasswordInput;
    private TextInputEditText currentPasswordEditText;
    private TextInputLayout newPasswordInput;
    private TextInputEditText newPasswordEditText;
    private LoadingView loadingView;
    private ChangePasswordPresenter presenter;
    private Lazy<UserManager> userManager = KoinJavaComponent.<UserManager>inject(UserManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.<LocalStorage>inject(LocalStorage.class);

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The presenter gets this fragment as its view, a remote repository over the injected
        // UserManager, and local storage.
        presenter = new ChangePasswordPresenter(this, new RemoteChangePasswordRepository(userManager.getValue()), localStorageLazy.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        currentPasswordInput = (TextInputLayout) view.findViewById(R.id.changePasswordCurrentPasswordInput);
        currentPasswordEditText = (TextInputEditText) view.findViewById(R.id.currentPasswordEditText);
        currentPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        // The current password input is only enabled for users who have a password
        currentPasswordInput.setEnabled(localStorageLazy.getValue().isUserHavingPassword());
        newPasswordInput = (TextInputLayout) view.findViewById(R.id.changePasswordNewPasswordInput);
        newPasswordEditText = (TextInputEditText) view.findViewById(R.id.newPasswordEditText);
        newPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);

        setupTextWatchers();
    }

    private void setupTextWatchers() {
        currentPasswordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears that field's error, so a stale message never stays under
                // corrected text.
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
        // Only the save action is handled here. Other menu items go to the superclass.
        if (item.getItemId() == R.id.actionPreferenceSave) {
            updatePreferences();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updatePreferences() {
        String currentPassword = currentPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();

        // Both values go out unchecked, empty strings included, and any validation error comes
        // back through the view callbacks below.
        presenter.changePassword(currentPassword, newPassword);
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            // The new password layout serves as the view from which the keyboard is hidden.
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
            int minimumChars = 6;
            // The minimum of 6 is used as both the plural quantity and the format argument. With
            // 6, the plural form for six is chosen and 6 is placed into the text.
            String errorText = getResources().getQuantityString(R.plurals.errors_minimum_chars, minimumChars, minimumChars);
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
            // Also called for an empty new password: the message goes under the field left empty.
            TextInputLayout emptyInput = currentPasswordInput.isEnabled() && currentPasswordEditText.length() == 0
                    ? currentPasswordInput : newPasswordInput;
            // Worked cases: if the current field is enabled and empty, it gets the message; if it
            // is enabled with text typed, or disabled because the user has no password, the new
            // password field gets it.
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
        // Success has no isAdded guard of its own and goes straight to the local flag update and
        // the Smart Lock save.
        onPasswordSuccessfullyChanged();
    }

    @Override
    public void showErrorChangingPassword(int message) {
        if (isAdded()) {
            // The argument is a string resource id, resolved to text here before the toast.
            showToastMessage(getString(message));
        }
    }

    private void onPasswordSuccessfullyChanged() {
        // Both settings fragments read this flag in onViewCreated, so from now on their password
        // inputs open enabled.
        localStorageLazy.getValue().setUserHasPassword(true);
        // The new password is read from the field at the moment of success, so it is the text
        // still shown, not a copy taken when save was pressed.
        trySaveToSmartLock(newPasswordEditText.getText().toString());
    }

    @Override
    public String getResultToastText() {
        return getString(R.string.settings_profile_s_password_changed_successfully);
    }
}
