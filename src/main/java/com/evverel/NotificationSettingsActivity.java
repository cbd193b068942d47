/*
 * Loads the user's server-side notification settings into eight checkboxes, lets the user edit
 * them and sends them back. A ninth checkbox for push sound and vibration is read from and written
 * to local preferences only and never goes to the server. onCreate locks the eight boxes, shows
 * the spinner and enqueues the GET request unless firstTimeInitDone is set. The GET reply fills
 * notificationSettings, copies it into the boxes and unlocks them. saveClick enqueues the PUT
 * request, and its reply closes the screen.
 */
package com.evverel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.NotificationsSettingsRequest;
import com.evverel.backend.protocol.NotificationsSettingsUpdateRequest;
import com.evverel.lib.model.NotificationSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsActivity extends LoggedInBaseActivity {
	/**
	 * Holds the values from the GET reply and is only read by updateCheckboxes; saving builds a
	 * fresh object from the checkboxes instead.
	 */
	private NotificationSettings notificationSettings;
	private CheckBox newQuestionPush, newQuestionEmail, newGiftPush, newGiftEmail,
			newLikePush, newReplyPush, friendBirthdayEmail, monthlyDigestEmail,
			soundAndVibration;
	private View progressBar, saveButton;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.notification_settings);
		progressBar = findViewById(R.id.progress_bar);
		saveButton = findViewById(R.id.save_button);

		newQuestionPush = (CheckBox) findViewById(R.id.checkbox_new_question_push);
		newQuestionEmail = (CheckBox) findViewById(R.id.checkbox_new_question_email);
		newGiftPush = (CheckBox) findViewById(R.id.checkbox_new_gift_push);
		newGiftEmail = (CheckBox) findViewById(R.id.checkbox_new_gift_email);
		newLikePush = (CheckBox) findViewById(R.id.checkbox_new_like_push);
		newReplyPush = (CheckBox) findViewById(R.id.checkbox_new_reply_push);
		friendBirthdayEmail = (CheckBox) findViewById(R.id.checkbox_friends_birthday_email);
		monthlyDigestEmail = (CheckBox) findViewById(R.id.checkbox_monthly_digest_email);
		soundAndVibration = (CheckBox) findViewById(R.id.checkbox_push_notifications_sound_vibration);

		// The local flag defaults to true when the preference key has never been written.
		soundAndVibration.setChecked(isSoundAndVibrationForPushNotificationEnabled());

		notificationSettings = new NotificationSettings();

		// The boxes stay disabled until the server values arrive, so the user cannot edit values
		// that updateCheckboxes would then overwrite; soundAndVibration is not part of this set
		// and stays usable.
		setCheckboxesEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
		if (!firstTimeInitDone) {
            enqueue(new NotificationsSettingsRequest());
        }

		mopubEnabled = false;
	}

	@Override
	public void dataReceived(APIRequest apiRequest, JSONObject response)
			throws JSONException
	{
		super.dataReceived(apiRequest, response);

		switch (apiRequest.apiCall)
		{
		// The reply is applied only while firstTimeInitDone is false, the same condition under
		// which onCreate sends the request.
		case SETTINGS_NOTIFICATIONS_GET:
            if (!firstTimeInitDone) {
				// The reply must contain a "settings" object; if it is missing, getJSONObject
				// throws JSONException out of dataReceived and the screen stays locked with the
				// spinner showing.
				notificationSettings.set(response.getJSONObject("settings"));
				updateCheckboxes();
				setCheckboxesEnabled(true);
				progressBar.setVisibility(View.GONE);
				saveButton.setVisibility(View.VISIBLE);
			}
			break;
		// A successful save closes the screen, so the user returns only after the server has
		// acknowledged the PUT.
		case SETTINGS_NOTIFICATIONS_PUT:
			hideProgressDialog();
		    displayMessage(R.string.settings_settings_saved_successfully);
			finish();
			break;
        default:
            break;
		}

	}

	public void saveClick(View view) {
		// The payload comes from the current checkbox states, not from notificationSettings, so it
		// holds exactly the eight server-side flags.
		enqueue(new NotificationsSettingsUpdateRequest(
				getSettingsFromView().getAsJson()));
		// The local sound and vibration flag is written at once, before the PUT reply, so it is
		// kept whatever the server answers.
		savePushNotificationsSoundVibration(soundAndVibration.isChecked());
        showProgressDialog();
	}

	private NotificationSettings getSettingsFromView() {
		NotificationSettings settings = new NotificationSettings();

		settings.setNewQuestionPush(newQuestionPush.isChecked());
		settings.setNewQuestionEmail(newQuestionEmail.isChecked());
		settings.setNewGiftPush(newGiftPush.isChecked());
		settings.setNewGiftEmail(newGiftEmail.isChecked());
		settings.setNewLikePush(newLikePush.isChecked());
		settings.setNewReplyPush(newReplyPush.isChecked());
		settings.setFriendBirthdayEmail(friendBirthdayEmail.isChecked());
		settings.setMonthlyDigestEmail(monthlyDigestEmail.isChecked());

		return settings;
	}

	/**
	 * Must cover the same eight flags as getSettingsFromView so that loading and saving round-trip
	 * each box.
	 */
	private void updateCheckboxes() {
		newQuestionPush.setChecked(notificationSettings.newQuestionPushIsEnabled());
		newQuestionEmail.setChecked(notificationSettings.newQuestionEmailIsEnabled());
		newGiftPush.setChecked(notificationSettings.newGiftPushIsEnabled());
		newGiftEmail.setChecked(notificationSettings.newGiftEmailIsEnabled());
		newLikePush.setChecked(notificationSettings.newLikePushIsEnabled());
		newReplyPush.setChecked(notificationSettings.newReplyPushIsEnabled());
		friendBirthdayEmail.setChecked(notificationSettings.friendBirthdayEmailIsEnabled());
		monthlyDigestEmail.setChecked(notificationSettings.monthlyDigestEmailIsEnabled());
	}

	private void setCheckboxesEnabled(boolean enabled) {
		newQuestionPush.setEnabled(enabled);
		newQuestionEmail.setEnabled(enabled);
		newGiftPush.setEnabled(enabled);
		newGiftEmail.setEnabled(enabled);
		newLikePush.setEnabled(enabled);
		newReplyPush.setEnabled(enabled);
		friendBirthdayEmail.setEnabled(enabled);
		monthlyDigestEmail.setEnabled(enabled);
	}

	private boolean isSoundAndVibrationForPushNotificationEnabled() {
		// This key must match the one written in savePushNotificationsSoundVibration.
		return storage.getBoolean("enableSoundAndVibrationForPushNotifications", true);
	}

	private void savePushNotificationsSoundVibration(boolean newVal) {
		SharedPreferences.Editor editor = storage.edit();
		editor.putBoolean("enableSoundAndVibrationForPushNotifications", newVal);
		// commit writes synchronously on the calling thread, so the value is stored before the
		// progress dialog appears.
		editor.commit();
	}
}
