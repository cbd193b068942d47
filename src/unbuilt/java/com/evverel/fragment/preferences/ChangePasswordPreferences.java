/*
 * Collects the current and a new password and submits them as a password change when the save menu
 * item is chosen. The current-password field is enabled only for accounts that already have a
 * password, and validation follows the same rule: both fields are required then, otherwise only
 * the new one. The new password needs at least MIN_PASSWORD_LENGTH characters. The fragment is its
 * own request callback; success clears the fields, records in AppPreferences that the user now has
 * a password and leaves the screen.
 */
package com.evverel.fragment.preferences;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.SettingsActivity;
import com.evverel.models.ResponseOk;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.ChangePasswordRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.ErrorReportingUtils;

public class ChangePasswordPreferences extends PreferenceFragment implements NetworkActionCallback<ResponseOk> {
    /**
     * The bound is inclusive: a new password of 6 characters passes and one of 5 fails.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private SettingsActivity mActivity;
    private EditTextPreference mCurrentPassword;
    private EditTextPreference mNewPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (SettingsActivity)getActivity();
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.change_password_preferences);
        loadPreferences();
    }

    private void loadPreferences() {
        mCurrentPassword = (EditTextPreference)findPreference(getString(R.string.preferenceProfilePasswordCurrentKey));
        mNewPassword = (EditTextPreference)findPreference(getString(R.string.preferenceProfilePasswordNewKey));
        mCurrentPassword.setEnabled(AppPreferences.INSTANCE.isUserHavingPassword());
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
            // An empty or null current password, as for accounts without one, is sent as an empty
            // string.
            String currentPassword = TextUtils.isEmpty(mCurrentPassword.getText()) ? "" : mCurrentPassword.getText();
            NetworkActionMaker.MAKE.networkRequest(new ChangePasswordRequest(currentPassword, mNewPassword.getText()), this);
        }
    }

    private boolean validateFields() {
        // The checks run in order and only the first failure is shown. For example, with a
        // password account, a filled current field and a 3-character new password, the empty check
        // passes, then 3 < 6 fails with the minimum-characters message.
        if (hasEmptyFields()) {
            Toast.makeText(getActivity(), R.string.errors_argument_missing, Toast.LENGTH_SHORT).show();
        } else if (!hasValidPasswordLength()) {
            // The limit is passed both as the plural quantity and as the format argument, so the
            // message states the number 6.
            String message = getResources().getQuantityString(R.plurals.errors_minimum_chars, MIN_PASSWORD_LENGTH, MIN_PASSWORD_LENGTH);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    private boolean hasEmptyFields() {
        boolean bothRequired = AppPreferences.INSTANCE.isUserHavingPassword();
        return bothRequired ? TextUtils.isEmpty(mCurrentPassword.getText()) || TextUtils.isEmpty(mNewPassword.getText()) :
                TextUtils.isEmpty(mNewPassword.getText());
    }

    private boolean hasValidPasswordLength() {
        // This is reached only after hasEmptyFields returned false, so the new password text is
        // non-empty here.
        return mNewPassword.getText().length() >= MIN_PASSWORD_LENGTH;
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
        if (result.getData().getError() == null) {
            onPasswordSuccessfullyChanged();
        } else {
            // The error toast appears only while the host activity is present and not finishing.
            // Otherwise the error goes to ErrorReportingUtils instead.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            } else {
                ErrorReportingUtils.logFailedAction(getActivity(), result.getData().getError());
            }
        }
    }

    private void onPasswordSuccessfullyChanged() {
        resetFields();
        // Set for every successful change, so afterwards the current-password field is enabled and
        // required on these screens.
        AppPreferences.INSTANCE.setUserHasPassword(true);
        // Clearing the fields and setting the flag always happen. The toast and back navigation
        // are skipped if the fragment was detached before the response arrived.
        if(isAdded()) {
            Toast.makeText(mActivity, R.string.settings_profile_s_password_changed_successfully, Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
        }
    }

    private void resetFields() {
        mCurrentPassword.setText("");
        mNewPassword.setText("");
    }
}
