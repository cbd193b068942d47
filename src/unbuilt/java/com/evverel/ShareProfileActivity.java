/*
 * Lets the user share their profile to Facebook and Twitter, and manage which services are
 * connected and enabled for sharing. Sharing settings are fetched with SharingSettingsRequest on
 * start, on resume and after most callbacks. Each reply runs updateButtons, which shows either a
 * connect button or a toggle per service. Toggle changes change the SharingSettings object from
 * getSharingSettings and send it back with SharingSettingsUpdateRequest. Facebook login runs
 * through the SDK session callbacks and the Facebook helper, and Twitter through
 * ConnectTwitterActivity, started for result. A share click enqueues one ShareProfileRequest per
 * enabled service, and the activity finishes when the tracked one succeeds.
 */
package com.evverel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.ExternalService;
import com.evverel.backend.protocol.ExternalServiceConnectRequest;
import com.evverel.backend.protocol.ShareProfileRequest;
import com.evverel.backend.protocol.SharingSettingsRequest;
import com.evverel.backend.protocol.SharingSettingsUpdateRequest;
import com.evverel.lib.Facebook;
import com.evverel.lib.model.SharingSettings;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareProfileActivity extends NotificationBarBaseActivity implements Session.StatusCallback {

	private Button shareButton;
	private Button connectFacebookButton;
	private Button connectTwitterButton;
	private CompoundButton facebookToggle;
	private CompoundButton twitterToggle;

	/**
	 * Holds the most recently enqueued share request, which dataReceived and errorReceived match
	 * by identity. When both services are shared, only the Twitter request is kept here.
	 */
	private APIRequest lastShareRequest;

	private UiLifecycleHelper uiHelper;
	/**
	 * Passed to UiLifecycleHelper and used only to refresh the buttons. The activity itself is the
	 * Session.StatusCallback handed to Facebook.connect.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Both callbacks are empty, so native Facebook dialog results go to the helper but are
	 * otherwise ignored.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		}
	};

	@Override
	protected int getLayoutResourceId() {
		return R.layout.share_profile_screen;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		facebookNeedsPublishPermission = true;
		// UiLifecycleHelper is fed each lifecycle step by the matching overrides below: onResume,
		// onPause, onSaveInstanceState, onActivityResult and onDestroy.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		shareButton = (Button) findViewById(R.id.shareProfileButton);
		connectFacebookButton = (Button) findViewById(R.id.connect_facebook);
		connectTwitterButton = (Button) findViewById(R.id.connect_twitter);
		facebookToggle = (CompoundButton)findViewById(R.id.toggle_facebook);
		facebookToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning Facebook on records the local preference, then requests publish
				// permission if already connected, or else starts a connect. Turning it off only
				// records the preference and sends nothing to the server.
				if(isChecked){
					setSocialSharingPreference(SharingSettings.ShareType.FACEBOOK_SHARE_CHECK, true);
					try{
						// updateButtons calls setChecked before making the toggle visible, so the
						// first programmatic change is skipped here. Later changes, made while the
						// toggle is already visible, do go through this path.
						if (facebookToggle.getVisibility()==View.VISIBLE){
								if(getSharingSettings()!=null && getSharingSettings().facebookIsConnected()){
									boolean hasPub = Facebook.hasPublishPermission();
									if(!hasPub){
										Facebook.requestPublishPermissions(ShareProfileActivity.this);
									}
								}else{
									Facebook.connect(ShareProfileActivity.this, ShareProfileActivity.this);
								}
								
								// When the settings are null, the connect above starts first, and
								// then this line throws NullPointerException, which the catch
								// turns into a fresh settings fetch.
								getSharingSettings().setFacebookShare(isChecked);
								saveSettings();
						}
					}catch(NullPointerException ex){
						// settings not loaded yet, fetch them again
						enqueue(new SharingSettingsRequest());
					}
				}else{
					setSocialSharingPreference(SharingSettings.ShareType.FACEBOOK_SHARE_CHECK, false);
				}
			}
		});

		twitterToggle = (CompoundButton)findViewById(R.id.toggle_twitter);
		twitterToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try{
					// For Twitter there is no preference or permission step: the flag is written
					// and saved at once, in both directions.
					if (twitterToggle.getVisibility() == View.VISIBLE){
						getSharingSettings().setTwitterShare(isChecked);
						saveSettings();
					}
				}catch(NullPointerException ex){
					enqueue(new SharingSettingsRequest());
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Both onStart and onResume enqueue a fetch, so a normal start sends two settings
		// requests.
		enqueue(new SharingSettingsRequest());
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		// All controls stay hidden until fetched settings arrive and updateButtons shows the right
		// ones.
		hideAllButtons();
		enqueue(new SharingSettingsRequest());
	}

	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
		Facebook.unregister(this);
	}


	public void shareProfileClick(View view){

		// Only services that are both connected and checked are shared. The progress dialog
		// appears when lastShareRequest is set.
		if (getSharingSettings().facebookIsConnected() && facebookToggle.isChecked()) {
			ShareProfileRequest shareRequest = new ShareProfileRequest(ExternalService.FACEBOOK);
			enqueue(shareRequest);
			lastShareRequest = shareRequest;
		}

		if (getSharingSettings().twitterIsConnected() && twitterToggle.isChecked()) {
			ShareProfileRequest shareRequest = new ShareProfileRequest(ExternalService.TWITTER);
			enqueue(shareRequest);
			lastShareRequest = shareRequest;
		}

		if(lastShareRequest!=null){
			showProgressDialog();
		}
	}

	@Override
	public void dataReceived(APIRequest apiRequest, JSONObject data)
			throws JSONException {
		super.dataReceived(apiRequest, data);
		// There are three reply kinds: fetched settings, a completed external connect, and
		// anything else, where only the tracked share request's reply counts.
		switch (apiRequest.apiCall){
		case SETTINGS_SHARING_GET :
			updateButtons();
			break;

		case CONNECT_EXT:
			ExternalService service =  ((ExternalServiceConnectRequest)apiRequest).getService();
			switch (service) {
			case FACEBOOK:
				// After a successful connect the service is switched on for sharing and saved. For
				// Facebook, publish permission is also requested if it is missing.
				getSharingSettings().setFacebookShare(true);
				if(!Facebook.hasPublishPermission()){
					Facebook.requestPublishPermissions(this);
				}
				break;
			case TWITTER:
				getSharingSettings().setTwitterShare(true);
				break;
			}

			saveSettings();
			updateButtons();
			break;

		default:
			if (lastShareRequest == apiRequest) {
				lastShareRequest = null;
				showSuccessTextAndFinish();
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Facebook helper sees every result first, whatever the request code.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);

		switch(requestCode){
		// returning from ConnectTwitterActivity
		case 2000 : 
			// A cancelled Twitter connect leaves Twitter sharing off and the toggle unchecked.
			if(resultCode==RESULT_CANCELED){
				if(getSharingSettings()!=null ){
					getSharingSettings().setTwitterShare(false);
					saveSettings();
				}
				twitterToggle.setChecked(false);	
				break;
			}
			String result = null;
			if (data!=null){
				result = data.getStringExtra("result");
			}
			// Only result codes -1 (RESULT_OK) and -2 show the returned "result" text; other
			// non-cancel codes stay silent.
			switch (resultCode) {
			case -2:
			case -1:
				displayMessage(result);
				break;
			}
			break;
		}

		// This runs for every request code, including the Twitter one. The settings are then
		// refetched so the buttons match the server.
		Facebook.onActivityResult(requestCode, resultCode, data, this, new Facebook.AuthorizationCallback() {

			@Override
			public void onSuccess(String result) {
				ShareProfileActivity.this.hideProgressDialog();
				getSharingSettings().setFacebookShare(true);
				saveSettings();
			}

			@Override
			public void onFailure(String reason) {
				displayMessage(reason);
				ShareProfileActivity.this.hideProgressDialog();				
			}
		});
		enqueue(new SharingSettingsRequest());
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		
		// Exceptions are only logged to Crashlytics, and handling continues based on the state.
		if(exception!=null){
			Crashlytics.logException(exception);
		}
				
		// An opened session starts the backend connect, whose reply comes back as CONNECT_EXT in
		// dataReceived.
		if(state==SessionState.OPENED){
			Facebook.connect(this, this);
		}
		enqueue(new SharingSettingsRequest());
	}

	private void hideAllButtons() {
		shareButton.setVisibility(View.GONE);
		facebookToggle.setVisibility(View.GONE);
		twitterToggle.setVisibility(View.GONE);
		connectFacebookButton.setVisibility(View.GONE);
		connectTwitterButton.setVisibility(View.GONE);
	}

	private void updateButtons() {
		
		hideProgressDialog();
		SharingSettings sharingSettings = getSharingSettings();
		
		if (sharingSettings != null && sharingSettings.facebookIsConnected()) {
			// Even when connected, the toggle is shown unchecked until publish permission is held.
			boolean showFacebookChecked = sharingSettings.facebookIsConnected() && Facebook.hasPublishPermission();
			facebookToggle.setChecked(showFacebookChecked);
			facebookToggle.setVisibility(View.VISIBLE);
			connectFacebookButton.setVisibility(View.GONE);
		} else {
			connectFacebookButton.setVisibility(View.VISIBLE);
		}

		if (sharingSettings != null && sharingSettings.twitterIsConnected()) {
			// twitterIsConnected is true inside this branch, so the Twitter toggle is always shown
			// checked here, whatever the saved share flag is.
			twitterToggle.setChecked(sharingSettings.twitterIsConnected());
			twitterToggle.setVisibility(View.VISIBLE);
			connectTwitterButton.setVisibility(View.GONE);
		} else {
			connectTwitterButton.setVisibility(View.VISIBLE);
		}
		
		shareButton.setVisibility(View.VISIBLE);
	}

	public void connectFacebookClick(View view) {
		Facebook.connect(this, this);
	}

	public void connectTwitterClick(View view) {
		Intent i = new Intent(this, ConnectTwitterActivity.class);
		i.putExtra("callback", true);
		startActivityForResult(i, 2000);
	}

	private void saveSettings() {
		// The whole settings object is sent, not just the changed flag. If settings have not
		// loaded, this throws NullPointerException, which the toggle listeners catch.
		enqueue(new SharingSettingsUpdateRequest(getSharingSettings().getAsJson()));
	}

	@Override
	public void errorReceived(APIRequest apiRequest, String error) {
		super.errorReceived(apiRequest, error);

		// stale Facebook token: reset and authorize again
		if ("invalid_service_token".equals(error) && apiRequest instanceof ExternalServiceConnectRequest) {
			ExternalServiceConnectRequest req = ((ExternalServiceConnectRequest) apiRequest);
			if (ExternalService.FACEBOOK.equals(req.getService())) {
				Facebook.reset(this);
				Facebook.authorize(this, this);
				return;
			}
		}

		hideProgressDialog();
		// Clearing the tracked request means a later success reply is not mistaken for this failed
		// share.
		if (lastShareRequest == apiRequest) {
			lastShareRequest = null;
		}
		updateButtons();
	}

	private void showSuccessTextAndFinish() {
		displayMessage(R.string.misc_messages_profile_shared_successfully);
		finish();
	}

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (!(exception instanceof FacebookOperationCanceledException) && exception instanceof FacebookAuthorizationException) {
		}
		// Whatever the state or exception, the only effect is a refresh of the buttons.
		updateButtons();

	}

}
