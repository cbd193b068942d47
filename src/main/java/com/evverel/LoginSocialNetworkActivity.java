/*
 * Drives a web-view login through a social network. On creation it logs that the login opened and
 * requests a token for the device. Only when that token call answers does the web view load the
 * authorization URL built from the subclass's API call. A redirect with status "registered" stores
 * credentials, saves the new access token, resets app data, sets the current user and goes home;
 * any other status is handed back to the parent class. Subclasses supply the API call and an
 * analytics key, and backend and network errors are logged as login failures.
 */
package com.evverel;

import android.net.Uri;
import android.os.Bundle;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.TokenRequest;
import com.evverel.config.APICall;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.initialization.Initializer;
import com.evverel.lib.AnalyticsUtil;
import com.evverel.lib.StringUtils;
import com.evverel.lib.model.UserDetails;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginSocialNetworkActivity extends ExternalServiceAuthorizationActivity {
	
	/**
	 * Guards the registered branch so that a repeated "registered" redirect cannot run the login
	 * steps twice.
	 */
	private boolean done = false;
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	AnalyticsUtil.event_login_opened(getStatKey());
		enqueue(new TokenRequest(Initializer.instance().getDeviceId()));
	}
	
	protected abstract String getStatKey();
	
	@Override
	protected boolean loadOnCreate() {
		// The page is loaded from dataReceived once the TOKEN reply arrives, not here.
		return false;
	}

	@Override
	protected String getUrl() {		
		// The access token is read when the URL is built, so the URL carries whatever token is
		// stored when the TOKEN reply comes in.
		return "https://" + Initializer.instance().getHostWithPort() + getApiCall().apiPath 
				+ "?at=" + EvverelApplication.getAT()
				+ "&client=" + Initializer.instance().getClientType()
				+ "&api_ver=" + Initializer.instance().getApiVersion();
	}
	
	@Override
	public void dataReceived(APIRequest request, JSONObject result) throws JSONException {
		if (request.apiCall == APICall.TOKEN) {
			webView.loadUrl(getUrl());
		} else {
			super.dataReceived(request, result);
		}
	}
	
	@Override
	public void onStatusOk(String url) {
        Uri uri;
		try {
			uri = Uri.parse(url);
			String status = uri.getQueryParameter("status");
			if (!StringUtils.isEmpty(status) && status.equals("registered")) {
				if (!done) {
					done = true;
					String at = uri.getQueryParameter("at");
			        String uid = uri.getQueryParameter("user");
			        // The user parameter must be JSON object text with a uid field; malformed text
			        // throws JSONException, which ends in an error dialog.
			        JSONObject user = new JSONObject(uid);
			        
			        storeCredentials();
			        
			        EvverelApplication.setAT(at);

                    getEvverelApplication().resetData();
			        setCurrentUser(new UserDetails(user.getString("uid")));
			        
			        AnalyticsUtil.event_login_ok(getStatKey());
			        clearStack();
			        
					getEvverelApplication().updateDevicePushNotifications(true, 1);
			        
	                goHome();
	                finish();
				}
			} else {
				super.onStatusOk(url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showErrorDialog(e.toString());
			return;
		}		
	}
	
	
	@Override
	public void onError(Uri uri) {
		super.onError(uri);
		AnalyticsUtil.event_login_fail("backend");
	}
	
	@Override
	public void onWebViewError(String err) {
		super.onWebViewError(err);
		AnalyticsUtil.event_login_fail("network");
	}
	
}
