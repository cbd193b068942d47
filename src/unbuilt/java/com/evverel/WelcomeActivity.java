/*
 * Welcome screen for a logged-in user. It shows the policy popup if the user has not accepted it,
 * lets them skip to home, or lets them find friends through Facebook. Facebook state is reset on
 * creation, and sharing settings are requested then; the connect reply later writes into those
 * settings. Facebook.connect and authorize lead to session callbacks in call, which connect the
 * account on the backend. A CONNECT_EXT reply turns Facebook sharing on, stores a non-empty access
 * token and opens FriendsSearchActivity.
 */
package com.evverel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.ExternalService;
import com.evverel.backend.protocol.ExternalServiceConnectRequest;
import com.evverel.backend.protocol.ExternalServiceRequest;
import com.evverel.backend.protocol.SharingSettingsRequest;
import com.evverel.lib.Facebook;
import com.evverel.lib.StringUtils;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.facebook.SessionState;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends LoggedInBaseActivity implements com.facebook.Session.StatusCallback{

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		this.setContentView(R.layout.welcome);
		checkForPolicyAccepted();
		Facebook.reset(this);
		enqueue(new SharingSettingsRequest());
	}

	private void checkForPolicyAccepted() {
		if (!this.getCurrentUser().getAcceptedPolicy()) {
			showPoliciesPopup();
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
		Facebook.unregister(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * finish runs before goHome, so the welcome screen is not left on the back stack.
	 */
	public void skip(View v){
		this.finish();
		goHome();
	}

	public void facebookSearch(View v){
		Facebook.connect(this, this);
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		
		if(exception!=null){
			Crashlytics.logException(exception);
		}
		
		// Only the OPENED state starts a backend connect; other states do nothing beyond logging
		// an exception.
		if(state==SessionState.OPENED){
			Facebook.connect(this, this);
		}
	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The progress dialog is hidden for every result, whether or not it belongs to Facebook.
		this.hideProgressDialog();

		Facebook.onActivityResult(requestCode, resultCode, data, this, new Facebook.AuthorizationCallback() {

			@Override
			public void onSuccess(String result) {
				openSearchActivity();
			}

			@Override
			public void onFailure(String reason) {
				displayMessage(reason);
			}
		});
	}

	@Override
	public void dataReceived(APIRequest apiRequest, JSONObject data) throws JSONException {
		// CONNECT_EXT is handled fully here without the base-class dataReceived; every other call
		// goes to the superclass.
		switch (apiRequest.apiCall){
		case CONNECT_EXT:
			ExternalService service = ((ExternalServiceConnectRequest)apiRequest).getService();
			if(service==ExternalService.FACEBOOK){
				this.getSharingSettings().setFacebookShare(true);
			}
			// An empty token leaves the Facebook instance unchanged. The search screen opens for
			// any connected service, not only Facebook.
			String accessToken = ((ExternalServiceRequest)apiRequest).getAccessToken();
			if (!StringUtils.isEmpty(accessToken)) {
				ExternalService srv = ((ExternalServiceRequest)apiRequest).getService();
				if (srv == ExternalService.FACEBOOK) {
					Facebook.getInstance().setAccessToken(accessToken);
				}
			}
			this.openSearchActivity();
			break;
		default:
			super.dataReceived(apiRequest, data);

		}

	}

	@Override
	protected void errorReceived(APIRequest apiRequest, String error) {
		switch (apiRequest.apiCall){
		// Connect errors other than the two below are passed to the base class.
		case CONNECT_EXT:
			// "permission_denied" resets Facebook and shows a user-not-found message.
			// "invalid_service_token" restarts authorization only when the failed connect was for
			// Facebook, and otherwise does nothing.
			if("permission_denied".equals(error)){
				Facebook.reset(this);
				displayMessage(R.string.errors_user_not_found);
			}else if("invalid_service_token".equals(error)){
				ExternalService service = ((ExternalServiceConnectRequest)apiRequest).getService();
				if(service==ExternalService.FACEBOOK){
					Facebook.reset(this);
					Facebook.authorize(this, this);
				}
			}else{
				super.errorReceived(apiRequest, error);
			}
			break;
		default:
			super.errorReceived(apiRequest, error);
		}
	}

	private void openSearchActivity(){
		// The welcome screen finishes before the search opens, and the "facebook" extra is always
		// true.
		this.finish();
		Intent intent = new Intent(this, FriendsSearchActivity.class);
		intent.putExtra("facebook", true);
		startActivity(intent);
	}

}
