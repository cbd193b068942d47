/*
 * Lets the user connect or disconnect Facebook and Twitter sharing with two toggles. On every
 * resume both toggles are hidden and a SharingSettingsRequest is enqueued. Its response, and each
 * connect or disconnect response or error, ends in updateButtons, which redraws the toggles from
 * getSharingSettings. Facebook connects through the Facebook helper and the Session status
 * callback below. Twitter connects through ConnectTwitterActivity, started for a result.
 */
package com.evverel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ToggleButton;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.ExternalService;
import com.evverel.backend.protocol.ExternalServiceConnectRequest;
import com.evverel.backend.protocol.ExternalServiceDisconnectRequest;
import com.evverel.backend.protocol.SharingSettingsRequest;
import com.evverel.lib.Facebook;
import com.evverel.lib.model.SharingSettings;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.facebook.SessionState;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicesSettingsActivity extends NotificationBarBaseActivity implements Session.StatusCallback {
	private ToggleButton facebookToggle;
	private ToggleButton twitterToggle;
	/**
	 * When the Twitter screen returns with this code, onActivityResult redraws the toggles
	 * whatever the result code is.
	 */
	private static final int TWITTER_CONNECT_REQUEST_CODE = 2000;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.services_settings;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		facebookToggle = (ToggleButton) findViewById(R.id.connect_facebook_toggle);
		twitterToggle = (ToggleButton) findViewById(R.id.connect_twitter_toggle);

		mopubEnabled = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Facebook.unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The toggles stay hidden until the sharing-settings response arrives, so settings from a
		// previous visit are never shown.
		hideAllButtons();
		enqueue(new SharingSettingsRequest());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TWITTER_CONNECT_REQUEST_CODE) {
			updateButtons();
		}

		// A non-empty "result" extra is shown only for RESULT_OK (-1) and for code -2. Other codes
		// besides RESULT_CANCELED show nothing.
		if (resultCode != Activity.RESULT_CANCELED) {
			String result = null;
			if (data != null) {
				result = data.getStringExtra("result");
			}

			switch (resultCode) {
			case Activity.RESULT_OK:
				if(!TextUtils.isEmpty(result)) {
					displayMessage(result);
				}
				break;
			case -2:
				if(!TextUtils.isEmpty(result)) {
					displayMessage(result);
				}
				break;
			}
		}

		// Every result also goes to the Facebook helper. On success it marks Facebook sharing true
		// locally and redraws; on failure it shows the message.
		Facebook.onActivityResult(requestCode, resultCode, data, this, new Facebook.AuthorizationCallback() {
			@Override
			public void onSuccess(String token) {
				hideProgressDialog();
				getSharingSettings().setFacebookShare(true);
				updateButtons();
			}

			@Override
			public void onFailure(String exception) {
				hideProgressDialog();
				displayMessage(exception);
			}
		});
	}

	/**
	 * Exceptions are logged. Once the session reaches OPENED, the connect step runs with this
	 * activity as the callback.
	 */
	public void call(Session session, SessionState state, Exception exception) {
		if (exception != null) {
			Crashlytics.logException(exception);
		}
		if (state == SessionState.OPENED) {
            Facebook.connect(this, this);
		}
	}

	@Override
	public void dataReceived(APIRequest apiRequest, JSONObject data) throws JSONException {
		super.dataReceived(apiRequest, data);
		ExternalService service;

        switch (apiRequest.apiCall) {
			case SETTINGS_SHARING_GET:
                updateButtons();
				break;
			// The service is read from the original request object, not from the response data.
			case CONNECT_EXT:
				service = ((ExternalServiceConnectRequest) apiRequest).getService();
				switch (service) {
				case FACEBOOK:
					getSharingSettings().setFacebookShare(true);
					break;
				case TWITTER:
					getSharingSettings().setTwitterShare(true);
					break;
				default:
					break;
				}
				updateButtons();
				break;
			case CONNECT_EXT_DELETE:
				service = ((ExternalServiceDisconnectRequest) apiRequest).getService();
				switch (service) {
				case FACEBOOK:
					// A disconnect clears the share flag to null rather than setting it to false.
					getSharingSettings().setFacebookShare(null);
					break;
				case TWITTER:
					getSharingSettings().setTwitterShare(null);
					break;
				default:
					break;
				}
				updateButtons();
				break;
		}
	}

	@Override
	public void errorReceived(APIRequest apiRequest, String error) {
		super.errorReceived(apiRequest, error);

		switch (apiRequest.apiCall) {
		case CONNECT_EXT:
			// On an invalid_service_token error, the Facebook state is reset and authorization
			// starts again. The toggles are redrawn in both cases.
			if ("invalid_service_token".equals(error)) {
				Facebook.reset(this);
				Facebook.authorize(this, this);
			}

			updateButtons();
			break;
		case CONNECT_EXT_DELETE:
			updateButtons();
			break;
		}
	}

    /**
     * Also closes any progress dialog. A toggle is checked when its service is not connected: if
     * facebookIsConnected() is true, the Facebook toggle is unchecked.
     */
    private void updateButtons() {
        hideProgressDialog();

		SharingSettings sharingSettings = getSharingSettings();

		// Active is opposite to connected
        facebookToggle.setVisibility(View.VISIBLE);
		facebookToggle.setChecked(!sharingSettings.facebookIsConnected());

        twitterToggle.setVisibility(View.VISIBLE);
		twitterToggle.setChecked(!sharingSettings.twitterIsConnected());
    }

	private void hideAllButtons() {
		twitterToggle.setVisibility(View.GONE);
		facebookToggle.setVisibility(View.GONE);
	}

	public void toggleFacebookClick(View view) {
		if (getSharingSettings().facebookIsConnected()) {
			enqueue(new ExternalServiceDisconnectRequest(ExternalService.FACEBOOK));
		} else {
			// The reset comes before connecting, so any earlier Facebook state is cleared first.
			Facebook.reset(this);
			Facebook.connect(this, this);
		}
	}

	public void loginTwitter(View view) {
		Intent intent = new Intent(this, ConnectTwitterActivity.class);
		intent.putExtra("callback", true);
		startActivityForResult(intent, TWITTER_CONNECT_REQUEST_CODE);
	}

	public void toggleTwitterClick(View view) {
		if (getSharingSettings().twitterIsConnected()) {
			enqueue(new ExternalServiceDisconnectRequest(ExternalService.TWITTER));
			// The local flag turns false at once; the server reply later sets it to null and
			// redraws.
			getSharingSettings().setTwitterShare(false);
		} else {
			loginTwitter(view);
		}
	}
}
