/*
 * Shows one switch each for Facebook, Twitter and VK sharing and keeps them in step with the
 * sharing settings held by the server. onCreate loads the screen, wires the switches to onToggle
 * and fetches settings, and every reply is applied through updateServicesPreferences, which also
 * stores it in mSettings and ShareSettingsHelper. Turning a switch on starts a login: a Facebook
 * permission request, or an external connection that ends in onActivityResult and a refetch.
 * Turning one off sends a remove request and refetches on success. A pushed Facebook token is
 * applied through handleConnectionResponse, which patches mSettings for one service.
 */
package com.evverel.fragment.preferences;

import android.content.Intent;
import android.os.Bundle;
import androidx.preference.PreferenceFragmentCompat;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.features.settings.preferences.CustomSwitchPreference;
import com.evverel.features.settings.preferences.CustomSwitchPreference.OnToggleListener;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.models.settings.ShareSettingsWrapper;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.PushTokenRequest;
import com.evverel.network.request.base.Requestable;
import com.evverel.network.request.social.RemoveServiceRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.features.social.facebook.FacebookPermissionRequester;
import com.evverel.features.social.facebook.FacebookUtility;
import com.evverel.features.social.facebook.FacebookUtility.SimpleFacebookCallback;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.ExternalConnection;
import com.facebook.AccessToken;

