/*
 * Shows one server-side privacy option, whether anonymous questions are allowed, and saves it
 * back. onCreate disables the checkbox and enqueues the settings GET. The reply sets and unlocks
 * the box. saveClick sends a JSON object holding only that one key, and the PUT reply closes the
 * screen. A separate button opens the settings screen for the black list.
 */
package com.evverel;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.SettingsRequest;
import com.evverel.backend.protocol.SettingsUpdateRequest;
import com.evverel.features.settings.SettingsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySettingsActivity extends LoggedInBaseActivity {
	private CheckBox anonymousQuestions;
	private View progressBar, saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_settings);
		progressBar = findViewById(R.id.progress_bar);
		saveButton = findViewById(R.id.save_button);
		anonymousQuestions = (CheckBox) findViewById(R.id.checkbox_allow_anonymous_questions);
		anonymousQuestions.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
		enqueue(new SettingsRequest());

		mopubEnabled = false;
	}

	@Override
	public void dataReceived(APIRequest apiRequest, JSONObject response)
			throws JSONException
	{
		super.dataReceived(apiRequest, response);

		switch (apiRequest.apiCall) {
        case SETTINGS_GET:
            // Starts as false, so a reply without a "settings" object or the boolean still unlocks
            // the screen with the box unchecked; the JSONException is swallowed here.
            boolean allowAnonymousUsers = false;
            try {
                allowAnonymousUsers = response.getJSONObject("settings")
                        .getBoolean("allowAnonymousQuestions");
            } catch (JSONException e) {
            }
            anonymousQuestions.setChecked(allowAnonymousUsers);
            anonymousQuestions.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            break;
        case SETTINGS_PUT:
            hideProgressDialog();
            displayMessage(R.string.settings_settings_saved_successfully);
            finish();
            break;
        default:
            break;
		}

	}

	public void saveClick(View view) {
		// The update payload carries only allowAnonymousQuestions, e.g.
		// {"allowAnonymousQuestions":true}.
		JSONObject object = new JSONObject();
		try {
			object.put("allowAnonymousQuestions",
					anonymousQuestions.isChecked());
		}
		catch (JSONException ex) {
			// put with a plain boolean value is not expected to throw, so the request is enqueued
			// either way.
			ex.printStackTrace();
		}

		enqueue(new SettingsUpdateRequest(object));
        showProgressDialog();
	}

	/**
	 * Opens the same settings screen class that ProfileSettingsActivity uses for changing the
	 * password.
	 */
	public void blackListClick(View view) {
		start(SettingsActivity.class);
	}
}
