/*
 * Runs the change-password screen. It binds two password fields and a loading view, then sends the
 * save menu action to a ChangePasswordPresenter, which calls back through the ChangePasswordView
 * methods here. Each callback checks isAdded() before it touches views or resources, so a result
 * that arrives after the fragment is detached is dropped. Typing in a field clears that field's
 * error. A successful change records in LocalStorage that the user has a password and then leaves
 * the screen.
 */
package com.evverel.settings.preferences.password;

import android.os.Bundle;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.features.settings.preferences.SaveMenuPreferenceFragment;
import com.evverel.core.user.UserManager;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.SimpleTextWatcher;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.keyboard.KeyboardHelper;
import com.evverel.features.settings.preferences.password.ChangePasswordPresenter;
import com.evverel.features.settings.preferences.password.ChangePasswordView;
import com.evverel.features.settings.preferences.password.RemoteChangePasswordRepository;

import org.koin.java.KoinJavaComponent;

public class ChangePasswordPreferences extends SaveMenuPreferenceFragment implements ChangePasswordView {

    private TextInputLayout currentPasswordInput;
    private TextInputEditText currentPasswordEditText;
    private TextInputLayout newPasswordInput;
    private TextInputEditText newPasswordEditText;
    private LoadingView loadingView;
    /**
     * Cast from getActivity() in onCreate, so a host that is not a SettingsActivity fails with
     * ClassCastException there; later uses still null-check it.
     */
    private SettingsActivity activity;
    private ChangePasswordPresenter presenter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SettingsActivity) getActivity();
        setHasOptionsMenu(true);
        // Built once per fragment instance, before any view exists, from this view, a remote
        // repository over the Koin-provided UserManager, and the shared LocalStorage.
        presenter = new ChangePasswordPresenter(this, new RemoteChangePasswordRepository(KoinJavaComponent.get(UserManager.class)), KoinJavaComponent.get(LocalStorage.class));
    }

    /**
     * Left empty because the whole screen comes from the view inflated in onCreateView, not from
     * preference resources.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(2131493020, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        currentPasswordInput = view.findViewById(R.id.changePasswordCurrentPasswordInput);
        currentPasswordEditText = view.findViewById(R.id.currentPasswordEditText);
        currentPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        // The current-password field is enabled only when LocalStorage says the user already has a
        // password; when it is disabled, showCurrentPasswordEmptyError falls back to the
        // new-password field.
        currentPasswordInput.setEnabled(KoinJavaComponent.<LocalStorage>get(LocalStorage.class).isUserHavingPassword());
        newPasswordInput = view.findViewById(R.id.changePasswordNewPasswordInput);
        newPasswordEditText = view.findViewById(R.id.newPasswordEditText);
        newPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        loadingView = view.findViewById(R.id.loadingView);
        // Called only after both fields and both layouts are bound, because each watcher
        // dereferences its TextInputLayout.
        setupTextWatchers();
    }

    private void setupTextWatchers() {
        // Clearing the error on every text change makes a shown error vanish as soon as the user
        // edits that field.
        currentPasswordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                currentPasswordInput.setError(null);
            }
        });

        newPasswordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                newPasswordInput.setError(null);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is consumed here by returning true; every other item goes to the
        // superclass.
        if (item.getItemId() == R.id.actionPreferenceSave) {
            updatePreferences();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updatePreferences() {
        // Raw text goes through unchanged, including empty strings and surrounding spaces, so all
        // validation is the presenter's.
        String currentPassword = currentPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();
        presenter.changePassword(currentPassword, newPassword);
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            // The keyboard is hidden before the overlay appears, using the new-password input as
            // the view to hide it from.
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
            CharSequence message = TypefaceUtils.createNormalText(getActivity(),
                    2131820966);
            currentPasswordInput.setError(message);
        }
    }

    @Override
    public void showShortNewPasswordError() {
        if (isAdded()) {
            // getQuantityString gets 6 twice: once to choose the plural form and once as the value
            // for the format argument.
            CharSequence message =
                    TypefaceUtils.createNormalText(getActivity(), getResources().getQuantityString(2131689486, 6, 6));
            newPasswordInput.setError(message);
        }
    }

    @Override
    public void showIncorrectCharInNewPasswordError() {
        if (isAdded()) {
            CharSequence message = TypefaceUtils.createNormalText(getActivity(), 2131820997);
            newPasswordInput.setError(message);
        }
    }

    @Override
    public void showCurrentPasswordEmptyError() {
        if (isAdded()) {
            CharSequence message = TypefaceUtils.createNormalText(getActivity(), 2131820996);
            // The presenter calls this for an empty new password too: the error goes under the
            // field left empty.
            TextInputLayout emptyInput = currentPasswordInput.isEnabled() && currentPasswordEditText.length() == 0
                    ? currentPasswordInput : newPasswordInput;
            emptyInput.setError(message);
        }
    }

    @Override
    public void showWeakNewPasswordError() {
        if (isAdded()) {
            CharSequence message = TypefaceUtils.createNormalText(getActivity(), 2131821029);
            newPasswordInput.setError(message);
        }
    }

    @Override
    public void showSuccessfulPasswordChange() {
        onPasswordSuccessfullyChanged();
    }

    @Override
    public void showErrorChangingPassword(int errorResId) {
        // Both checks are needed: activity is captured once in onCreate, and isAdded() guards
        // against a detached fragment.
        if (activity != null && isAdded()) {
            activity.showToastOnTop(errorResId);
        }
    }

    private void onPasswordSuccessfullyChanged() {
        // The flag is written before the isAdded check, so it is kept even if the fragment is
        // already gone; the next time the screen opens, the current-password field is enabled.
        KoinJavaComponent.<LocalStorage>get(LocalStorage.class).setUserHasPassword(true);
        if (activity != null && isAdded()) {
            activity.showToastOnTop(2131822636);
            // The toast is shown first, then onBackPressed leaves the screen.
            activity.onBackPressed();
        }
    }
}
