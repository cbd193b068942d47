/*
 * Shows two privacy checkboxes filled from the user's profile and saves them back through one
 * network callback. Each resume fetches the profile, and onNetworkActionDone copies it into mUser
 * and the boxes. The save menu item writes the box states into that mUser and sends an update
 * request. The shared mIsUpdating flag tells the callback whether a reply answers a save, which
 * shows a toast and closes the screen, or a plain fetch, which stays silent on success.
 */
package com.evverel.fragment.preferences;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.network.response.user.ProfileResponse;
import com.evverel.model.domain.user.User;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.user.FetchSelfProfileRequest;
import com.evverel.network.request.user.UpdateSelfProfileRequest;
import com.evverel.network.utils.ResponseWrapper;

public class PrivacyPreferences extends PreferenceFragment implements NetworkActionCallback<ProfileResponse> {

    private SettingsActivity mActivity;

    private CheckBoxPreference mAnonymousQuestions;

    private CheckBoxPreference mAnswerSharing;
    private User mUser = new User();

    /**
     * True once a profile has come back from the server, so a save never sends the default User.
     */
    private boolean mProfileLoaded = false;

    /**
     * Set by updatePreferences and cleared in showMessageToUser, so only the first reply after a
     * save shows a toast and leaves the screen.
     */
    private boolean mIsUpdating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (SettingsActivity)getActivity();
        addPreferencesFromResource(R.xml.privacy_preferences);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume keeps the boxes in step with the server after returning from a
        // child screen such as the blacklist.
        loadPreferences();
    }

    /**
     * Both checkboxes are looked up before the request goes out because the reply handler writes
     * into them; the loading indicator stays on until onNetworkActionDone.
     */
    private void loadPreferences() {
        mAnonymousQuestions = (CheckBoxPreference) findPreference(getString(R.string.preferencePrivacyAllowAnonymousQuestionsKey));
        mAnswerSharing = (CheckBoxPreference) findPreference(getString(R.string.preferencePrivacyAllowAnswerSharing));
        mActivity.showLoading(true);
        NetworkActionMaker.MAKE.networkRequest(new FetchSelfProfileRequest(null), this);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        boolean retVal;

        // Only the blacklist entry is passed to the activity to attach its fragment; any other
        // click gets the default handling.
        if(preference.getKey().equals(getString(R.string.preferencePrivacyViewBlacklistKey))){
            mActivity.attachFragmentFromPreference(preference);
            retVal = true;
        } else {
            retVal = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return retVal;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_preference_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch(item.getItemId()) {
            case R.id.actionPreferenceSave:
                updatePreferences();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ProfileResponse> result) {
        mActivity.showLoading(false);
        // A successful reply to either a fetch or a save replaces mUser with the server's profile,
        // so the next save starts from server values.
        if(result.getData().getError() == null) {
            mUser = result.getData().getProfile();
            mProfileLoaded = true;
            mAnonymousQuestions.setChecked(mUser.hasAllowedAnonymousQuestions());
            mAnswerSharing.setChecked(mUser.hasAllowedAnswerSharing());
            showMessageToUser(R.string.settings_settings_saved_successfully);
        } else if(mIsUpdating) {
            showMessageToUser(result.getData().getErrorMessageResource());
        } else {
            Toast.makeText(mActivity, result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing unless a save is pending, which keeps fetch replies silent; for a save it
     * clears the flag before toasting and going back.
     */
    private void showMessageToUser(int messageResource) {
        if(mIsUpdating) {
            mIsUpdating = false;
            Toast.makeText(mActivity, messageResource, Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
        }
    }

    private void updatePreferences(){
        // Before any profile has arrived, a save press only retries the fetch.
        if(!mProfileLoaded) {
            loadPreferences();
            return;
        }
        mIsUpdating = true;
        mActivity.showLoading(true);
        // Only the two privacy flags come from the screen; every other field of mUser goes out as
        // last received.
        mUser.setAllowAnonymousQuestion(mAnonymousQuestions.isChecked());
        mUser.setAllowAnswerSharing(mAnswerSharing.isChecked());
        NetworkActionMaker.MAKE.networkRequest(new UpdateSelfProfileRequest(mUser, null), this);
    }
}