public class ServicesPreferences extends PreferenceFragmentCompat implements OnToggleListener,
		NetworkActionCallback<ShareSettingsWrapper>, SimpleFacebookCallback {

	/**
	 * Shared by the Twitter and VK logins; onActivityResult refetches settings when a result with
	 * this code returns.
	 */
	private static final int EXTERNAL_AUTHENTICATION_REQUEST_CODE = 2000;

	// Service identifiers sent to the server
	private static final String FACEBOOK = "fb";
	private static final String TWITTER = "twitter";
	private static final String VK = "vk";

	private CustomSwitchPreference mFacebook;
	private CustomSwitchPreference mTwitter;
	private CustomSwitchPreference mVK;

	private FacebookPermissionRequester mFacebookHelper;
	private SettingsActivity mActivity;

	/**
	 * Starts as an empty ShareSettings so the error and per-service paths have an object before
	 * the first fetch returns; updateServicesPreferences replaces it.
	 */
	private ShareSettings mSettings = new ShareSettings();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast ties this fragment to SettingsActivity; hosted elsewhere it throws
		// ClassCastException here.
		mActivity = (SettingsActivity) getActivity();

		// The screen must be loaded before initialize, because findPreference only finds keys from
		// this XML.
		addPreferencesFromResource(R.xml.services_preferences);
		initialize();
		// Runs after initialize, since the reply writes to the switch fields it sets.
		fetchSharingSettings();
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// the screen is added in onCreate
	}

	private void initialize() {
		mFacebook = (CustomSwitchPreference) findPreference(getString(R.string.key_preference_fb));
		mFacebook.applyToggleListener(this);

		mTwitter = (CustomSwitchPreference) findPreference(getString(R.string.key_preference_twitter));
		mTwitter.applyToggleListener(this);

		mVK = (CustomSwitchPreference) findPreference(getString(R.string.key_preference_vk));
		mVK.applyToggleListener(this);

		mFacebookHelper = mActivity.initializeFacebook(this);
	}

	@Override
	public void onNetworkActionDone(ResponseWrapper<ShareSettingsWrapper> result) {
		mActivity.showLoading(false);
		if (result.getData().getError() == null) {
			updateServicesPreferences(result.getData().getSettings());
		} else {
			// Re-applying the last known settings puts back any switch the user just flipped.
			updateServicesPreferences(mSettings);
			Toast.makeText(mActivity, result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Success passes true and the failure paths pass null. An unknown service matches no branch
	 * but still re-applies mSettings to the switches.
	 */
	private void updateServicesPreferencesByService(String service, Boolean value) {
		if (service.equals(FACEBOOK)) {
			mSettings.setFacebookConnected(value);
		}

		if (service.equals(TWITTER)) {
			mSettings.setTwitterConnected(value);
		}
		
		if (service.equals(VK)) {
			mSettings.setVkConnected(value);
		}
		updateServicesPreferences(mSettings);
	}

	private void updateServicesPreferences(ShareSettings settings) {
		mActivity.showLoading(false);
		// Later per-service updates modify this same object.
		mSettings = settings;

		mFacebook.setChecked(settings.isFacebookConnected());
		mTwitter.setChecked(settings.isTwitterConnected());
		mVK.setChecked(settings.isVKConnected());
		
		// Keeps the app-wide share settings in step with what the switches show.
		ShareSettingsHelper.INSTANCE.initialize(settings);
	}

	public void fetchSharingSettings() {
		mActivity.showLoading(true);
		// The reply comes back to this fragment's onNetworkActionDone.
		NetworkActionMaker.MAKE.networkRequest(mActivity, RequestDefinition.SETTINGS_SHARING_GET, this, ShareSettingsWrapper.class);
	}

	@Override
	public void facebookSuccess(AccessToken accessToken) {
		// Sends the token from AccessToken.getCurrentAccessToken rather than the argument, under
		// the "fb" identifier.
		pushTokenToServer(FACEBOOK, AccessToken.getCurrentAccessToken().getToken());
	}

	@Override
	public void facebookFailure(FacebookUtility.FacebookError error) {
		mActivity.showLoading(false);
		updateServicesPreferencesByService(FACEBOOK, null);
	}

	@Override
	public void onToggle(String key, boolean checked) {
		// Keys are matched against each switch; a key matching none of them is ignored.
		if (key.equals(mFacebook.getKey())) {
			toggleFacebook(checked);
		} else if (key.equals(mTwitter.getKey())) {
			toggleTwitter(checked);
		} else if (key.equals(mVK.getKey())) {
			toggleVK(checked);
		}
	}

	private void toggleFacebook(boolean checked) {
		if (checked) {
			// The outcome reaches facebookSuccess or facebookFailure once onActivityResult hands
			// the result to mFacebookHelper.
			mFacebookHelper.requestReadPermissions(mActivity);
		} else {
			requestDisconnect(FACEBOOK);
		}
	}

	private void toggleTwitter(boolean checked) {
		if (checked) {
			loginTwitter();
		} else {
			requestDisconnect(TWITTER);
		}
	}

	private void toggleVK(boolean checked) {
		if (checked) {
			loginVK();
		} else {
			requestDisconnect(VK);
		}
	}

	private void loginTwitter() {
		ExternalConnection.TW.connect(this, EXTERNAL_AUTHENTICATION_REQUEST_CODE);
	}

	private void loginVK() {
		ExternalConnection.VK.connect(this, EXTERNAL_AUTHENTICATION_REQUEST_CODE);
	}

	/**
	 * service is final so the anonymous callback can capture it for handleConnectionResponse.
	 */
	private void pushTokenToServer(final String service, String accessToken) {
		Requestable<ResponseOk> request = new PushTokenRequest(service, accessToken, null);
		NetworkActionMaker.MAKE.networkRequest(request, new NetworkActionCallback<ResponseOk>() {
			@Override
			public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
				handleConnectionResponse(result, service);
			}
		});
	}

	public void handleConnectionResponse(ResponseWrapper<ResponseOk> result, String service) {
		// Both checks must pass; an error object or a status that is not OK shows a generic toast
		// and sets the service to null.
		if (result.getData().getError() == null && result.getData().isStatusOK()) {
			updateServicesPreferencesByService(service, true);
		} else {
			Toast.makeText(mActivity, R.string.response_server_error, Toast.LENGTH_SHORT).show();
			updateServicesPreferencesByService(service, null);
		}
		mActivity.showLoading(false);
	}

	private void requestDisconnect(String service) {
		if (service.equals(FACEBOOK)) {
			// For Facebook the local session is reset before the server is asked to remove the
			// service.
			FacebookUtility.reset();
		}
		NetworkActionMaker.MAKE.networkRequest(new RemoveServiceRequest(service, null), new DisconnectCallback());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Facebook helper, whatever its request code.
		mFacebookHelper.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EXTERNAL_AUTHENTICATION_REQUEST_CODE) {
			fetchSharingSettings();
		}
	}

	private class DisconnectCallback implements NetworkActionCallback<ResponseOk> {

		@Override
		public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
			// On success the settings are refetched, so the switches show what the server now
			// holds.
			if (result.getData().getError() == null && result.getData().isStatusOK()) {
				fetchSharingSettings();
			} else {
				Toast.makeText(mActivity, result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
