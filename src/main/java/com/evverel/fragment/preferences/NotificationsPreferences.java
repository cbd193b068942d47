/*
 * Shows notification checkboxes, loads their state from the server and sends it back when the save
 * menu item is chosen. onCreate inflates the preference XML, binds the checkbox fields and then
 * starts a fetch. The fragment is the callback for both the fetch and the update request, and each
 * successful response writes the returned settings into the checkboxes. The sound-and-vibration
 * checkbox is not part of the server settings: it is read from and written to LocalStorage,
 * obtained through Koin.
 */
package com.evverel.fragment.preferences;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.network.response.notifications.NotificationSettingsResponse;
import com.evverel.model.domain.settings.NotificationsSettings;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.base.Requestable;
import com.evverel.network.request.notifications.FetchNotificationSettingsRequest;
import com.evverel.network.request.settings.UpdateNotificationSettingsRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

public class NotificationsPreferences extends PreferenceFragment implements NetworkActionCallback<NotificationSettingsResponse> {
    private CheckBoxPreference mNewQuestionPush;
    private CheckBoxPreference mNewQuestionMail;
    private CheckBoxPreference mNewGiftPush;
    private CheckBoxPreference mNewGiftMail;
    private CheckBoxPreference mNewLikePush;
    private CheckBoxPreference mNewMentionPush;
    private CheckBoxPreference mNewReplyPush;
    private CheckBoxPreference mFriendsBirthday;
    private CheckBoxPreference mMonthlyDigest;
    private SettingsActivity mActivity;
    private CheckBoxPreference mSoundAndVibration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means the host activity must be a SettingsActivity, or it throws here.
        mActivity = (SettingsActivity)getActivity();
        setHasOptionsMenu(true);
        // This must run before loadPreferences, because findPreference only finds entries in the
        // inflated hierarchy. loadPreferences must in turn come before the fetch, whose callback
        // writes into the bound fields.
        addPreferencesFromResource(R.xml.notifications_preferences);
        loadPreferences();
        fetchSettingsFromServer();
    }

    private void loadPreferences() {
        // Each key is a string resource that must match a CheckBoxPreference in
        // notifications_preferences. If it doesn't match, the field stays null and later access
        // throws.
        mNewQuestionPush = (CheckBoxPreference)findPreference(getString(R.string.preferenceNotificationQuestionPushKey));
        mNewQuestionMail = (CheckBoxPreference)findPreference(getString(R.string.preferenceNotificationQuestionMailKey));
        mNewGiftPush = (CheckBoxPreference)findPreference(getString(R.string.preferenceNotificationGiftPushKey));
        mNewGiftMail = (CheckBoxPreference)findPreference(getString(R.string.preferenceNotificationGiftMailKey));
        mNewLikePush = (CheckBoxPreference)findPreference(getString(R.string.preferenceNotificationLikePushKey));
        mNewMentionPush = (CheckBoxPreference)findPreference(getString(R.string.preferenceNotificationMentionPushKey));
        mNewReplyPush = (CheckBoxPreference)findPreference(getString(R.string.preferenceNotificationReplyPushKey));
        mFriendsBirthday = (CheckBoxPreference)findPreference(getString(R.string.preferenceNotificationFriendBirthdayMailKey));
        mMonthlyDigest = (CheckBoxPreference)findPreference(getString(R.string.preferenceNotificationMonthlyDigestMailKey));
        mSoundAndVibration = (CheckBoxPreference)findPreference(getString(R.string.preferenceNotificationSoundVibrationKey));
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
                // The request is only started here; the activity is asked to go back right away,
                // without waiting for the response.
                updateSettingsOnServer();
                mActivity.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void updateSettingsOnServer() {
        mActivity.showLoading(true);
        NotificationsSettings settings = assembleNotificationsSettings();
        Requestable<NotificationSettingsResponse> request = new UpdateNotificationSettingsRequest(settings, null);
        NetworkActionMaker.MAKE.networkRequest(request, this);
        // The sound flag is stored locally at once, whatever the outcome of the server request.
        KoinJavaComponent.<LocalStorage>get(LocalStorage.class).setSoundAndVibrationForPushNotificationsEnabled(mSoundAndVibration.isChecked());
    }

    /**
     * Copies nine checkbox states into a new settings object. The sound-and-vibration checkbox is
     * left out because its value lives in LocalStorage.
     */
    private NotificationsSettings assembleNotificationsSettings() {
        NotificationsSettings settings = new NotificationsSettings();
        settings.setNewQuestionPush(mNewQuestionPush.isChecked());
        settings.setNewQuestionEmail(mNewQuestionMail.isChecked());
        settings.setNewGiftPush(mNewGiftPush.isChecked());
        settings.setNewGiftEmail(mNewGiftMail.isChecked());
        settings.setNewLikePush(mNewLikePush.isChecked());
        settings.setNewReplyPush(mNewReplyPush.isChecked());
        settings.setNewMentionPush(mNewMentionPush.isChecked());
        settings.setFriendBirthdayEmail(mFriendsBirthday.isChecked());
        settings.setMonthlyDigestEmail(mMonthlyDigest.isChecked());
        return settings;
    }

    private void fetchSettingsFromServer() {
        // The loading indicator is switched off again in onNetworkActionDone, which handles this
        // fetch as well as the update.
        mActivity.showLoading(true);
        Requestable<NotificationSettingsResponse> request = new FetchNotificationSettingsRequest(null);
        NetworkActionMaker.MAKE.networkRequest(request, this);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<NotificationSettingsResponse> result) {
        // The indicator is turned off first so it also stops on error. On success the settings
        // carried by the response are applied; otherwise the response's error message resource is
        // shown as a toast.
        mActivity.showLoading(false);
        if (result.getData().getError() == null) {
            applyPreferencesValues(result.getData().getSettings());
        } else {
            Toast.makeText(mActivity, result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
        }
    }

    private void applyPreferencesValues(NotificationsSettings settings) {
        mNewQuestionPush.setChecked(settings.getNewQuestionPush());
        mNewQuestionMail.setChecked(settings.getNewQuestionEmail());
        mNewGiftPush.setChecked(settings.getNewGiftPush());
        mNewGiftMail.setChecked(settings.getNewGiftEmail());
        mNewLikePush.setChecked(settings.getNewLikePush());
        mNewReplyPush.setChecked(settings.getNewReplyPush());
        mNewMentionPush.setChecked(settings.getNewMentionPush());
        mFriendsBirthday.setChecked(settings.getFriendBirthdayEmail());
        mMonthlyDigest.setChecked(settings.getMonthlyDigestEmail());
        // This box always takes its state from local storage, so server responses only ever show
        // the locally stored value for it.
        mSoundAndVibration.setChecked(KoinJavaComponent.<LocalStorage>get(LocalStorage.class).isSoundAndVibrationForPushNotificationEnabled());
    }
}
