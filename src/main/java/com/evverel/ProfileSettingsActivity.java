/*
 * Edits the signed-in user's profile: name, location, bio, web site, email and birth date.
 * onCreate locks the fields and enqueues the profile GET. The reply is parsed into userDetails,
 * copied into the views and unlocks them. On save, the birth date from the picker is checked
 * first; a valid date sends the whole profile as JSON. An invalid date sends no update, shows an
 * error and, when the configuration enables it, also files an "underage" report against the
 * current user. A privacy notice with a clickable policy label sits under the form.
 */
package com.evverel;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.MyProfileRequest;
import com.evverel.backend.protocol.MyProfileUpdateRequest;
import com.evverel.backend.protocol.QuestionAnswerUserReportReason;
import com.evverel.backend.protocol.UserReportRequest;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.lib.model.UserDetails;
import com.evverel.util.AppUtils;
import com.evverel.utils.ClickableLabel;
import com.evverel.utils.DateCheckerUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileSettingsActivity extends LoggedInBaseActivity {
	private EditText fullName, location, bio, webSite, email;
	private TextView username;
	private DatePicker birthDate;
	private TextView informationPrivacy;
	private View progressBar, saveButton;
	private UserDetails userDetails;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_settings);
        progressBar = findViewById(R.id.progress_bar);
        saveButton = findViewById(R.id.save_button);

        fullName = (EditText) findViewById(R.id.fullname);
        location = (EditText) findViewById(R.id.location);
        bio = (EditText) findViewById(R.id.bio);
        webSite = (EditText) findViewById(R.id.web_site);
        username = (TextView) findViewById(R.id.usernameInput);
        email = (EditText) findViewById(R.id.email);
        birthDate = (DatePicker) findViewById(R.id.birth_date);
        informationPrivacy = (TextView) findViewById(R.id.textViewInformationPrivacy);
        setupInformationPrivacyText();

        setEditTextsEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        enqueue(new MyProfileRequest());

		mopubEnabled = false;
    }

	/**
	 * The label string is inserted into the notice through String.format and then gets the
	 * privacy-policy span. LinkMovementMethod is what lets taps on that span reach its click
	 * handler.
	 */
	private void setupInformationPrivacyText() {
		informationPrivacy.setMovementMethod(new LinkMovementMethod());
		String baseText = getResources().getString(R.string.profile_information_privacy_text);
		String privacyPolicyLabel = getResources().getString(R.string.profile_information_privacy_privacy_policy_link);
		String fullText = String.format(baseText, privacyPolicyLabel);
		SpannableString returnValue = new SpannableString(fullText);
		AppUtils.applySpanToSpannable(this, returnValue , privacyPolicyLabel, ClickableLabel.LabelType.PRIVACY_POLICY);
		informationPrivacy.setText(returnValue);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false tells Android not to show an options menu for this screen.
        return false;
    }

	@Override
	public void dataReceived(APIRequest apiRequest, JSONObject response)
			throws JSONException
	{
		super.dataReceived(apiRequest, response);

		switch (apiRequest.apiCall)
		{
        case MY_PROFILE_GET:
            // The reply must contain a "profile" object, or getJSONObject throws JSONException and
            // the form stays locked.
            userDetails = new UserDetails(response.getJSONObject("profile"));
            updateEditTexts();
            setEditTextsEnabled(true);
            progressBar.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            break;
        case MY_PROFILE_PUT:
            hideProgressDialog();
            displayMessage(R.string.settings_settings_saved_successfully);
            finish();
            break;
        default:
            break;
		}
	}

	public void saveClick(View view) {
		// An update is sent only when the birth date passes the check; otherwise the profile is
		// not saved at all.
		if (validateBirthString()) {
			enqueue(new MyProfileUpdateRequest(getProfileObjectFromViews()));
	        showProgressDialog();
		}
		else {
    		if (AppConfiguration.instance().isSelfUnderageReportingEnabled()) {
    			// The reason is sent as the lower-cased enum name, "underage", for the current
    			// user's own uid.
    			enqueue(new UserReportRequest(getCurrentUser().getUid(), QuestionAnswerUserReportReason.UNDERAGE.name().toLowerCase(), false));
    		}
    		displayMessage(R.string.profile_could_not_process_request);
		}
	}

	private boolean validateBirthString() {
		// DatePicker months are zero-based, so one is added; 5 March 1990 gives getMonth() 2 and
		// the string "5.3.1990", with no zero padding.
		String dateString = String.format("%d.%d.%d", birthDate.getDayOfMonth(), birthDate.getMonth() + 1, birthDate.getYear());
		return DateCheckerUtils.validateBirthString(this, dateString);
	}

	private void updateEditTexts() {
		fullName.setText(userDetails.getFullName());
		location.setText(userDetails.getLocation());
		bio.setText(userDetails.getBio());
		webSite.setText(userDetails.getWebSite());
		email.setText(userDetails.getEmail());
		// username is a plain TextView, is left out of setEditTextsEnabled and is never sent back,
		// so the uid is shown but not edited.
		username.setText(userDetails.getUid());

		// birth date comes as "day.month.year"
		try {
			// "[.]" is needed because a bare "." regex matches every character. "7.11.1985" splits
			// into ["7","11","1985"], giving updateDate(1985, 10, 7). A null date, too few parts
			// or a non-number is caught below and leaves the picker unchanged.
			String birthDateString[] = userDetails.getBirthDate().split("[.]");
			birthDate.updateDate(
					Integer.parseInt(birthDateString[2]),
					Integer.parseInt(birthDateString[1]) - 1,
					Integer.parseInt(birthDateString[0])
			);
		}
		catch (Throwable ex) {
		}
	}

	/**
	 * username is not included, since it is only shown.
	 */
	private void setEditTextsEnabled(boolean enabled) {
		fullName.setEnabled(enabled);
		location.setEnabled(enabled);
		bio.setEnabled(enabled);
		webSite.setEnabled(enabled);
		email.setEnabled(enabled);
		birthDate.setEnabled(enabled);
	}

	private JSONObject getProfileObjectFromViews() {
		JSONObject userProfile = new JSONObject();

		try {
			userProfile.put("fullName", fullName.getText().toString());
			userProfile.put("location", location.getText().toString());
			userProfile.put("bio", bio.getText().toString());
			userProfile.put("webSite", webSite.getText().toString());
			userProfile.put("email", email.getText().toString());

			// Uses the same unpadded day.month.year format as validateBirthString and as the
			// parsing in updateEditTexts, so a loaded date saves back unchanged.
			String dateString = birthDate.getDayOfMonth() + "." + (birthDate.getMonth() + 1)
					+ "." + birthDate.getYear();

			userProfile.put("birthDate", dateString);
		}
		catch (JSONException ex) {
		}

		// Any JSONException leaves the object with only the keys put before it, and that partial
		// object is still returned.
		return userProfile;
	}

	public void changePasswordClick(View view) {
		startActivity(SettingsActivity.getChangePasswordIntent(this));
	}
}
