/*
 * Lets the user enter a new email address, plus the current password when the account has one, and
 * submit them as an email change. onCreate inflates the preference XML, binds the two fields,
 * fetches the user's own profile to prefill the email and registers this fragment as change
 * listener. The profile arrives through the inner UserCallback, while the fragment itself receives
 * the update result. A successful change clears both fields, shows a confirmation and leaves the
 * screen; a failed profile load also leaves it.
 */
package com.evverel.fragment.preferences;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.SettingsActivity;
import com.evverel.models.ResponseOk;
import com.evverel.models.user.ProfileResponse;
import com.evverel.models.user.User;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.FetchSelfProfileRequest;
import com.evverel.network.request.UpdateEmailRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.AppPreferences;

public class ChangeEmailPreferences extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener, NetworkActionCallback<ResponseOk> {
    private SettingsActivity mActivity;
    private EditTextPreference mNewEmail;
    private EditTextPreference mPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (SettingsActivity)getActivity();
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.change_email_preferences);
        // loadPreferences must come before the other two steps, since both use the bound fields
        // and the profile callback writes into mNewEmail.
        loadPreferences();
        loadUserData();
        applyChangeListener();
    }

    private void applyChangeListener() {
        mNewEmail.setOnPreferenceChangeListener(this);
        mPassword.setOnPreferenceChangeListener(this);
    }

    private void loadUserData() {
        NetworkActionMaker.MAKE.networkRequest(new FetchSelfProfileRequest(), new UserCallback());
    }

    private void setFieldValues(@NonNull final User user) {
        resetFields();
        setTextSummary(mNewEmail, user.getEmail());
    }

    private void loadPreferences() {
        mNewEmail = (EditTextPreference)findPreference(getString(R.string.preferenceProfileEmailNewKey));
        mPassword = (EditTextPreference)findPreference(getString(R.string.preferenceProfilePasswordCurrentKey));
        // For users without a password the field is disabled, so nothing can be typed into it.
        mPassword.setEnabled(AppPreferences.INSTANCE.isUserHavingPassword());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_preference_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionPreferenceSave:
                updatePreferences();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void updatePreferences() {
        if (validateFields()) {
            String email = TextUtils.isEmpty(mNewEmail.getText()) ? "" : mNewEmail.getText();
            String password = mPassword.getText();
            Requestable<ResponseOk> request = new UpdateEmailRequest(email, password);
            NetworkActionMaker.MAKE.networkRequest(request, this);
        } else {
            // Shown whenever validateFields returns false, which happens when the new email field
            // is empty.
            Toast.makeText(getActivity(), R.string.errors_argument_missing, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the email field decides the result; the password text is not examined here.
     */
    private boolean validateFields() {
        if (AppPreferences.INSTANCE.isUserHavingPassword()) {
            // With a password, the new email must still be non-empty. Without a
            // password, the email alone is required.
            return !TextUtils.isEmpty(mNewEmail.getText());
        } else {
            return !TextUtils.isEmpty(mNewEmail.getText());
        }
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
        // A null error counts as success. Otherwise the response's message resource is shown, but
        // only if the fragment is still attached.
        if (result.getData().getError() == null) {
            onEmailSuccessfullyChanged();
        } else {
            showToast(result.getData().getErrorMessageResource());
        }
    }

    private void onEmailSuccessfullyChanged() {
        // setText also persists the value, so both stored fields are empty before the screen
        // closes.
        resetFields();
        Toast.makeText(getActivity(), R.string.settings_profile_s_email_changed, Toast.LENGTH_SHORT).show();
        mActivity.onBackPressed();
    }

    private void resetFields() {
        setTextSummary(mNewEmail, "");
        setTextSummary(mPassword, "");
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (isEmailField(preference)) {
            setTextSummary(mNewEmail, String.valueOf(newValue));
        } else if (isPasswordField(preference)) {
            // The summary is the new password passed through the dialog EditText's transformation
            // method, so it reads the way the input field displays it.
            mPassword.setSummary(getAsterisksFromPasswordField(mPassword, String.valueOf(newValue)));
            mPassword.setText(String.valueOf(newValue));
        }
        return false;
    }

    private boolean isPasswordField(Preference preference) {
        return preference.getKey().equals(mPassword.getKey());
    }

    private boolean isEmailField(Preference preference) {
        return preference.getKey().equals(mNewEmail.getKey());
    }

    private String getAsterisksFromPasswordField(EditTextPreference passwordField, String newValue) {
        EditText edit = passwordField.getEditText();
        return edit.getTransformationMethod().getTransformation(newValue, edit).toString();
    }

    private void setTextSummary(EditTextPreference preference, String text) {
        preference.setText(text);
        preference.setSummary(text);
    }

    /**
     * A network response can arrive after the fragment has been detached; the toast is then
     * dropped.
     */
    private void showToast(int resource) {
        if (mActivity != null && isAdded()) {
            Toast.makeText(mActivity, resource, Toast.LENGTH_SHORT).show();
        }
    }

    private class UserCallback implements NetworkActionCallback<ProfileResponse>{
        @Override
        public void onNetworkActionDone(ResponseWrapper<ProfileResponse> result) {
            if (result.getData().getError() == null) {
                setFieldValues(result.getData().getProfile());
            } else {
                showToast(result.getData().getErrorMessageResource());
                // Leaves the screen when the current profile cannot be loaded, so the user doesn't
                // stay on a form without the current email.
                mActivity.onBackPressed();
            }
        }
    }
}
